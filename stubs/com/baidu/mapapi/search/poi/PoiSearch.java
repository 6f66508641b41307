// Stand-in for the Baidu POI search (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	// Lets go of the listener: searches after this get no answer.
	public void destroy() {
		listener = null;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		return answer(false);
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		return answer(false);
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		return answer(true);
	}

	private boolean answer(final boolean detail) {
		final OnGetPoiSearchResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l == null) {
					return;
				}
				if (detail) {
					l.onGetPoiDetailResult(new PoiDetailResult());
				} else {
					l.onGetPoiResult(new PoiResult());
				}
			}
		});
		return true;
	}
}
