/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.InfoWindow); not the real SDK.
 * A bubble (bitmap of a view) shown above a point; nothing taps it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
	}
}
