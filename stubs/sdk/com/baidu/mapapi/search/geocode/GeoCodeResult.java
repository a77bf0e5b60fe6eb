/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.geocode.GeoCodeResult); not the real SDK.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private final LatLng mLocation;
	private final String mAddress;

	GeoCodeResult(ERRORNO error, LatLng location, String address) {
		this.error = error;
		mLocation = location;
		mAddress = address;
	}

	/** The point found; null unless error is NO_ERROR. */
	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}
}
