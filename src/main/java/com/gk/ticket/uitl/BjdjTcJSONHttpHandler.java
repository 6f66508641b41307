package com.gk.ticket.uitl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For the package list: a bare array, or {"status":"y","info":[...]} (info may also be a string
 * holding the array), goes to success(JSONArray); "n" shows info as a toast; any other shape
 * gives success(null).
 */
public abstract class BjdjTcJSONHttpHandler extends CommonJSONHttpHandler {

	private Context context;

	public BjdjTcJSONHttpHandler(Context context) {
		this.context = context;
	}

	public abstract void success(JSONArray jsonArray);

	@Override
	public final void onSuccess(JSONArray response) {
		success(response);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			String status = response.getString("status");
			if ("y".equals(status)) {
				Object info = response.get("info");
				success(info instanceof JSONArray ? (JSONArray) info : new JSONArray(info.toString()));
			} else if ("n".equals(status)) {
				ToastUtils.show(context, response.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			success(null);
		}
	}

	@Override
	public final void onFailure(String responseString, Throwable error) {
		super.onFailure(responseString, error);
		ToastUtils.showRequestError(context);
	}
}
