// Stand-in for the Baidu Map SDK (renderer not available here).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
