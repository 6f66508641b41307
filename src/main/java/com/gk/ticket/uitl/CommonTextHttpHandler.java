/*
 * Text response handler that syncs the session cookie from the headers on success and failure,
 * then calls the status-free string hooks that subclasses may override.
 */
package com.gk.ticket.uitl;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public abstract class CommonTextHttpHandler extends TextHttpResponseHandler
{
	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable error)
	{
		CookieUtil.syncSessionId(headers);
		onFailure(responseString, error);
	}
	
	public void onFailure(String responseString, Throwable error)
	{
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString)
	{
		CookieUtil.syncSessionId(headers);
		onSuccess(responseString);
	}
	
	public void onSuccess(String responseString)
	{
	}
}
