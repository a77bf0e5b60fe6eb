/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK); not the real SDK.
 * There is nothing to set up or release: initSDK and stopSDK do nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
