package com.gk.ticket.uitl;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;

import android.webkit.CookieManager;

/**
 * Holds the cookies the server sets (Set-Cookie) and gives them back as one "cookie" header value;
 * they are also handed to the WebView's CookieManager for the server's address, so the web pages
 * share the session.
 */
public class CookieUtil {

	private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

	public static synchronized void syncSessionId(Header[] headers) {
		// headers is null when no response came back.
		if (headers == null) {
			return;
		}
		for (Header header : headers) {
			if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
				CookieManager.getInstance().setCookie(ConstantsUtil.BASE_URL, header.getValue());
				// "JSESSIONID=abc; Path=/" keeps JSESSIONID=abc.
				String pair = header.getValue().split(";")[0];
				int index = pair.indexOf('=');
				if (index > 0) {
					cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
				}
			}
		}
	}

	/** "name=value; name2=value2", or "" when none is held. */
	public static synchronized String getAll() {
		StringBuilder all = new StringBuilder();
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			if (all.length() > 0) {
				all.append("; ");
			}
			all.append(cookie.getKey()).append('=').append(cookie.getValue());
		}
		return all.toString();
	}
}
