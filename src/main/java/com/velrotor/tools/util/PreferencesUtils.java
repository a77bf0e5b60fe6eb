/*
 * Each call opens the PREFERENCE_NAME file in private mode. Reads return the given default when
 * the key is absent, and writes store one key and commit it.
 */
package com.velrotor.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one private SharedPreferences file. Not final: the app's PreferenceUtils extends
 * it with its own keys.
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "velrotor_tools";

	protected PreferencesUtils() {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit writes synchronously and returns whether the write reached storage, so the put
		// methods block the calling thread on disk.
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		return getPreferences(context).edit().putInt(key, value).commit();
	}
}
