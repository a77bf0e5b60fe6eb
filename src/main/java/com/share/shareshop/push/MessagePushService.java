/*
 * Background service that polls the server for push info and shows a notification for each item.
 * onCreate prepares a template notification and starts a single polling thread. That thread
 * repeats every 20 seconds, and it fetches only while pushing is enabled, the current time lies
 * within the configured window and the user is logged in. onDestroy stops the thread by clearing
 * its flag and interrupting its sleep. The service cannot be bound.
 */
package com.share.shareshop.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.helper.PushInfoUtil;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.PushInfoModel;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.ui.ActyMain;

import java.util.Calendar;

public class MessagePushService extends Service {

	private NotificationManager mNotifyManager = null;
	private Notification mNotification = null;
	private PendingIntent mPendingIntent = null;
	private Intent mIntent = null;
	// message notification id
	private int messageNotificationID = 100;

	private MessageThread mMsgThread = null;
	private AppContext mAppContext;
	private Context context;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		mAppContext = (AppContext) getApplicationContext();
		// Template only: the builder below reuses its icon, ticker, defaults and vibrate pattern.
		mNotification = new Notification(R.drawable.msg_icon, getString(R.string.app_name) + "推送", System.currentTimeMillis());
		mNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// 自定义震动模式 :0代表立即 100代表震动0.1秒 200:静止 0.2s 300 :震动0.3s
		long[] vibrate = { 0, 100, 200, 300 };
		mNotification.vibrate = vibrate;
		// Guarded so only one polling thread exists per service instance.
		if (mMsgThread == null) {
			mMsgThread = new MessageThread();
			mMsgThread.isRunning = true;
			mMsgThread.start();
		}
	}
	
	// 当前时间是否在推送时间段内，时间段格式为 "HH:mm-HH:mm"
	private boolean isTimeOk(){
		// Compares minutes since midnight, bounds inclusive: "08:00-22:30" gives 480 to 1350, so
		// 13:05 (785) passes; a window crossing midnight has start > end and never matches, and a
		// malformed string throws into run's catch.
		Calendar cal=Calendar.getInstance();
		int hour=cal.get(Calendar.HOUR_OF_DAY);
		int minute=cal.get(Calendar.MINUTE);
		int min=hour*60+minute;
		
		String timeStr=ShareCookie.getPushTime();
		String[] times=timeStr.split("-");
		String startStr=times[0];
		String endStr=times[1];
		
		String[] dds=startStr.split(":");
		int startHour=Integer.parseInt(dds[0]);
		int satarMin=Integer.parseInt(dds[1]);
		String[] dds1=endStr.split(":");
		int endHour=Integer.parseInt(dds1[0]);
		int endMin=Integer.parseInt(dds1[1]);
		int start=startHour*60+satarMin;
		int end=endHour*60+endMin;
		return min>=start&&min<=end;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The interrupt wakes the sleep; the InterruptedException is logged, and the loop then
		// sees isRunning false and exits.
		if (mMsgThread != null) {
			mMsgThread.isRunning = false;
			mMsgThread.interrupt();
			mMsgThread = null;
		}
	}

	private class MessageThread extends Thread {
		/**
		 * Volatile so the write made by onDestroy on the main thread is seen by this thread.
		 */
		private volatile boolean isRunning = true;

		@Override
		public void run() {
			APIResult<PushInfoModel> result = null;
			Log.i("PushInfo-MessagePushService-start----", "开始拉取推送");
			while (isRunning) {
				try {
					// The log line itself calls isTimeOk, so the window is evaluated twice per
					// pass.
					Log.i("PushInfo-MessagePushService-isRunning", "canpush=="+ShareCookie.isCanPush()+",istimeok=="+isTimeOk()+",islogin=="+ShareCookie.isLoginAuth());
					if(ShareCookie.isCanPush()&&isTimeOk()&&ShareCookie.isLoginAuth()){
						result = MemberSvc.GetPushInfo(mAppContext);
						Log.i("PushInfo-MessagePushService-pushresult", "mServerMsg=="+result.JsonData);
						// Only Code 0 leads to a notification, and only when PushInfoUtil yields
						// an intent.
						if (result.Code == 0) {
							mIntent = PushInfoUtil.getPushInfoIntent(context, mAppContext, result.Data);
							if (mIntent != null) {
								// The back stack puts ActyMain under the target screen, so
								// pressing back from it lands in the main activity.
								TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
								stackBuilder.addParentStack(ActyMain.class);
								stackBuilder.addNextIntent(new Intent(context, ActyMain.class));
								stackBuilder.addNextIntent(mIntent);
								// The request code matches the notification id, so each
								// notification keeps its own PendingIntent rather than overwriting
								// the previous one.
								mPendingIntent = stackBuilder.getPendingIntent(messageNotificationID, PendingIntent.FLAG_UPDATE_CURRENT);
								Notification notification = new Notification.Builder(context).setSmallIcon(mNotification.icon)
										.setTicker(mNotification.tickerText).setDefaults(mNotification.defaults).setVibrate(mNotification.vibrate)
										.setAutoCancel(true).setContentTitle(context.getString(R.string.app_name) + "推送")
										.setContentText(result.Data.PTitle).setContentIntent(mPendingIntent).build();
								mNotifyManager.notify(messageNotificationID, notification);
								// Each notification gets a new id, so earlier ones stay on screen
								// instead of being replaced.
								messageNotificationID++;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						// Sleeping in finally keeps the 20 000 ms pause after failures and skipped
						// passes too.
						Thread.sleep(1000 * 20);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.e("PushInfo-sleep-exception", e.toString());
					}
				}
			}

		}
	}

}
