/*
 * Stand-in for Baidu Mobile Stats (com.baidu.mobstat.StatService); not the real SDK.
 * Page statistics are not collected: onResume and onPause do nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	private StatService() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
