// Stand-in for the Baidu Map SDK (renderer not available here): keeps what the app adds.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public final class MapBaseIndoorMapInfo {
	private final String id;
	private final String curFloor;
	private final List<String> floors;

	// Built by the map when its status enters the building.
	MapBaseIndoorMapInfo(String id, String curFloor, List<String> floors) {
		this.id = id;
		this.curFloor = curFloor;
		this.floors = new ArrayList<String>(floors);
	}

	public String getID() {
		return id;
	}

	public String getCurFloor() {
		return curFloor;
	}

	public List<String> getFloors() {
		return floors;
	}
}
