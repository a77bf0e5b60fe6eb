/*
 * Stand-in for the Baidu Location SDK (com.baidu.location.LocationClientOption); not the real SDK.
 * Only isNeedAddress changes what the stand-in LocationClient delivers; the other settings are kept.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	String coorType;
	int scanSpan;
	LocationMode locationMode;
	boolean isNeedAddress;
	boolean openGps;

	public LocationClientOption() {
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	/** Without it, fixes carry no city, city code or address (as with the real SDK). */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
