/*
 * Holds the Baidu Map location update interval and coordinate type.
 */
package com.share.shareshop.adh.constant;

/**百度地图相关参数配置*/
public class BMapConstant {

	public static final int LOC_UPDATE_TIME = 5 * 1000;
	public static final String COOR_TYPE = "bd09ll";
	
}
