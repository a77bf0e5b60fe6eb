/*
 * Looks up the active network through ConnectivityManager and reports whether it is connected or
 * what kind it is. Both public methods go through getActiveNetworkInfo.
 */
package com.velrotor.tools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetUtils {

	/** No connection. */
	public static final int NETTYPE_NONE = 0;
	/** Wi-Fi. */
	public static final int NETTYPE_WIFI = 1;
	/** Mobile data. */
	public static final int NETTYPE_MOBILE = 2;
	/** Connected some other way (ethernet, ...). */
	public static final int NETTYPE_OTHER = 3;

	public static boolean isNetworkConnected(Context context) {
		// No active network gives null here, which counts as not connected.
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * One of the NETTYPE_ constants.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NETTYPE_NONE;
		}
		// A connected network is mapped by its ConnectivityManager type: Wi-Fi and mobile each get
		// their own constant, and every other type gets NETTYPE_OTHER.
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NETTYPE_WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			return NETTYPE_MOBILE;
		default:
			return NETTYPE_OTHER;
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
