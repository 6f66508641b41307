// Stand-in for the Baidu route search (service not available here): one straight step from start to end.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class IndoorRouteLine extends RouteLine<IndoorRouteLine.IndoorRouteStep> {
	private String curFloor, curBuildingId;

	IndoorRouteLine(List<IndoorRouteStep> steps) {
		super(steps);
	}

	public void setCurFloor(String curFloor) {
		this.curFloor = curFloor;
	}

	public String getCurFloor() {
		return curFloor;
	}

	public void setCurBuildingId(String curBuildingId) {
		this.curBuildingId = curBuildingId;
	}

	public String getCurBuildingId() {
		return curBuildingId;
	}

	// A step starts on one floor and may end on another.
	public static class IndoorRouteStep extends RouteStep {
		private final String floorId, endFloorId;

		IndoorRouteStep(LatLng from, LatLng to, String floorId, String endFloorId) {
			super(from, to, RoutePlanSearch.WALKING_SPEED, "步行", "终点");
			this.floorId = floorId;
			this.endFloorId = endFloorId;
		}

		public String getFloorId() {
			return floorId;
		}

		public String getEndFloorId() {
			return endFloorId;
		}
	}
}
