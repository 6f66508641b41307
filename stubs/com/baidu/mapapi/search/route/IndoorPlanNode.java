// Stand-in for the Baidu route search (service not available here): one straight step from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class IndoorPlanNode {
	final LatLng point;
	final String floor;

	public IndoorPlanNode(LatLng point, String floor) {
		this.point = point;
		this.floor = floor;
	}
}
