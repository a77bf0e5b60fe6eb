package com.velrotor.tools.util;

import android.content.Context;

import com.velrotor.tools.view.CustomToast;

/**
 * Shows a CustomToast. msgType is one of CustomToast.MSG_TYPE_SUCC/ERROR/ALERT/INFO (1 to 4); the
 * overloads without it show an info toast.
 */
public class ToastUtils {

	public static void show(Context context, String msg) {
		new CustomToast(context).show(msg);
	}

	public static void show(Context context, String msg, int msgType) {
		new CustomToast(context).show(msg, msgType);
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(Context context, int resId, int msgType) {
		show(context, context.getString(resId), msgType);
	}
}
