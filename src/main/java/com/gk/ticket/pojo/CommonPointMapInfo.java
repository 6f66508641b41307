/*
 * Holds a fixed point for the indoor map. Longitude, latitude, name and floor number are set once
 * in the constructor and only read back afterwards.
 */
package com.gk.ticket.pojo;

/**
 * A point on the indoor map.
 */
public class CommonPointMapInfo {

	private double longitude;
	private double latitude;
	private String name;
	private String floorNumber;

	/**
	 * Note the argument order: longitude comes before latitude.
	 */
	public CommonPointMapInfo(double longitude, double latitude, String name, String floorNumber) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.floorNumber = floorNumber;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getName() {
		return name;
	}

	public String getFloorNumber() {
		return floorNumber;
	}
}
