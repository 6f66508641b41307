// Stand-in for the Baidu route search (service not available here): one straight step from start to end.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	static final double WALKING_SPEED = 1.2;
	static final double DRIVING_SPEED = 10;

	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	// Lets go of the listener: searches after this get no answer.
	public void destroy() {
		listener = null;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteResult result = new WalkingRouteResult();
		// No network call is made, unlike the Baidu service; if either end has no position, no
		// lines are set and the error field is left as it was.
		LatLng from = at(option.from), to = at(option.to);
		if (from != null && to != null) {
			result.lines = Collections.singletonList(new WalkingRouteLine(
					Collections.singletonList(new WalkingRouteLine.WalkingStep(from, to))));
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		return deliver(result);
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		TransitRouteResult result = new TransitRouteResult();
		LatLng from = at(option.from), to = at(option.to);
		if (from != null && to != null) {
			result.lines = Collections.singletonList(new TransitRouteLine(
					Collections.singletonList(new TransitRouteLine.TransitStep(from, to))));
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		return deliver(result);
	}

	// The line goes straight through each located pass-by node in turn.
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult();
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(at(option.from));
		if (option.passBy != null) {
			for (PlanNode node : option.passBy) {
				if (at(node) != null) {
					points.add(at(node));
				}
			}
		}
		points.add(at(option.to));
		if (!points.contains(null)) {
			List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
			// Each step is one straight segment between neighbouring points, not a road route. The
			// third argument is true only for the last step: a start, one pass-by and an end give
			// two steps, flagged false then true.
			for (int i = 1; i < points.size(); i++) {
				steps.add(new DrivingRouteLine.DrivingStep(points.get(i - 1), points.get(i), i == points.size() - 1));
			}
			result.lines = Collections.singletonList(new DrivingRouteLine(steps));
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		return deliver(result);
	}

	public boolean walkingIndoorSearch(IndoorRoutePlanOption option) {
		IndoorRouteResult result = new IndoorRouteResult();
		IndoorPlanNode from = option.from, to = option.to;
		if (from != null && to != null && from.point != null && to.point != null) {
			result.lines = Collections.singletonList(new IndoorRouteLine(Collections.singletonList(
					new IndoorRouteLine.IndoorRouteStep(from.point, to.point, from.floor, to.floor))));
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		return deliver(result);
	}

	private static LatLng at(PlanNode node) {
		return node == null ? null : node.location;
	}

	private boolean deliver(final SearchResult result) {
		final OnGetRoutePlanResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l == null) {
					return;
				}
				if (result instanceof WalkingRouteResult) {
					l.onGetWalkingRouteResult((WalkingRouteResult) result);
				} else if (result instanceof TransitRouteResult) {
					l.onGetTransitRouteResult((TransitRouteResult) result);
				} else if (result instanceof DrivingRouteResult) {
					l.onGetDrivingRouteResult((DrivingRouteResult) result);
				} else {
					l.onGetIndoorRouteResult((IndoorRouteResult) result);
				}
			}
		});
		return true;
	}
}
