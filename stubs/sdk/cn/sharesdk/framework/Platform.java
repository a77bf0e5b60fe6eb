/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.Platform); not the real SDK.
 * The share target handed to PlatformActionListener; the stand-in has a single one.
 */
package cn.sharesdk.framework;

public class Platform {

	/** The action code of a share. */
	public static final int ACTION_SHARE = 9;

	public Platform() {
	}
}
