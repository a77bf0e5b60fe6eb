/*
 * Base class for request controllers. It holds one shared asynchronous HTTP client and provides
 * two postAsync variants that log the URL and parameters, then post expecting a ResponseJson
 * result. One variant passes a raw HttpCallBack through. The other wraps a Refresh listener in an
 * XHttpCallBack together with the task id and the request's URL parameters. sendMsg reports
 * results to the UI by posting a Message to a Handler.
 */
package com.share.shareshop.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpClientAsync;
import com.android.support.http.HttpParams;
import com.share.shareshop.model.ResponseJson;

/**
 * 1.支持异步请求 <br/>
 * 2.使用HttpClientAsync作为后台的传输框架 <br/>
 * 
 */
public class BaseController {
	/**
	 * This is a static field, so one client instance from getInstance is shared by every subclass
	 * and every call.
	 */
	protected static HttpClientAsync client = HttpClientAsync.getInstance();

	/**
	 * 请求动作
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 */
	protected static void postAsync(String url, HttpParams params,
			HttpCallBack callBack) {
		Log.i("-----Request-----", "请求:\n url:" + url + "\n" + params.toString());
		client.post(url, params, callBack, ResponseJson.class);
	}

	/**
	 * 
	 * @param taskId
	 * @param url
	 * @param params
	 * @param refresh
	 */
	protected static void postAsync(int taskId, String url, HttpParams params,
			Refresh refresh) {
		Log.i("-----Request-----", "请求:\n url:" + url + "\n" + params.toString());
		// The task id and URL parameters travel with the callback so the Refresh listener can tell
		// which request a result belongs to.
		client.post(url, params,
				new XHttpCallBack(taskId, refresh, params.getUrlParams()),
				ResponseJson.class);
	}

	/**
	 * 添加发送message，通知UI线程的更新
	 * 
	 * @param handler
	 * @param flagId
	 * @param flagType
	 * @param data
	 */
	synchronized protected void sendMsg(Handler handler, int flagId,
			int flagType, Object data) {
		// A null handler drops the result silently, with no error.
		if (handler != null) {
			// what carries the flag id and arg1 the outcome type. The controllers here always pass
			// 888 as what and tell outcomes apart by arg1.
			Message message = new Message();
			message.what = flagId;
			message.arg1 = flagType;
			if (data != null) {
				message.obj = data;
			}
			handler.sendMessage(message);
		}
	}

	/**
	 * Posts a message with no obj, which the controllers use for failure outcomes that have no
	 * payload.
	 */
	protected void sendMsg(Handler handler, int flagId, int flagType) {
		sendMsg(handler, flagId, flagType, null);
	}

}
