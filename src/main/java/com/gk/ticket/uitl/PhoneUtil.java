package com.gk.ticket.uitl;

public class PhoneUtil {

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobile(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
