// Stand-in for the Baidu route search (service not available here): one straight step from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}

	// A named place has no position here, so a search from or to it finds nothing.
	public static PlanNode withCityNameAndPlaceName(String city, String place) {
		return new PlanNode(null);
	}
}
