// Stand-in for the Baidu route search line: its steps, their summed distance (m) and duration (s).
package com.baidu.mapapi.search.core;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class RouteLine<T extends RouteStep> {
	private final List<T> steps;

	protected RouteLine(List<T> steps) {
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDistance() {
		int distance = 0;
		for (T step : steps) {
			distance += step.getDistance();
		}
		return distance;
	}

	public int getDuration() {
		int duration = 0;
		for (T step : steps) {
			duration += step.getDuration();
		}
		return duration;
	}

	public LatLng getStarting() {
		return steps.get(0).getWayPoints().get(0);
	}

	public LatLng getTerminal() {
		List<LatLng> points = steps.get(steps.size() - 1).getWayPoints();
		return points.get(points.size() - 1);
	}
}
