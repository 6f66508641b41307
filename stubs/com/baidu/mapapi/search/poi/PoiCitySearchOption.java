// Stand-in for the Baidu POI search (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String city, keyword;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
