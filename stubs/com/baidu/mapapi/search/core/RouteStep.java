// Stand-in for the Baidu route search step: one straight stretch, great-circle metres, time from a speed.
package com.baidu.mapapi.search.core;

import java.util.Arrays;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {
	private final List<LatLng> wayPoints;
	private final int distance;
	private final int duration;
	private final String instructions;

	// Example: 120 m at 1.2 m/s with ("步行", "终点") gives 100 s and "步行120米到达终点".
	protected RouteStep(LatLng from, LatLng to, double metresPerSecond, String verb, String target) {
		double p1 = Math.toRadians(from.latitude), p2 = Math.toRadians(to.latitude);
		double dp = p2 - p1, dl = Math.toRadians(to.longitude - from.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		this.wayPoints = Arrays.asList(from, to);
		this.distance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		this.duration = (int) Math.round(distance / metresPerSecond);
		this.instructions = verb + distance + "米到达" + target;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public String getInstructions() {
		return instructions;
	}
}
