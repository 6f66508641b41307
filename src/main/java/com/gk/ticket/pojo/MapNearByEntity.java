/*
 * Holds a nearby shop's position, name, floor, address, introduction and main goods, all set once
 * in the constructor. Only name and floor number can be read back through getters.
 */
package com.gk.ticket.pojo;

/**
 * A shop found near the user on the indoor map.
 */
public class MapNearByEntity {

	private double longitude;
	private double latitude;
	private String name;
	private String floorNumber;
	private String address;
	private String introduce;
	private String mainSale;

	/**
	 * Longitude precedes latitude in the arguments.
	 */
	public MapNearByEntity(double longitude, double latitude, String name, String floorNumber,
			String address, String introduce, String mainSale) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.floorNumber = floorNumber;
		this.address = address;
		this.introduce = introduce;
		this.mainSale = mainSale;
	}

	public String getName() {
		return name;
	}

	public String getFloorNumber() {
		return floorNumber;
	}
}
