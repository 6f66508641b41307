/*
 * True for null or for a sequence of length zero.
 */
package com.gk.ticket.uitl;

public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
