/*
 * Checks a server for a newer APK and drives its download. checkDownloadAsync starts a worker
 * thread that tests connectivity and applies the once-a-day rule from checkTodayUpdate, unless
 * mMustCheck forces a check. The worker then calls UpdateSvc.GetUpdate with the installed version
 * code and posts the APIResult to mHdrCheckUpdate. The handler validates the result, compares
 * versions with checkApkVercode and records today's check date. It then either starts the download
 * at once for a mandatory update or shows a notice dialog. mMustCheck also decides whether the
 * progress dialog and failure toasts appear, and the dates and version data persist in one private
 * SharedPreferences file.
 */
package com.share.shareshop.adh.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ApkUpdateModel;
import com.share.shareshop.adh.services.UpdateSvc;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: DownloadManager
 * @Description: APK升级更新
 */
public class DownloadManager {

	/**应用程序封装类*/
	private AppContext mAppContext = null;
	/**请求版本*/
	private boolean mMustCheck = false;

	/**
	 * apk升级信息SharedPreference文件
	 */
	class UpdateShared {
		/**
		 * These are the SharedPreferences file name and key names. CHECK_DATE and UPDATE_DATE hold
		 * yyyy-MM-dd strings, APK_VERCODE holds a long and APK_VERSION a version name.
		 */
		public static final String SETTING_UPDATE_APK_INFO = "cbt_upgrade_setting";
		private static final String CHECK_DATE = "checkdate";
		static final String UPDATE_DATE = "updatedate";
		static final String APK_VERCODE = "apkvercode";
		static final String APK_VERSION = "apkversion";
	}

	/**
	 * This day-granularity pattern both writes the stored dates and compares them with today, so
	 * two times on the same day format to equal strings.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**请求更新数据*/
	private ApkUpdateModel mApkInfo = null;
	
	/**
	 * This worker runs the connectivity test and the update query; checkDownloadAsync replaces it
	 * on each call.
	 */
	private Thread mTrdGetApkInfo = null;
	/**更新提示对话框*/
	private AlertDialog noticeDialog;
	/**更新进度对话框*/
	private ProgressDialog progressDialog;
	
	private Context mContext;
	/** 更新信息*/
	private String message = null;

	/**
	 * 顶层activity，类外层创建一个
	 * @param context Activity对象
	 */
	public DownloadManager(AppContext appContext, Context context, boolean mustCheck) {
		mAppContext = appContext;
		mContext = context;
		mMustCheck = mustCheck;
		// The back key shows a cancellation toast, then falls through to the default
		// ProgressDialog key handling.
		progressDialog = new ProgressDialog(context) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// 按后退键时提示已取消检查更新
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					ToastUtils.show(mAppContext, "已经取消检查更新。");
					Thread.currentThread().interrupt();
				}
				return super.onKeyDown(keyCode, event);
			}
		};
		progressDialog.setMessage("请稍后，正在检查更新...");
	}
	
	/**
	 * 检测更新
	 */
	public void checkDownloadAsync() {
		try {
			// Only a forced check shows the spinner; a background check stays silent unless an
			// update is found.
			if (mMustCheck) {
				progressDialog.show();
			}
			// Any earlier worker is interrupted and dropped, so the field refers only to the
			// thread started below.
			if (mTrdGetApkInfo != null) {
				mTrdGetApkInfo.interrupt();
				mTrdGetApkInfo = null;
			}
			mTrdGetApkInfo = new Thread() {

				@Override
				public void run() {
					if (!IntentUtil.isConnect(mContext)) {
						// The dialog and the toast belong to the main thread.
						mHdrCheckUpdate.post(new Runnable() {
							public void run() {
								progressDialog.dismiss();
								if (mMustCheck) {
									ToastUtils.show(mAppContext, "网络连接不正常。", 3);
								}
							}
						});
						return;
					} 
					// mMustCheck bypasses the once-a-day rule. When neither condition holds, the
					// worker ends without posting, and nothing is left on screen because the
					// spinner is only shown for forced checks.
					if (checkTodayUpdate() || mMustCheck) {
						APIResult<ApkUpdateModel> apiResult = new APIResult<ApkUpdateModel>();
						try {
							int verCode = IntentUtil.getCurrentVersionCode(mContext);
							apiResult = UpdateSvc.GetUpdate(mAppContext, verCode);
						}
						catch(Exception ex) {
							// A failure leaves a fresh result with Code 1, which the handler
							// ignores apart from dismissing the spinner.
							apiResult.Code = 1;
						}
						Message msg = Message.obtain();
						msg.obj = apiResult;
						// The result is handed to mHdrCheckUpdate, so all dialogs and toasts run
						// on the handler's thread rather than on the worker.
						mHdrCheckUpdate.sendMessage(msg);
					}
				}
			};
			mTrdGetApkInfo.start();
		}
		catch(Exception ex) {
			if (mMustCheck) {
				ToastUtils.show(mAppContext, "从服务器获取更新数据失败。", 2);
			}
			mTrdGetApkInfo.interrupt();
			mTrdGetApkInfo = null;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHdrCheckUpdate = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (msg != null && msg.obj != null) {
				@SuppressWarnings("unchecked")
				APIResult<ApkUpdateModel> apiResult = (APIResult<ApkUpdateModel>)msg.obj;
				// Only Code 0 is acted on; any other code ends with the spinner dismissed and no
				// message shown.
				if (apiResult.Code == 0) {
					mApkInfo = apiResult.Data;
					if (mApkInfo == null) {
						if (mMustCheck) {
							ToastUtils.show(mAppContext, "无法获取服务器版本信息。", 2);
						}
					} else if (mApkInfo.VersionNum < 1) {
						if (mMustCheck) {
							ToastUtils.show(mAppContext, "无法更新版本信息，版本号异常。", 2);
						}
					} else {
						try {
							// checkApkVercode is true whenever the server number differs from the
							// installed one, not only when it is larger. For example, server 12
							// against installed 15 still offers the update.
							if (checkApkVercode()) {
								// Writing CHECK_DATE makes checkTodayUpdate return false for the
								// rest of the day, unless a check is forced.
								alreayCheckTodayUpdate();//检查到新版本，就将检查日期改为今天
								if (mApkInfo.Type) {// 强制更新版本
									ToastUtils.show(mAppContext, "您的版本过旧，必须更新到新版本才能使用。", 3);
									showNoticeDialog(true);
								} else {
									showNoticeDialog(false);
								}
							} else {
								if (mMustCheck) {
						        	ToastUtils.show(mAppContext, "当前版本是最新版:" + mApkInfo.Name);
								}
							}
						}
						catch(Exception ex) {
							if (mMustCheck) {
								ToastUtils.show(mAppContext, "无法检查版本号。", 2);
							}
						}
					}
				}
			}
		};
	};

	/** 
	 * 显示对话框
	 * */
	private void showNoticeDialog(Boolean isMandatoryUpdate) {
		// The same text serves as the dialog body and, for a mandatory update, as the message
		// handed to DownloadInstall.
		StringBuffer sb = new StringBuffer();
		sb.append("版本号：" + mApkInfo.Name + "\n")
				.append("文件大小：" + mApkInfo.Size + "\n")
				.append("更新日志：\n" +mApkInfo.Info);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("版本更新");
		builder.setMessage(sb.toString());
		
		message = null;//默认为自愿更新，没有更新信息
		// For a mandatory update, the download starts at once and the builder is never shown. The
		// notice dialog appears only for optional updates, where the download waits for the
		// positive button.
		if (isMandatoryUpdate) {//强制更新
			message = sb.toString();
			DownloadApkAync();
		} else {
			builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					DownloadApkAync();
					dialog.dismiss();
				}
				
			});
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			noticeDialog = builder.create();
			noticeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//可在广播中显示
			noticeDialog.show();
		}
	}
	
	/**
	 * 下载APK
	 */
	private void DownloadApkAync() {
		// The APK is always saved to one fixed file in the external storage root, so a new
		// download replaces the previous one. The task receives the download URL first and the
		// save path second.
		final String saveFileName = Environment.getExternalStorageDirectory() + "/shop.apk";
		DownloadCallback downCallback = new DownloadInstall(mContext, saveFileName, mApkInfo.Name, mApkInfo.VersionNum,
				message);
		DownloadAsyncTask request = new DownloadAsyncTask(downCallback);
		request.execute(new String[] {
			mApkInfo.DownUrl, saveFileName
		});
	}

	/**
	 * 判断当前是否需要检查更新，：升级时间间隔>1天且升级检测日期不等于今日日期
	 * @return true：需要；false:不需要
	 */
	private boolean checkTodayUpdate() {
		// On first run this returns true and seeds every key with today's date and the installed
		// version, so the first call always queries the server.
		boolean needCheckUpdate = true;
		SharedPreferences sharedPreference = mContext.getSharedPreferences(
				UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
		String checkDate = sharedPreference.getString(UpdateShared.CHECK_DATE,
				"");
		String updateDate = sharedPreference.getString(UpdateShared.UPDATE_DATE, "");
		
		if("".equals(checkDate) && "".equals(updateDate)){
			int verCode = IntentUtil.getCurrentVersionCode(mContext);
			String versionName = IntentUtil.getCurrentVersionName(mContext);
			String dateStr = sdf.format(new Date());
			sharedPreference.edit()
					.putString(UpdateShared.CHECK_DATE, dateStr)
					.putString(UpdateShared.UPDATE_DATE, dateStr)
					.putString(UpdateShared.APK_VERSION, versionName)
					.putLong(UpdateShared.APK_VERCODE, verCode).commit();
		}else{
			// 与上次检查更新的时间间隔大于一天，或更新日期不等于今日日期
			try {
				// UPDATE_DATE is written only by the seeding branch above, so this counts days
				// since the first run.
				Date updateDateInstance = sdf.parse(updateDate);
				// This gives elapsed whole days, truncated from the parsed midnight of that date.
				// A check 30 hours later gives dp = 1; one 20 hours later gives 0, and no check is
				// made.
				long dateSecond = new Date().getTime() - updateDateInstance.getTime();
				long dp = dateSecond / 1000 / 3600 / 24;
				if(dp < 1){
					needCheckUpdate = false;
				} else {
					// After the first day, a check is skipped only when CHECK_DATE already equals
					// today's formatted date.
					if(checkDate.equalsIgnoreCase(sdf.format(new Date()))) {
						needCheckUpdate = false;
					}
				}
				
			} catch (Exception e) {
				// An unparsable stored date disables the automatic check rather than forcing one.
				needCheckUpdate = false;
				e.printStackTrace();
			}
		}
		
		return needCheckUpdate;
	}
	
	/** 
	 *记录今天已经检查完了
	 */
	private void alreayCheckTodayUpdate() {
		String date = sdf.format(new Date());
		SharedPreferences sharedPreference = mContext.getSharedPreferences(
				UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
		// commit writes synchronously, so the date is stored before the handler goes on to show
		// the dialog.
		sharedPreference.edit().putString(UpdateShared.CHECK_DATE, date).commit();
	}
	
	/**
	 * 比较Apk的版本号，与当前版本号不同时需要升级
	 * @return
	 */
	private boolean checkApkVercode() {
		try {
			long currVerCode = IntentUtil.getCurrentVersionCode(mContext);
			// This returns true for any positive server version that differs from the installed
			// code. An exception while reading the installed code yields false, so no update is
			// offered.
			if ((mApkInfo.VersionNum > 0) && (mApkInfo.VersionNum != currVerCode)) {
				return true;
			} else {
				return false;
			}
		}
		catch(Exception ex) {
			return false;
		}
	}
}
