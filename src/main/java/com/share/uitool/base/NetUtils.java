package com.share.uitool.base;

import android.content.Context;

/**
 * Network check used by the screens.
 */
public final class NetUtils {

	private NetUtils() {
	}

	/** True when a network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		return com.velrotor.tools.util.NetUtils.isNetworkConnected(context);
	}
}
