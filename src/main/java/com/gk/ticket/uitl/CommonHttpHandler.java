/*
 * Response handler that, on success or failure, first passes the response headers to
 * CookieUtil.syncSessionId and then calls simpler hooks without status or headers. The library
 * callbacks are final, so subclasses override only the hooks, and they must implement the
 * InputStream success hook.
 */
package com.gk.ticket.uitl;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.Header;

public abstract class CommonHttpHandler extends AsyncHttpResponseHandler
{
	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		CookieUtil.syncSessionId(headers);
		onFailure(responseBody, error);
	}
	
	public void onFailure(byte[] responseBody, Throwable error)
	{
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		CookieUtil.syncSessionId(headers);
		onSuccess(responseBody);
		// The byte[] hook runs first, then the stream hook; a null body becomes an empty stream,
		// so the stream hook never receives null.
		onSuccess(new ByteArrayInputStream(responseBody == null ? new byte[0] : responseBody));
	}
	
	public void onSuccess(byte[] responseBody)
	{
	}
	
	abstract public void onSuccess(InputStream instream);
	
}
