/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.PoiInfo); not the real SDK.
 * One place from the stand-in places file.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String city;
	public LatLng location;

	public PoiInfo() {
	}
}
