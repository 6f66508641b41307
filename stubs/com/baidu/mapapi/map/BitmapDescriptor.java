// Stand-in for the Baidu Map SDK (renderer not available here): keeps what the app adds.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
