/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Marker); not the real SDK.
 * A marker kept by the stand-in BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {

	private boolean mVisible = true;

	Marker(LatLng position, BitmapDescriptor icon, String title) {
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}
}
