package com.gk.ticket.pojo;

import com.activeandroid.Model;

/**
 * The logged-in member, read by Gson from the login reply ("ids", "phone").
 */
public class Member extends Model {

	private String ids;
	private String phone;

	public String getIds() {
		return ids;
	}

	public String getPhone() {
		return phone;
	}
}
