/*
 * Collects a refund reason for one order and sends it without blocking the UI thread. The order
 * code comes from the "orderCode" extra, and an empty code ends the screen. A non-empty reason
 * starts a worker thread that calls ShopOrderSvc.ApplyRefund. That thread passes the APIResult to
 * mHdrApply, which handles it on the main thread: Code 0 returns result 1 and closes, and any
 * other code shows the server's Msg.
 */
package com.share.shareshop.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.ShopOrderSvc;
import com.share.uitool.base.StringUtil;

/**
 * 订单申请退款
 */
public class ActyOrderAppyRefund extends ADHBaseActivity {
	private String orderCode = "";// 订单编号

	private EditText mTextRemark;
	private TextView mTvTip;
	private Button mBtnSubmit;

	private Thread mTrdApply = null;

	private View.OnClickListener mLsnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_order_appy_refund);

		initLsn();
		initView();
		// The handler must exist before a submit, because the worker thread posts to it; all of
		// this runs in onCreate, before any click.
		initHandle();
		initData();
	}

	// 初始化控件
	private void initView() {

		orderCode = this.getIntent().getStringExtra("orderCode");

		mNavBar.mTvTitle.setText("申请退款");

		if (StringUtil.isNullOrEmpty(orderCode)) {
			showToast("订单编号不能为空！", 2);
			// finish() does not stop this method, so the views below are still set up before the
			// screen closes.
			finish();
		}

		mTextRemark = (EditText) findViewById(R.id.aoar_et_remark);
		mTvTip = (TextView) findViewById(R.id.aoar_tv_tip);
		mTvTip.setText(Html.fromHtml(getResources().getString(R.string.refund_tip)));
		mBtnSubmit = (Button) findViewById(R.id.aoar_btn_submit);
		mBtnSubmit.setOnClickListener(mLsnSubmit);
	}

	// 初始化数据
	private void initData() {

	}
	
	private Handler mHdrApply = null;

	private void initHandle() {
		mHdrApply = new Handler() {
			public void handleMessage(Message msg) {
				dismissProgressDialog();
				APIResult<String> result = (APIResult<String>) msg.obj;
				// A null result only dismisses the dialog: the screen stays open and shows no
				// message.
				if (result != null) {
					if (result.Code == 0) {
						// Result code 1 tells the screen that started this one that the refund was
						// accepted.
						setResult(1);
						finish();
					} else {
						showToast(result.Msg);
					}
				}
			};
		};
	}

	private void initLsn() {
		mLsnSubmit = new View.OnClickListener() {
			public void onClick(View view) {
				final String remark = mTextRemark.getText().toString();
				if (StringUtil.isNullOrEmpty(remark)) {
					showToast("申请理由不能为空！", 3);
				} else {
					applyAsync(remark);
				}
			}
		};
	}
	
	private void applyAsync(final String remark) {
		try {
			// While a request is still running, further taps are ignored, so repeated taps send
			// only one refund request.
			if (mTrdApply != null && mTrdApply.isAlive()) {
				return;
			}
			// A previous thread that has finished is dropped; interrupting a dead thread has no
			// effect.
			if (mTrdApply != null) {
				mTrdApply.interrupt();
				mTrdApply = null;
			}
			mTrdApply = new Thread(){
				public void run() {					
					// The network call runs on this worker thread, and its result goes through the
					// handler because views may only be touched on the main thread.
					APIResult<String> result = ShopOrderSvc.ApplyRefund(mAppContext, orderCode, remark);
					Message msg = Message.obtain();
					msg.obj = result;
					mHdrApply.sendMessage(msg);
				};
			};
			
			mTrdApply.start();			
		} catch (Exception e) {
			Log.d("applyAsync", e.toString());
		}
	}

}
