// Stand-in for the Baidu Location SDK option (device): keeps its scan span.
package com.baidu.location;

public final class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	private int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disableCache) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setLocationMode(LocationMode locationMode) {
	}
}
