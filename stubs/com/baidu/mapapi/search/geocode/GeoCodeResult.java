// Stand-in for the Baidu geocoder (service not available here): answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
