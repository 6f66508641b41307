// Stand-in for the Baidu Map SDK (renderer not available here): keeps what the app adds.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
