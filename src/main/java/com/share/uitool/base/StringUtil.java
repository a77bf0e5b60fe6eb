package com.share.uitool.base;

import com.velrotor.tools.util.StringUtils;

/**
 * String checks used by the screens.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** True for null or "". */
	public static boolean isNullOrEmpty(String str) {
		return StringUtils.isNullOrEmpty(str);
	}

	/** True when str is one or more ASCII digits 0-9 only, e.g. a phone number; false for null or "". */
	public static boolean isDigit(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
