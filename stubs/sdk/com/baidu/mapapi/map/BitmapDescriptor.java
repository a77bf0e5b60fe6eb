/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BitmapDescriptor); not the real SDK.
 * Holds the drawable resource id or the view it was made from.
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

	BitmapDescriptor(int resourceId, View view) {
	}
}
