// Stand-in for the Baidu route search (service not available here): one straight step from start to end.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
	List<DrivingRouteLine> lines;

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}
