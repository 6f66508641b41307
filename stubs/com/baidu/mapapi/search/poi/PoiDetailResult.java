// Stand-in for the Baidu POI search (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	private String name, address, telephone;
	private LatLng location;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getTelephone() {
		return telephone;
	}
}
