/*
 * Pays through the installed payment service over a raw Binder call. pay binds to the service by
 * action and package. When it connects, a background thread writes the interface token and order
 * string, makes the first transaction, reads back the result string, unbinds and posts the result
 * to callback under myWhat. mOnPay refuses a second pay call until the first fails to bind,
 * finishes, or the service disconnects.
 */
package com.share.shareshop.pay.fiapay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;

/**
 * 通过已安装的安全支付服务付款：绑定服务，把订单串交给它，
 * 结果串（resultStatus={...};memo={...};result={...}）以 what 发给 callback
 */
public class MobileSecurePayer {

	/** 安全支付服务的绑定 action，也是其接口描述符 */
	static final String SERVICE_ACTION = "com.alipay.android.app.IAlixPay";

	private boolean mOnPay = false;

	/**
	 * @return 已开始支付（服务绑定成功）返回 true；服务不可用或上一笔未结束返回 false
	 */
	public boolean pay(final String strOrderInfo, final Handler callback, final int myWhat,
			Activity activity) {
		if (mOnPay) {
			return false;
		}
		// The application context is used for both bind and unbind, so the binding does not hold
		// on to the activity.
		final Context appContext = activity.getApplicationContext();
		Intent intent = new Intent(SERVICE_ACTION);
		intent.setPackage(MobileSecurePayHelper.SERVICE_PACKAGE);
		ServiceConnection connection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, final IBinder service) {
				final ServiceConnection conn = this;
				// transact blocks until the service replies, so it runs off the calling thread;
				// the Handler delivers the result on its own thread.
				new Thread() {
					@Override
					public void run() {
						String result;
						Parcel data = Parcel.obtain();
						Parcel reply = Parcel.obtain();
						try {
							data.writeInterfaceToken(SERVICE_ACTION);
							data.writeString(strOrderInfo);
							service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
							// readException rethrows an exception reported by the service, and the
							// catch turns its text into the result instead.
							reply.readException();
							result = reply.readString();
						} catch (Exception e) {
							result = String.valueOf(e);
						} finally {
							data.recycle();
							reply.recycle();
							// Unbinding and clearing mOnPay happen even on failure, so the next
							// pay call is allowed.
							appContext.unbindService(conn);
							mOnPay = false;
						}
						callback.sendMessage(callback.obtainMessage(myWhat, String.valueOf(result)));
					}
				}.start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mOnPay = false;
			}
		};
		mOnPay = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!mOnPay) {
			try {
				// A failed bind is still unbound; IllegalArgumentException here means no
				// connection was registered.
				appContext.unbindService(connection);
			} catch (IllegalArgumentException e) {
				// 没有绑定上
			}
		}
		return mOnPay;
	}
}
