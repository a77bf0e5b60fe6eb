/*
 * A process-wide singleton that installs itself as the default uncaught-exception handler. It logs
 * each crash with the thread name and package name, then passes the exception to the handler that
 * was the default before it.
 */
package com.share.shareshop.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交回给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 设为默认的未捕获异常处理器（重复调用时保留最初的那个处理器）
	 */
	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would store this handler as its own previous handler,
		// and uncaughtException would call itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName() + " ("
				+ (mContext != null ? mContext.getPackageName() : "") + ")", ex);
		// If there was no previous default, nothing more happens after logging.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
