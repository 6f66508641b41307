// Stand-in for the Baidu route search (service not available here): one straight step from start to end.
package com.baidu.mapapi.search.route;

public class IndoorRoutePlanOption {
	IndoorPlanNode from, to;

	public IndoorRoutePlanOption from(IndoorPlanNode from) {
		this.from = from;
		return this;
	}

	public IndoorRoutePlanOption to(IndoorPlanNode to) {
		this.to = to;
		return this;
	}
}
