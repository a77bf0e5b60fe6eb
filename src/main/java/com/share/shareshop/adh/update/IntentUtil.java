/*
 * Static helpers for the updater that read connectivity and the installed package's version. They
 * return false, 0 or an empty string when that information is unavailable.
 */
package com.share.shareshop.adh.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 升级用工具：网络状态、当前版本
 */
public class IntentUtil {

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and having no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前安装的版本号（versionCode），取不到时为 0
	 */
	public static int getCurrentVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 当前安装的版本名（versionName），取不到时为空串
	 */
	public static String getCurrentVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Looks up this app's own package with no extra flags; a NameNotFoundException is
			// logged and becomes null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
