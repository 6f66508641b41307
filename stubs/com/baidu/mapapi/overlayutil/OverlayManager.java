// Stand-in for the Baidu overlayutil demo class: puts its overlays on the map stand-in.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		map = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				overlays.add(map.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
	}

	// Centres the map on the box round the overlays, at the zoom where the box spans about a tile.
	public void zoomToSpan() {
		// Unlike the SDK demo, which fits the map through a LatLngBounds update, this stub also
		// counts polyline points and sets the zoom to floor(log2(360 / span)). A span of 0.01
		// degrees gives floor(15.1) = 15, and a single point (span 0) gives the map's maximum
		// zoom.
		List<LatLng> points = new ArrayList<LatLng>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				points.add(((Marker) overlay).getPosition());
			} else if (overlay instanceof Polyline) {
				points.addAll(((Polyline) overlay).getPoints());
			}
		}
		if (points.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (LatLng p : points) {
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		double span = Math.max(north - south, east - west);
		float zoom = span > 0 ? (float) Math.floor(Math.log(360 / span) / Math.log(2)) : map.getMaxZoomLevel();
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng((south + north) / 2, (west + east) / 2), zoom));
	}

	// Marker clicks are not handled here.
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	// A start marker, an end marker and a polyline through the steps' points.
	static List<OverlayOptions> routeOptions(RouteLine<?> line, BitmapDescriptor start, BitmapDescriptor end) {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line == null) {
			return options;
		}
		options.add(new MarkerOptions().position(line.getStarting()).icon(start));
		options.add(new MarkerOptions().position(line.getTerminal()).icon(end));
		List<LatLng> points = new ArrayList<LatLng>();
		for (RouteStep step : line.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		options.add(new PolylineOptions().points(points));
		return options;
	}
}
