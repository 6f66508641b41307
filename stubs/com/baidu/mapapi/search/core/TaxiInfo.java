// Stand-in for the Baidu route search taxi fare: a plain holder (the route stand-in has no fares).
package com.baidu.mapapi.search.core;

public class TaxiInfo {
	private float totalPrice;

	public float getTotalPrice() {
		return totalPrice;
	}
}
