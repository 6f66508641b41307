package com.gk.ticket.uitl;

/**
 * Reply {"status":"y"|"n","info":"..."} read by Gson; info is a string (it may hold JSON).
 */
public class JSONResult {

	private String status;
	private String info;

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}
}
