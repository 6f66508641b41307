/*
 * Parses the raw string once in the constructor into two fields; getValue cuts each value out from
 * between its key's braces, and an absent key gives null.
 */
package com.gk.ticket.uitl;

/**
 * Alipay's result string: resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	// The value runs from "key={" to the next "};" or to the last "}".
	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		int start = rawResult == null ? -1 : rawResult.indexOf(prefix);
		if (start == -1) {
			return null;
		}
		start += prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end == -1) {
			end = rawResult.lastIndexOf('}');
		}
		// Example: in resultStatus={9000};result={ok}, resultStatus starts at 14 after its
		// 14-character prefix and ends at the "};" at 18, giving 9000; result has no "};" after
		// it, so the last } ends it, giving ok. If the last } lies before the start the value is
		// null, and memo={}; gives an empty string.
		return end < start ? null : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
