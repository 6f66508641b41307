// Stand-in for the Baidu route search (service not available here): one straight step from start to end.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;

public class TransitRouteResult extends SearchResult {
	List<TransitRouteLine> lines;

	public List<TransitRouteLine> getRouteLines() {
		return lines;
	}

	// There are no taxi fares here.
	public TaxiInfo getTaxiInfo() {
		return null;
	}
}
