/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMap); not the real SDK.
 * Keeps the state it is given (markers, info window, map status, my-location data). Nothing
 * drags or taps this map, so the listeners are kept but never called.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapDrawFrameCallback {
		void onMapDrawFrame(GL10 gl, MapStatus status);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private InfoWindow mInfoWindow;
	private MapStatus mStatus = new MapStatus(null, 12.0f);
	private MyLocationData mLocationData;
	private OnMapClickListener mClickListener;
	private OnMapDrawFrameCallback mDrawFrameCallback;
	private OnMapStatusChangeListener mStatusChangeListener;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		mStatus = update.applyTo(mStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mStatus = update.applyTo(mStatus);
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.toMarker();
		mMarkers.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		mMarkers.clear();
		mInfoWindow = null;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mClickListener = listener;
	}

	public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
		mDrawFrameCallback = callback;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusChangeListener = listener;
	}

	public MyLocationData getLocationData() {
		return mLocationData;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
	}
}
