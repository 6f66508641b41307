/*
 * Unwraps a JSON reply carrying status and info. A status of "y" parses info as a JSON object for
 * success(JSONObject), "n" shows info in a toast, and any other value does nothing. Failures run
 * the superclass handling, then show a request-error toast.
 */
package com.gk.ticket.uitl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimpleJSONHttpHandler extends CommonJSONHttpHandler{
	
	private Context context;

	public SimpleJSONHttpHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(JSONArray response) {
		super.onSuccess(response);
	}
	
	/**
	 * 成功
	 */
	public abstract void success(JSONObject jsonObject);
	
	@Override
	public final void onSuccess(JSONObject response) {
		try {
			if("y".equals(response.getString("status"))){
				success(new JSONObject(response.getString("info")));
			}else if("n".equals(response.getString("status"))){
				ToastUtils.show(context, response.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Reached when a key is missing or info is not a JSON object; info is then passed as
			// text to success(String), which does nothing unless overridden.
			try {
				success(response.getString("info"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 成功(body为字符串的情况下)
	 */
	public void success(String body){
		
	}
	/**
	 * 失败
	 */
	@Override
	public final void onFailure(String responseString, Throwable error) {
		super.onFailure(responseString, error);
		ToastUtils.showRequestError(context);
	}
	
}
