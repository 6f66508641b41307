// Stand-in for the Baidu route search (service not available here): one straight step from start to end.
package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	TransitRouteLine(List<TransitStep> steps) {
		super(steps);
	}

	// The one step is walked, so it has no vehicle.
	public static class TransitStep extends RouteStep {
		public enum TransitRouteStepType {
			WAKLING
		}

		TransitStep(LatLng from, LatLng to) {
			super(from, to, RoutePlanSearch.WALKING_SPEED, "步行", "终点");
		}

		public TransitRouteStepType getStepType() {
			return TransitRouteStepType.WAKLING;
		}

		public VehicleInfo getVehicleInfo() {
			return null;
		}
	}
}
