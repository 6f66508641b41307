// Stand-in for the Baidu overlayutil demo class: puts its overlays on the map stand-in.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.IndoorRouteLine;

public class IndoorRouteOverlay extends OverlayManager {
	private IndoorRouteLine line;

	public IndoorRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(IndoorRouteLine line) {
		this.line = line;
	}

	// Only the part on the line's current floor is drawn; with no current floor, all of it.
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line == null) {
			return options;
		}
		List<IndoorRouteLine.IndoorRouteStep> steps = line.getAllStep();
		if (shown(steps.get(0).getFloorId())) {
			options.add(new MarkerOptions().position(line.getStarting()).icon(getStartMarker()));
		}
		if (shown(steps.get(steps.size() - 1).getEndFloorId())) {
			options.add(new MarkerOptions().position(line.getTerminal()).icon(getTerminalMarker()));
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (IndoorRouteLine.IndoorRouteStep step : steps) {
			if (shown(step.getFloorId()) || shown(step.getEndFloorId())) {
				points.addAll(step.getWayPoints());
			}
		}
		if (!points.isEmpty()) {
			options.add(new PolylineOptions().points(points));
		}
		return options;
	}

	private boolean shown(String floor) {
		String current = line.getCurFloor();
		return current == null || current.equals(floor);
	}
}
