package com.velrotor.tools.constant;

/**
 * Android常量
 */
public class AndroidConstants {

	/**
	 * Build.VERSION_CODES.ICE_CREAM_SANDWICH = 14
	 */
	public static final int ICE_CREAM_SANDWICH = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;

}
