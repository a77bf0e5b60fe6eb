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

	private final BitmapDescriptor mBitmap;
	private final LatLng mPosition;
	private final int mYOffset;

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		mBitmap = bitmap;
		mPosition = position;
		mYOffset = yOffset;
	}

	/** Stand-in only, for tests. */
	public BitmapDescriptor getBitmapDescriptor() {
		return mBitmap;
	}

	/** Stand-in only, for tests. */
	public LatLng getPosition() {
		return mPosition;
	}

	/** Stand-in only, for tests. */
	public int getYOffset() {
		return mYOffset;
	}
}
