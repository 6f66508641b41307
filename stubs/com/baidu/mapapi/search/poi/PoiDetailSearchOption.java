// Stand-in for the Baidu POI search (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	String uid;

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
