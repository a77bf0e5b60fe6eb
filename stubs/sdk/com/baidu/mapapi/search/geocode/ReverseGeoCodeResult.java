/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult); not the real SDK.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	private final LatLng mLocation;
	private final String mAddress;

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address) {
		this.error = error;
		mLocation = location;
		mAddress = address;
	}

	/** The point asked about; null unless error is NO_ERROR. */
	public LatLng getLocation() {
		return mLocation;
	}

	/** The address of the nearest place; null unless error is NO_ERROR. */
	public String getAddress() {
		return mAddress;
	}
}
