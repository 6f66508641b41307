/*
 * Extends the async HTTP client so that every request it sends first sets a "cookie" header from
 * CookieUtil.getAll(). The header is set again at send time, so each request carries the cookies
 * current at that moment.
 */
package com.gk.ticket.uitl;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class CommonHttpClient extends AsyncHttpClient
{
	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context)
	{
		addHeader("cookie", CookieUtil.getAll());
		return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
	}
}
