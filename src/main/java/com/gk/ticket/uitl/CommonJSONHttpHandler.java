/*
 * JSON response handler that syncs the session cookie from the headers before handing the result
 * to status-free hooks. JSON failure bodies are turned into strings and routed through the string
 * failure path, so the cookie sync runs once per failure and subclasses override a single
 * onFailure(String, Throwable).
 */
package com.gk.ticket.uitl;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonJSONHttpHandler extends JsonHttpResponseHandler
{
	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable error)
	{
		// Both JSON failure overloads end here, so this is the one place the session is synced on
		// failure.
		CookieUtil.syncSessionId(headers);
		onFailure(responseString, error);
	}
	
	public void onFailure(String responseString, Throwable error)
	{
	}
	
	/** A failure with a JSON body, or with none (a network error), is handed on as the others are. */
	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse)
	{
		onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), error);
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse)
	{
		onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), error);
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONArray response)
	{
		CookieUtil.syncSessionId(headers);
		onSuccess(response);
	}
	
	public void onSuccess(JSONArray response)
	{
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		// Object and array successes each sync the cookie and then call their own hook; a subclass
		// overrides whichever shape the server returns.
		CookieUtil.syncSessionId(headers);
		onSuccess(response);
	}
	
	public void onSuccess(JSONObject response)
	{
	}
}
