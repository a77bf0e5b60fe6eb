/*
 * Stand-in for the UnionPay payment plug-in SDK (com.unionpay.UPPayAssistEx); not the real SDK.
 * A billing service with no plug-in and no payment network: nothing is ever paid. startPay reports
 * the plug-in present (0) and then, on the main thread, hands the calling activity the result the
 * plug-in would: onActivityResult(REQUEST_CODE, RESULT_OK, data) with data's extra "pay_result" =
 * "cancel". Only a test's own call to setNextResultForTest can make the next payment answer
 * otherwise (e.g. "success", "fail"); it applies to one startPay.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UPPayAssistEx {

	/** The request code the plug-in's result comes back with. */
	static final int REQUEST_CODE = 10;
	/** startPay: the plug-in is present and took over. */
	static final int PLUGIN_VALID = 0;

	private static final String UNPAID = "cancel";
	private static volatile String sNextResult = UNPAID;

	private UPPayAssistEx() {
	}

	/** Test-only: the "pay_result" of the next startPay; afterwards it is "cancel" again. */
	public static void setNextResultForTest(String payResult) {
		sNextResult = payResult;
	}

	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		final String payResult = sNextResult;
		sNextResult = UNPAID;
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (activity.isDestroyed()) {
						return;
					}
					Intent data = new Intent();
					data.putExtra("pay_result", payResult);
					deliverResult(activity, data);
				}
			});
		}
		return PLUGIN_VALID;
	}

	/** There is no plug-in to install; nothing happens. */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}

	private static void deliverResult(Activity activity, Intent data) {
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
					Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
