/*
 * Adds a city-name helper to the inherited string utilities.
 */
package com.share.shareshop.adh.helper;

public class StringUtils extends com.velrotor.tools.util.StringUtils {

	/**
	 * 获取去掉“市”字缩短后的地址
	 */
	public static String getShortCity(String city) {
		String str;
		if (StringUtils.isNullOrEmpty(city)) {
			str = "";
		} else {
			// Only a trailing 市 is removed; null or empty input gives "".
			if (city.endsWith("市")) {
				str = city.substring(0, city.length() - 1);
			} else {
				str = city;
			}
		}
		return str;
	}

}
