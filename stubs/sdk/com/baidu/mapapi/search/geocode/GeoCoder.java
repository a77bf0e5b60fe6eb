/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.geocode.GeoCoder); not the real SDK.
 * Answers from the stand-in places file (see StubPlaces). geocode: the first place in the city
 * (any city when none is given) whose address and the address asked for contain one another
 * (ignoring case). reverseGeoCode: the address of the nearest place, with the point asked about.
 * Results are delivered on the main thread to the listener set.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

public class GeoCoder {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;
	private boolean mDestroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/** False (and no result) when destroyed or without an address. */
	public boolean geocode(GeoCodeOption option) {
		if (mDestroyed || option == null || option.address == null || option.address.trim().length() == 0) {
			return false;
		}
		String address = option.address.trim();
		PoiInfo found = null;
		for (PoiInfo place : StubPlaces.load()) {
			if (StubPlaces.inCity(place, option.city) && StubPlaces.containsEither(place.address, address)) {
				found = place;
				break;
			}
		}
		final GeoCodeResult result = found == null
				? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null)
				: new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, found.location, found.address);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** False (and no result) when destroyed or without a point. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (mDestroyed || option == null || option.location == null) {
			return false;
		}
		LatLng point = option.location;
		PoiInfo nearest = null;
		double best = Double.MAX_VALUE;
		for (PoiInfo place : StubPlaces.load()) {
			double d = distance(point, place.location);
			if (d < best) {
				best = d;
				nearest = place;
			}
		}
		final ReverseGeoCodeResult result = nearest == null
				? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null)
				: new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, nearest.address);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}
}
