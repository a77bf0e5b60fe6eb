/*
 * Reads and writes app settings through the inherited preference helpers, each under a fixed
 * string key. The current city is stored as four separate keys, and its name decides whether a
 * city exists: getCurrentCityInfo returns null when the name is empty, and getCurrCityId builds on
 * that. Coordinates are saved as strings and read back as strings, so callers parse them.
 */
package com.share.shareshop.adh.helper;

import android.content.Context;

import com.velrotor.tools.util.PreferencesUtils;
import com.share.shareshop.adh.model.CityModel;

public class PreferenceUtils extends PreferencesUtils {
	/**
	 * 获取当前版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Returns 0 when no version has been stored yet.
		return getInt(context, "appVersionCode", 0);
	}

	/**
	 * 设置当前版本号
	 * 
	 * @param context
	 * @param versionCode
	 */
	public static void setVersionCode(Context context, int versionCode) {
		putInt(context, "appVersionCode", versionCode);
	}

	public static String getLng(Context context) {
		return getString(context, "map_lng", "0.0");
	}

	static void setLng(Context context, double lng) {
		// The double is stored as its string form, for example 31.2 becomes "31.2", and getLng
		// returns that string.
		putString(context, "map_lng", lng + "");
	}

	public static String getLat(Context context) {
		return getString(context, "map_lat", "0.0");
	}

	static void setLat(Context context, double lat) {
		putString(context, "map_lat", lat + "");
	}

	static void setCityId(Context context, String cityId) {
		putString(context, "map_city_id", cityId);
	}

	/**
	 * 获取当前城市信息
	 */
	public static CityModel getCurrentCityInfo(Context context) {
		String name = getString(context, "city_name", "");
		CityModel mCityModel = null;
		// With no saved name, the result is null even if an id or code is stored.
		if (!StringUtils.isNullOrEmpty(name)) {
			mCityModel = new CityModel();
			mCityModel.CityName = name;
			// If a name exists but no id was saved, the id reads as "0".
			mCityModel.Id = getString(context, "city_id", "0");
			mCityModel.CityCode = getString(context, "city_code", "");
			mCityModel.FirstWord = getString(context, "city_firstword", "");
		}

		return mCityModel;
	}

	/**
	 * 设置当前城市信息
	 * 
	 * @param context
	 */
	public static void setCurrentCityInfo(Context context, CityModel entity) {
		// The entity must be non-null, since its fields are read directly.
		putString(context, "city_id", entity.Id);
		putString(context, "city_name", entity.CityName);
		putString(context, "city_code", entity.CityCode);
		putString(context, "city_firstword", entity.FirstWord);
	}

	/**
	 * 获取当前城市id
	 */
	public static String getCurrCityId(Context context) {
		String cityid = "";
		CityModel m = getCurrentCityInfo(context);
		if (m != null) {
			// Yields "" when no city name is saved, and "0" when a name exists without an id.
			cityid = m.Id;
		}
		return cityid;
	}

	/**
	 * 获取当前城市名称
	 * 
	 * @param context
	 */
	public static String getCurrCityName(Context context) {
		String cityname = getString(context, "city_name", "");

		return cityname;
	}

	/**
	 * 设置AI网购搜索地址
	 * 
	 * @param context
	 */
	public static void SetAiHistoryAddress(Context context, String address) {
		putString(context, "ai_history_search_address", address);
	}

	/**
	 * 获取AI网购搜索地址
	 * 
	 * @param context
	 */
	public static String getAiHistoryAddress(Context context) {
		return getString(context, "ai_history_search_address", "");
	}

	/**
	 * 设置已经启动应用程序
	 */
	public static void setGuided(Context context) {
		// Stored as the string "false", not a boolean.
		putString(context, "isFirstIn", "false");
	}

}
