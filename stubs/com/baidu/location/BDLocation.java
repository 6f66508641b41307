// Stand-in for the Baidu Location SDK fix (device): one Android Location, city unknown.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public String getCity() {
		return null;
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
