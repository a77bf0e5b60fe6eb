package com.share.shareshop.adh.constant;

/**
 * SharedPreferences常用常量字段
 * 
 */
public class SharePrefConstant {
	
	/**获取是否首次进入**/
	public static final String  IS_FIRST_IN = "isFirstIn";
	
	/**获取是否首次打开App**/
	public static final String  APP_IS_FIRST_OPEN = "isFirstOpenApp";
	
	/**
	 * APP VersionCode
	 */
	public static final String APP_VERSION_CODE = "appVersionCode";
	
	/**
	 * 城市名称
	 */
	public static final String CITY_NAME = "city_name";
	/**
	 * 百度地图城市code
	 */
	public static final String CITY_CODE = "city_code";
	/**
	 * 百度地图城市ID
	 */
	public static final String CITY_ID = "city_id";
	/**
	 * 城市名称拼音首写字母
	 */
	public static final String CITY_FIRSTWORD = "city_firstword";
	
	/**
	 * 百度地图 经度
	 */
	public static final String MAP_LNG = "map_lng";
	
	/**
	 * 百度地图 纬度
	 */
	public static final String MAP_LAT = "map_lat";
	/**
	 * 地图城市ID
	 */
	public static final String MAP_CITY_ID = "map_city_id";
	
	
	/**
	 *  历史搜索地址记录
	 */
	public  static final String AI_HISTORY_SEARCH_ADDRESS = "ai_history_search_address";

}
