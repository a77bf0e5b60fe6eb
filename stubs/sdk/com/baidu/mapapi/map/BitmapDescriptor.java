/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BitmapDescriptor); not the real SDK.
 * Holds the drawable resource id or the view it was made from.
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

	private final int mResourceId;
	private final View mView;

	BitmapDescriptor(int resourceId, View view) {
		mResourceId = resourceId;
		mView = view;
	}

	/** Stand-in only, for tests: the drawable resource id, or 0. */
	public int getResourceId() {
		return mResourceId;
	}

	/** Stand-in only, for tests: the view, or null. */
	public View getView() {
		return mView;
	}
}
