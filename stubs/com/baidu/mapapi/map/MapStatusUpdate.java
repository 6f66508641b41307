// Stand-in for the Baidu Map SDK (renderer not available here): keeps what the app adds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	final MapStatus status;
	final LatLng target;
	final float zoom;

	MapStatusUpdate(MapStatus status, LatLng target, float zoom) {
		this.status = status;
		this.target = target;
		this.zoom = zoom;
	}
}
