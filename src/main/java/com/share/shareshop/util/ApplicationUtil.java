/*
 * Static helpers at application level: fetching the process's Application without a Context,
 * converting dp to px, and two confirmation dialogs. One dialog broadcasts an exit action and
 * finishes the calling activity. The other starts a direct phone call only after the user
 * confirms.
 */
package com.share.shareshop.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用级工具：全局 Context、尺寸换算、退出确认、拨号确认
 */
public class ApplicationUtil {

	/**
	 * 当前进程的 Application（由 ActivityThread.currentApplication() 取得，不依赖 AppContext 是否已初始化）
	 */
	public static Context getApplicationContext() {
		try {
			// Calls the hidden ActivityThread.currentApplication by reflection. Any reflection
			// failure is rethrown as IllegalStateException, so callers never see the checked
			// exceptions.
			return (Application) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("application not available", e);
		}
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, for example 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 首页按返回键时确认退出：确定后广播“包名.ExitApplication”，各基类 Activity 收到后自行结束
	 */
	public static void onShowExit(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The action is the package name plus ".ExitApplication", so only
						// receivers registered for that exact string react to it.
						activity.sendBroadcast(new Intent(activity
								.getApplicationContext().getPackageName()
								+ ".ExitApplication"));
						// The calling activity finishes here directly as well as through the
						// broadcast.
						activity.finish();
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * 确认后拨打电话（ACTION_CALL，需要 CALL_PHONE 权限）
	 */
	public static void showPhone(final Context context, final String phone) {
		new AlertDialog.Builder(context).setTitle("确认拨号")
				.setMessage("是否确认拨打号码：" + phone)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_CALL dials without a further step in the dialer, so this dialog
						// is the user's only chance to cancel. Without the CALL_PHONE permission,
						// startActivity throws a SecurityException.
						Intent intentCall = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						context.startActivity(intentCall);
					}
				}).setNegativeButton("取消", null).create().show();
	}
}
