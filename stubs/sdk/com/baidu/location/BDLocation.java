/*
 * Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation); not the real SDK.
 * A new BDLocation holds no fix: Double.MIN_VALUE coordinates, no address, and loc type 62
 * (TypeCriteriaException). LocationClient fills in the fix it reads from this machine's setting.
 */
package com.baidu.location;

public class BDLocation {

	/** No basis for a fix was found. */
	static final int TYPE_CRITERIA_EXCEPTION = 62;
	/** A network fix, the kind that carries an address. */
	static final int TYPE_NETWORK_LOCATION = 161;

	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	float radius;
	int locType = TYPE_CRITERIA_EXCEPTION;
	String city;
	String cityCode;
	String addrStr;
	String street;
	String streetNumber;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
