// Stand-in for the Baidu Location SDK option (device): keeps its settings.
package com.baidu.location;

public final class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	private boolean openGps;
	private String coorType;
	private boolean disableCache;
	private int scanSpan;
	private LocationMode locationMode;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getCoorType() {
		return coorType;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public LocationMode getLocationMode() {
		return locationMode;
	}
}
