/*
 * Null and emptiness checks; isNull(String) is the negation of the String overload, so an empty
 * string counts as null.
 */
package com.gk.ticket.uitl;

public class GeneralUtil {

	/** Non-null and non-empty. */
	public static boolean isNotNull(String value) {
		return value != null && value.length() > 0;
	}

	/**
	 * Overloads are picked by static type: a String passed as an Object lands here, where ""
	 * passes.
	 */
	public static boolean isNotNull(Object value) {
		return value != null;
	}

	public static boolean isNull(String value) {
		return !isNotNull(value);
	}
}
