package com.velrotor.tools.util;

import android.text.Html;

/**
 * String helpers. Not final: the app's own StringUtils extends it.
 */
public class StringUtils {

	protected StringUtils() {
	}

	/**
	 * True for null or "".
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Fills the %s of format with value in a highlight colour, e.g. ("Good(%s)", "12") shows
	 * Good(12) with 12 coloured.
	 */
	public static CharSequence getHtmlStr(String format, String value) {
		return Html.fromHtml(String.format(format, "<font color=\"#FF6600\">" + value + "</font>"));
	}

	/**
	 * The decimal value of str, or 0 when it is null or not a number.
	 */
	public static long toLong(String str) {
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
