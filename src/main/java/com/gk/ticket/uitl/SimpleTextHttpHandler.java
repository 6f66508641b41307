/*
 * Passes each text response body straight to success(String); on failure it runs the superclass
 * handling and then shows a request-error toast using the stored context.
 */
package com.gk.ticket.uitl;

import android.content.Context;

public abstract class SimpleTextHttpHandler extends CommonTextHttpHandler{

	private Context context;
	
	public SimpleTextHttpHandler(Context context) {
		this.context = context;
	}

	@Override
	public final void onFailure(String responseString, Throwable error) {
		super.onFailure(responseString, error);
		ToastUtils.showRequestError(context);
	}

	@Override
	public final void onSuccess(String response) {
		success(response);
	}
	
	public abstract void success(String body);
}
