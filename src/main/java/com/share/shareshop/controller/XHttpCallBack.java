/*
 * Turns HttpCallBack events into Refresh calls tagged with a task ID. A start calls both onPrepare
 * forms. A success result is cast to ResponseJson and sent to onRefresh or onFailed. A transport
 * failure reports onFailed with code 0. Every callback except onRefresh runs only when
 * refresh.isCallback() is true.
 */
package com.share.shareshop.controller;

import android.text.TextUtils;
import android.util.Log;

import com.android.support.http.HttpCallBack;
import com.share.shareshop.model.ResponseJson;

import java.util.HashMap;

public class XHttpCallBack implements HttpCallBack {

	private int taskId;
	private Refresh refresh;
	/**
	 * Extra values handed back unchanged to onRefresh; null when the two-argument constructor is
	 * used.
	 */
	private HashMap<String, Object> mapParams;

	XHttpCallBack(int taskId, Refresh refresh) {
		this.taskId = taskId;
		this.refresh = refresh;
	}

	XHttpCallBack(int taskId, Refresh refresh,
			HashMap<String, Object> mapParams) {
		this.taskId = taskId;
		this.refresh = refresh;
		this.mapParams = mapParams;
	}

	@Override
	public void onHttpStarted() {
		if (refresh != null && refresh.isCallback()) {
			refresh.onPrepare();
			refresh.onPrepare(taskId);
		}
	}

	@Override
	public void onHttpSuccess(Object result) {
		Log.i("-------" + getClass().getSimpleName(), result + "");
		try {
			// If the result is not a ResponseJson, the cast throws and the outer catch reports
			// code 0 with a generic message.
			ResponseJson responseJson = (ResponseJson) result;
			if (refresh != null) {
				// A reply counts as failed only when success is false and total is 0 or less;
				// success=false with total=3 still goes to onRefresh.
				if (!responseJson.getSuccess()
						&& responseJson.getTotal() <= 0) {
					int errorCode = 0;
					// A missing or non-numeric error code leaves errorCode at 0.
					try {
						errorCode = Integer.parseInt(responseJson
								.getErrorCode());
					} catch (Exception e) {}
					String msg = responseJson.getMsg();
					if (TextUtils.isEmpty(msg))
						msg = "请求数据异常";
					if (refresh != null && refresh.isCallback())
						refresh.onFailed(taskId, errorCode, msg);
				} else
					refresh.onRefresh(taskId, responseJson, mapParams);
			}
		} catch (Exception e) {
			if (refresh != null && refresh.isCallback())
				refresh.onFailed(taskId, 0, "请求数据异常");
		}
	}

	@Override
	public void onHttpFailure(Exception error) {
		Log.e("-------" + getClass().getSimpleName(), String.valueOf(error.getMessage()));
		if (refresh != null && refresh.isCallback())
			refresh.onFailed(taskId, 0, "网络异常");
	}

}
