/*
 * Wraps android.util.Log at the verbose, debug, info, warn and error levels under one fixed tag,
 * and does nothing while the static DEBUG flag is false. Each wrapper passes its message through
 * buildMessage, which puts the class, method and line of the code that called the wrapper in front
 * of the text.
 */
package com.share.uitool.base;

public class Log {
	protected final static String TAG = "MyApplication";
	public static boolean DEBUG = true;

	public static void v(String msg) {
		if (DEBUG) {
			android.util.Log.v(TAG, buildMessage(msg));
		}
	}

	public static void v(String msg, Throwable th) {
		if (DEBUG) {
			android.util.Log.v(TAG, buildMessage(msg), th);
		}
	}

	public static void d(String msg) {
		if (DEBUG) {
			android.util.Log.d(TAG, buildMessage(msg));
		}
	}

	public static void d(String msg, Throwable th) {
		if (DEBUG) {
			android.util.Log.d(TAG, buildMessage(msg), th);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			android.util.Log.i(TAG, buildMessage(msg));
		}
	}

	public static void i(String msg, Throwable th) {
		if (DEBUG) {
			android.util.Log.i(TAG, buildMessage(msg), th);
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			android.util.Log.e(TAG, buildMessage(msg));
		}
	}

	public static void w(String msg) {
		if (DEBUG) {
			android.util.Log.w(TAG, buildMessage(msg));
		}
	}

	public static void w(String msg, Throwable th) {
		if (DEBUG) {
			android.util.Log.w(TAG, buildMessage(msg), th);
		}
	}

	/**
	 * With an empty message, the output is only the caller's location followed by "==>" and the
	 * throwable.
	 */
	public static void w(Throwable th) {
		if (DEBUG) {
			android.util.Log.w(TAG, buildMessage(""), th);
		}
	}

	public static void e(String msg, Throwable th) {
		if (DEBUG) {
			android.util.Log.e(TAG, buildMessage(msg), th);
		}
	}

	/**
	 * Stack index 2 is the caller of the wrapper, because index 0 is buildMessage and index 1 is
	 * the v/d/i/w/e method. This only holds when buildMessage is called directly from one of those
	 * wrappers; any other call path reports a different frame. A result looks like
	 * "Foo.bar():42==>msg".
	 */
	protected static String buildMessage(String msg) {
		StackTraceElement caller = new Throwable().fillInStackTrace()
				.getStackTrace()[2];
		String clazz = caller.getClassName();
		String method = caller.getMethodName();
		int line = caller.getLineNumber();
		return new StringBuilder().append(clazz).append(".").append(method)
				.append("():").append(line).append("==>").append(msg)
				.toString();
	}
}
