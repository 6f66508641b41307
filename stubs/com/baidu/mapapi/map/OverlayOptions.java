// Stand-in for the Baidu Map SDK (renderer not available here): keeps what the app adds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
