// Stand-in for the Baidu route search (service not available here): one straight step from start to end.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
	List<IndoorRouteLine> lines;

	public List<IndoorRouteLine> getRouteLines() {
		return lines;
	}
}
