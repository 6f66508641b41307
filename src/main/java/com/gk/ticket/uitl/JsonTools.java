/*
 * Readers that take JSON text parse it through parse and then either hand the object to the
 * matching JSONObject form or read it with org.json's opt methods. Bad text therefore ends in the
 * defaults instead of an exception. Each String call parses the text anew.
 */
package com.gk.ticket.uitl;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lenient readers: a missing or unparsable value gives "", 0, false, an empty array or a null
 * object (getLatLng needs an object).
 */
public class JsonTools {

	/**
	 * Any failure, including null or malformed text, becomes null, and every caller here treats
	 * null as nothing to read.
	 */
	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getStrFromJsonObject(String key, JSONObject jsonObject) {
		// isNull is true for a missing key and for a JSON null, so {"a":null} gives "" rather than
		// optString's text for the null; other values are turned into text, so {"a":5} gives "5".
		return jsonObject == null || jsonObject.isNull(key) ? "" : jsonObject.optString(key);
	}

	public static String getStrFromJsonObject(String key, String json) {
		return getStrFromJsonObject(key, parse(json));
	}

	public static int getIntegerFromJsonObject(String key, String json) {
		JSONObject jsonObject = parse(json);
		// optInt also converts numeric strings: {"n":"12"} gives 12, while {"n":"x"} or a missing
		// key gives 0.
		return jsonObject == null ? 0 : jsonObject.optInt(key);
	}

	public static boolean getBooleanFromJsonObject(String key, String json) {
		JSONObject jsonObject = parse(json);
		// optBoolean takes true or the string "true"; anything else, or text that does not parse,
		// reads as false.
		return jsonObject != null && jsonObject.optBoolean(key);
	}

	public static JSONArray getJSONArray(String key, JSONObject jsonObject) {
		JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray(key);
		// A missing key or a value that is not an array gives a new empty array, so callers can
		// loop over length() without a null check.
		return array == null ? new JSONArray() : array;
	}

	public static JSONArray getJSONArray(String key, String json) {
		return getJSONArray(key, parse(json));
	}

	/**
	 * An index out of range or an element that is not an object gives null.
	 */
	public static JSONObject getJsonObjeect(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	/**
	 * Same lookup as getJsonObjeect with the arguments in the other order.
	 */
	public static JSONObject getOneJsonObject(int index, JSONArray array) {
		return getJsonObjeect(array, index);
	}

	public static JSONObject getJsonObjectByJsonObject(String key, JSONObject jsonObject) {
		return jsonObject == null ? null : jsonObject.optJSONObject(key);
	}

	public static LatLng getLatLng(JSONObject jsonObject, String lngKey, String latKey) {
		// The parameters come longitude key first, but LatLng takes latitude first, so latKey
		// fills the first slot; a missing or non-numeric value becomes 0.
		return new LatLng(jsonObject.optDouble(latKey, 0), jsonObject.optDouble(lngKey, 0));
	}
}
