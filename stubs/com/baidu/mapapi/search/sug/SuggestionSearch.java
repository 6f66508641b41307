// Stand-in for the Baidu suggestion search (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		final OnGetSuggestionResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l != null) {
					l.onGetSuggestionResult(new SuggestionResult());
				}
			}
		});
		return true;
	}
}
