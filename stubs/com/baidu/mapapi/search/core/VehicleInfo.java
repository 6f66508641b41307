// Stand-in for the Baidu route search vehicle of a transit step: a plain holder.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
	private int passStationNum;
	private String title;

	public int getPassStationNum() {
		return passStationNum;
	}

	public String getTitle() {
		return title;
	}
}
