package com.velrotor.tools.util;

import com.google.gson.Gson;

/**
 * JSON to object with Gson.
 */
public class GsonUtils {

	private static final Gson GSON = new Gson();

	/**
	 * json parsed into cls; null for an empty string. Malformed json throws JsonSyntaxException.
	 */
	public static <T> T parse(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}
}
