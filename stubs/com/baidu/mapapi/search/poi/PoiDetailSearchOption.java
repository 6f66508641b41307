// Stand-in for the Baidu POI search (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	public PoiDetailSearchOption poiUid(String uid) {
		return this;
	}
}
