package com.velrotor.tools.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoUtils {

	/**
	 * The phone's device id (IMEI/MEID). Needs READ_PHONE_STATE; Android 10 and later refuse it to
	 * ordinary apps, and then, as without a phone, this gives "".
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}
}
