// Stand-in for the Baidu Map SDK (renderer not available here): there are no map controls to show.
package com.baidu.mapapi.map;

import android.graphics.Point;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}

	public void setCompassPosition(Point position) {
	}
}
