/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MarkerOptions); not the real SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Position, icon and title only; Baidu's MarkerOptions also sets anchor and zIndex.
 */
public final class MarkerOptions extends OverlayOptions {

	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private String mTitle;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	@Override
	Marker toMarker() {
		return new Marker(mPosition, mIcon, mTitle);
	}
}
