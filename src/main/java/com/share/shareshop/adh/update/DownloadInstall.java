/*
 * Shows a horizontal progress dialog from 0 to 100 and lets the user cancel only when there is no
 * message. On success it stores the upgrade date, version code and app name, then opens the
 * package installer on the downloaded file. mCancel is volatile because the download thread polls
 * it through onCancel while the dialog's listener sets it.
 */
package com.share.shareshop.adh.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.velrotor.tools.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下载新版 APK 时的进度框，下载完成后记下升级信息并打开安装界面。
 * message 不为 null 表示强制更新：进度框显示更新信息且不能取消。
 */
class DownloadInstall implements DownloadCallback {

	static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	private Context mContext;
	private String mSaveFileName;
	private String mAppName;
	private long mVersionNum;
	private String mMessage;
	private ProgressDialog mProgressDialog;
	private volatile boolean mCancel = false;

	DownloadInstall(Context context, String saveFileName, String appName,
			long versionNum, String message) {
		mContext = context;
		mSaveFileName = saveFileName;
		mAppName = appName;
		mVersionNum = versionNum;
		mMessage = message;
	}

	@Override
	public void onDownloadPreare() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("正在下载新版本 " + mAppName);
		if (mMessage != null) {
			mProgressDialog.setMessage(mMessage);
		}
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		// A forced update, where the message is not null, gets a dialog that cannot be canceled,
		// so back never sets mCancel; touching outside never cancels either.
		mProgressDialog.setCancelable(mMessage == null);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mCancel = true;
			}
		});
		mProgressDialog.show();
	}

	@Override
	public void onChangeProgress(int progress) {
		// Guards against progress arriving before onDownloadPreare has built the dialog.
		if (mProgressDialog != null) {
			mProgressDialog.setProgress(progress);
		}
	}

	@Override
	public boolean onCancel() {
		return mCancel;
	}

	@Override
	public void onCompleted(boolean succeed, String fileName) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (succeed) {
			saveUpdateInfo();
			// Falls back to the path given at construction when the task passes no file name.
			install(fileName != null ? fileName : mSaveFileName);
		} else if (!mCancel) {
			ToastUtils.show(mContext, "新版本下载失败，请稍后再试。", 2);
		}
	}

	/**
	 * 记下升级日期和版本（DownloadManager 据此决定今天是否还要检查）
	 */
	private void saveUpdateInfo() {
		SharedPreferences sp = mContext.getSharedPreferences(
				DownloadManager.UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
		// The date is formatted in local time as yyyy-MM-dd, and commit writes synchronously
		// before the installer is opened.
		sp.edit()
				.putString(DownloadManager.UpdateShared.UPDATE_DATE,
						new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
				.putLong(DownloadManager.UpdateShared.APK_VERCODE, mVersionNum)
				.putString(DownloadManager.UpdateShared.APK_VERSION, mAppName).commit();
	}

	/**
	 * 打开系统安装界面
	 */
	private void install(String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fileName)), APK_MIME_TYPE);
		// NEW_TASK is set because mContext may not be an activity, and starting an activity from a
		// non-activity context requires it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
