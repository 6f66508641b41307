// Stand-in for the Baidu geocoder (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.geocode;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private List<PoiInfo> poiList;
	private String address;
	private LatLng location;

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
