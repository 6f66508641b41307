package com.gk.ticket.uitl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For the package list: {"status":"y","info":[...]} goes to success(JSONArray); "n" shows info as
 * a toast; other statuses are ignored; a missing status or an info that is no array gives
 * success(null).
 */
public abstract class BjdjTcJSONHttpHandler extends CommonJSONHttpHandler {

	private Context context;

	public BjdjTcJSONHttpHandler(Context context) {
		this.context = context;
	}

	public abstract void success(JSONArray jsonArray);

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			String status = response.getString("status");
			if ("y".equals(status)) {
				success(new JSONArray(response.getString("info")));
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
