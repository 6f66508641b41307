// Stand-in for the Baidu POI search (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	public PoiCitySearchOption city(String city) {
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		return this;
	}
}
