/*
 * Shows a submitted order from a string map passed in the launching intent, and lets the user pay
 * for it or open the order list. onCreate reads the map, fills in the notice, the order details
 * and the payment icon, and decides whether the pay button is active. Pressing pay picks a path by
 * pay type. Type 1 fetches a transaction number over HTTP on a background task and hands it to the
 * UnionPay plugin through mHandler. Type 2 posts the company and pay ids to the server and starts
 * MainPay with the keys it returns; type 3 only shows a toast. The UnionPay plugin's outcome comes
 * back through onActivityResult, and page start and end are reported to analytics in onResume and
 * onPause.
 */
package com.share.shareshop.ui.shoppingcart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpClientAsync;
import com.android.support.http.HttpParams;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.model.SysCompanyPaySetModel;
import com.share.shareshop.model.BaseEntity;
import com.share.shareshop.model.PayFiaBean;
import com.share.shareshop.pay.fiapay.CacelCallBack;
import com.share.shareshop.pay.fiapay.MainPay;
import com.share.shareshop.ui.base.BaseFragmentActivity;
import com.share.shareshop.ui.user.ActyOrder;
import com.share.shareshop.util.BitmapUtil;
import com.share.shareshop.util.JsonUtil;
import com.share.uitool.base.Log;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class ActyOrderComplete extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Holds this activity so that anonymous listeners and callbacks can use it as a Context.
	 */
	private ActyOrderComplete mContext;
	private View mContentView;
	/**
	 * Shown only while the UnionPay transaction number is being fetched; mHandler dismisses it
	 * when the result arrives.
	 */
	private ProgressDialog mLoadingDialog;

	// 模式设置
	private String mMode = UrlConstant.UIONPAY_MODE;
	/**
	 * Return codes of UPPayAssistEx.startPay; either one makes mHandler offer to install the
	 * plugin.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private static final String TN_URL_01 = "http://interface.payshop.example/Service/Public/Unionpay/purchase.aspx";

	private TextView mNotice;
	private TextView mOderId;
	private TextView mGoodsNum;
	private TextView mPrice;
	private TextView mPayType;
	private TextView mShowOder;
	private TextView mSubmit;

	/**
	 * Order data from the intent extra "confirm_oder_key_map_info"; every view and payment step
	 * reads its keys, so initData must run before anything else touches it.
	 */
	private Map<String, String> mInfo;
	private ImageButton mBtnBack = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.acty_order_complete);

		initTitleView();
		initLoadingView(mContentView);

		// Must come after initTitleView, because initData goes on to fill every other view.
		initData();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		((TextView) findViewById(R.id.title_tv)).setText("订单提交成功");
		mBtnBack = (ImageButton) findViewById(R.id.title_left_img);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent bundle = getIntent();
		if (bundle != null) {
			// The extra is cast unchecked, so the sender must put a Map<String, String> under this
			// key.
			mInfo = (Map<String, String>) bundle.getSerializableExtra("confirm_oder_key_map_info");
		}
		Log.d("PayID : " + mInfo.get("PayId"));
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		// Each of these three steps needs mInfo, which initData has already set.
		initNoticeView();
		initOderDetailView();
		initButtonView();
		// Any exception while hiding the loading view is swallowed, so the details stay on screen
		// anyway.
		try {
			hideLoadingView(mContentView);
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化提示信息
	 */
	private void initNoticeView() {
		mNotice = (TextView) findViewById(R.shopcar_apply_oder_back.notice);
		mNotice.setText(mInfo.get("Remark"));
	}

	/**
	 * 初始化订单详情
	 */
	private void initOderDetailView() {
		mOderId = (TextView) findViewById(R.shopcar_apply_oder_back.id);
		mGoodsNum = (TextView) findViewById(R.shopcar_apply_oder_back.num);
		mPrice = (TextView) findViewById(R.shopcar_apply_oder_back.price);
		mPayType = (TextView) findViewById(R.shopcar_apply_oder_back.pay_type);

		mOderId.setText(mInfo.get("OrderCode"));
		mGoodsNum.setText(mInfo.get("ConfirmOderController_number"));
		mPrice.setText(mInfo.get("ConfirmOderController_price"));
		mPayType.setText(mInfo.get("ConfirmOderController_pay_name"));
		// The icon is stored in the map as a drawable resource id written as text; if it is
		// missing or not a number, parseInt throws and the pay type is shown with no icon.
		try {
			Drawable mShopNumbersREDRAWABLE = getResources().getDrawable(
					Integer.parseInt(mInfo.get("ConfirmOderController_pay_icon_res")));
			// setCompoundDrawables draws nothing unless bounds are set, so they are taken from the
			// drawable's minimum size.
			mShopNumbersREDRAWABLE.setBounds(0, 0, mShopNumbersREDRAWABLE.getMinimumWidth(),
					mShopNumbersREDRAWABLE.getMinimumHeight());
			mPayType.setCompoundDrawables(null, null, mShopNumbersREDRAWABLE, null);
		} catch (Exception e) {
		}

	}

	/**
	 * 初始化按钮
	 */
	private void initButtonView() {
		mShowOder = (TextView) findViewById(R.shopcar_apply_oder_back.show_oder);
		mSubmit = (TextView) findViewById(R.shopcar_apply_oder_back.submit);

		mShowOder.setOnClickListener(this);

		mSubmit.setOnTouchListener(BitmapUtil.VIEW_TOUCH_DARK);
		mShowOder.setOnTouchListener(BitmapUtil.VIEW_TOUCH_DARK);
		/**
		 * 仅当状态为2且不是货到付款时显示提交按钮
		 */
		if ("2".equals(mInfo.get("Status"))) {
			if (!"3".equals(mInfo.get("ConfirmOderController_pay_type"))) {
				mSubmit.setOnClickListener(this);
			} else {
				mSubmit.setVisibility(View.GONE);
			}
		} else {
			mSubmit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Uses the map's "ID" value; getOrderFromSerVer then decides what to do from Status and
		// pay type.
		case R.shopcar_apply_oder_back.submit:
			getOrderFromSerVer(mInfo.get("ID"));
			break;
		case R.shopcar_apply_oder_back.show_oder:
			// The second argument is passed as true here and on every other jump to the order list
			// in this class.
			turnToActivity(ActyOrder.class, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转支付
	 * 
	 * @param id
	 */
	private void getOrderFromSerVer(String id) {

		if ("1".equals(mInfo.get("Status"))) {
			showToast("暂不能付款，请等待商家确认后再付款！");
		} else {

			String comapyId = mInfo.get("CompanyId");
			String orderCode = mInfo.get("OrderCode");
			// 支付类型
			int payType = -1;
			// A missing or non-numeric pay type leaves -1, which falls to the default case, so
			// nothing happens beyond the log line.
			try {
				payType = Integer.parseInt(mInfo.get("ConfirmOderController_pay_type"));
			} catch (Exception e) {
			}
			switch (payType) {
			case 1:// 银联支付
				// The dialog is stored in mLoadingDialog so that mHandler can close it once
				// UninPayAsyn posts its result.
				mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取tn中,请稍候...", true);
				new UninPayAsyn().execute("ji");
				break;
			case 3:// 货到付款
				showToast("货到付款");
				break;
			// 支付宝支付
			case 2:
				getFiapayData(mInfo.get("CompanyId"), mInfo.get("PayId"));
				break;
			default:
				break;
			}
			Log.d("comapyId : " + comapyId + "\n orderCode : " + orderCode);
		}

	}

	/**
	 * 银联处理返回信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a result intent there is nothing to report, so no dialog is shown.
		if (data == null) {
			return;
		}
		String msg = "";
		/* 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消 */
		String str = data.getExtras().getString("pay_result");
		// Only "success" leaves this screen for the order list; the result dialog is still built
		// afterwards. Any value other than the three known ones gives an empty message.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			turnToActivity(ActyOrder.class, true);
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * 银联异步获取交易流水号
	 */
	private class UninPayAsyn extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.e(params.toString());
			String tn = null;
			try {
				// The order code and the amount from "AccountPrice" are joined into the query
				// string as they are, with no encoding.
				String url = TN_URL_01 + "?orderNumber=" + mInfo.get("OrderCode") + "&orderAmount=" + mInfo.get("AccountPrice");
				Log.d(url);
				URL myURL = new URL(url);
				URLConnection ucon = myURL.openConnection();
				// 120000 ms is a two-minute limit on connecting only; reading the response has no
				// timeout set here.
				ucon.setConnectTimeout(120000);
				InputStream is = ucon.getInputStream();
				int i = -1;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Reads the body one byte at a time until end of stream; baos.toString then
				// decodes it with the platform default charset.
				while ((i = is.read()) != -1) {
					baos.write(i);
				}
				tn = baos.toString();
				is.close();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// obtainMessage leaves what at 0, so this message never takes the 888 branch in
			// mHandler; on any exception tn stays null, which mHandler treats as a network
			// failure.
			Message msg = mHandler.obtainMessage();
			msg.obj = tn;
			mHandler.sendMessage(msg);
			return null;
		}
	}

	/**
	 * Runs on the main thread, where it is created, so it can show dialogs and start the plugin.
	 * It is also passed to MainPay, so it may receive messages from both payment paths.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("msg" + msg.obj);
			// Dismisses the dialog on every message, including those from MainPay, where no dialog
			// was opened in this class.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			// A message with what equal to 888 skips every check and goes straight to the order
			// list.
			if(msg.what == 888){
				
			    turnToActivity(ActyOrder.class, true);
			    return;
			}
			String tn = "";
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {

				tn = (String) msg.obj;
				/************************************************
				 * 
				 * 通过银联工具类启动支付插件
				 * 
				 ***********************************************/
				int ret = UPPayAssistEx.startPay(ActyOrderComplete.this, null, null, tn, mMode);
				// For any other return code nothing more is done here; the plugin's result arrives
				// later in onActivityResult.
				if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {

					Log.e(" plugin not found or need upgrade!!!");
					// 支付控件不存在或者有更新，此处可以跳转到应用商店下载支付控件或者提示升级
					AlertDialog.Builder builder = new AlertDialog.Builder(ActyOrderComplete.this);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
					// Here the negative button is the one that installs, and the positive button
					// only cancels.
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							UPPayAssistEx.installUPPayPlugin(ActyOrderComplete.this);
						}
					});

					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}

				Log.e("" + ret);
			}
		}
	};

	

	/**
	 * 获取支付宝支付所需参数
	 */
	private void getFiapayData(String COMPID, String PAYID) {
		HttpParams params = new HttpParams();
		params.put("CompanyID", COMPID);
		params.put("PayId", PAYID);
		Log.d(UrlConstant.url_seller_fiapay_search + "?" + params.toString());
		// The callback order is onHttpStarted first, then onHttpSuccess or onHttpFailure; each of
		// the last two closes the progress dialog that onHttpStarted opened.
		HttpClientAsync.getInstance().post(UrlConstant.url_seller_fiapay_search, params, new HttpCallBack() {
			@Override
			public void onHttpSuccess(Object obj) {
				dismissProgressDialog();
				BaseEntity item = (BaseEntity) obj;
				// A null entity and an entity whose success flag is false get the same network
				// toast.
				if (item != null && item.getSuccess()) {
					Log.e("entity===" + item);
					PayFiaBean bean = JsonUtil.getObject(item.getData(), PayFiaBean.class);
					SysCompanyPaySetModel paySetModel = new SysCompanyPaySetModel();
					paySetModel.Partner = bean.getPartner();
					paySetModel.RsaAlipayPublic = bean.getRsaAlipayPublic();
					paySetModel.RsaPrivate = bean.getRsaPrivate();
					paySetModel.Seller = bean.getSeller();
					// The cancel callback is empty, so cancelling inside MainPay leaves this
					// screen unchanged.
					MainPay pay = new MainPay(mContext, 10, true, new CacelCallBack() {

						@Override
						public void doCance() {
						}
					}, paySetModel);
					try {
						// mHandler is passed on, so MainPay's messages come back to the same
						// handler the UnionPay path uses.
						pay.payDetail(mInfo.get("OrderCode"), "云铺订单支付", "云铺订单描述", mInfo.get("AccountPrice"), 0, mHandler);
					} catch (Exception e) {
						e.printStackTrace();
						showToast("支付宝支付过程出错，支付未成功！");
					}
				} else {
					showToast("网络不给力..");
				}
			}

			@Override
			public void onHttpStarted() {
				showProgreessDialog();
			}

			@Override
			public void onHttpFailure(Exception e) {
				dismissProgressDialog();
				showToast("网络不给力..");
			}
		}, BaseEntity.class);
	}
	
	/***
	 * 
	 * @Description: 对外公开的onResume方法
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one given in onPause so that analytics can pair start
		// and end.
		MobclickAgent.onPageStart("订单提交成功");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("订单提交成功");
		MobclickAgent.onPause(this);
	}
}
