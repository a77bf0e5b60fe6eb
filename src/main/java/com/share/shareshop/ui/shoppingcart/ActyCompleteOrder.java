/*
 * Shows the orders just placed and lets the user pay for each one, call its shop or open its
 * detail. initData reads the order ids from the launching intent. loadDataAsync fetches the list
 * on a background thread, and loadDataCallBack fills the adapter or shows the empty view on the UI
 * thread. The adapter reaches back through callPhone, toOrderDetail and toPayOrHome. Payment goes
 * either through a UnionPay transaction number, whose result comes back in onActivityResult, or
 * through a payment setting handed to MainPay together with mHandler.
 */
package com.share.shareshop.ui.shoppingcart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.adapter.CompleteOrderAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.SysCompanyPaySetModel;
import com.share.shareshop.adh.model.shopcart.CompleteOrderModel;
import com.share.shareshop.adh.services.PublicSvc;
import com.share.shareshop.adh.services.ShopOrderSvc;
import com.share.shareshop.dialog.DialogCallList;
import com.share.shareshop.dialog.DialogCompleteOrderPay;
import com.share.shareshop.pay.fiapay.CacelCallBack;
import com.share.shareshop.pay.fiapay.MainPay;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.Log;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: ActyCompleteOrder
 * @Description: 订单完成
 */
@EActivity(R.layout.acty_completeorder)
public class ActyCompleteOrder extends ADHBaseActivity implements
		CompleteOrderAdapter.CompleteOrderOperate {

	@ViewById(R.id.completeorder_list)
	ListView mLvList;
	@ViewById(R.id.completeorder_nodata)
	LinearLayout llNodata;

	/**
	 * mList starts empty so the adapter built in initView has a list before the fetch returns;
	 * loadDataCallBack later points it at the fetched list.
	 */
	private CompleteOrderAdapter mAdapter;
	private ArrayList<CompleteOrderModel> mList = new ArrayList<CompleteOrderModel>();

	/**
	 * Read from the extra completeorder_orderids in initData and passed unchanged to
	 * GetCompleteOrderList, including on each reload after the pay dialog is confirmed.
	 */
	private String mOrderIds;// 订单Id
	/**
	 * 银联支付 配置
	 */
	private String mMode = UrlConstant.UIONPAY_MODE;
	/**
	 * Return codes of UPPayAssistEx.startPay; either one opens the install prompt in
	 * getUnionPayTNCallBack.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * Handed to MainPay.payDetail; a message with what 888 is ignored and any other message shows
	 * a payment failure toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 888) {
				return;
			}
			showToast("支付失败！");
		}

	};

	/**
	 * Runs after the views are injected, so initView can use mNavBar and mLvList before initData
	 * starts loading.
	 */
	@AfterViews
	void onInitView() {
		initView();
		initData();
	}

	void initView() {
		mNavBar.mTvTitle.setText(R.string.completeorder_title);
		mNavBar.mBtnRight.setVisibility(View.GONE);
		mAdapter = new CompleteOrderAdapter(mAppContext, mList, this);
		mLvList.setAdapter(mAdapter);
	}

	void initData() {
		mOrderIds = getIntent().getStringExtra("completeorder_orderids");
		showProgreessDialog();
		loadDataAsync();
	}

	/**
	 * The service call blocks, so it runs off the UI thread and hands its result to
	 * loadDataCallBack, which runs on the UI thread.
	 */
	@Background
	void loadDataAsync() {
		APIResult<ArrayList<CompleteOrderModel>> result = ShopOrderSvc
				.GetCompleteOrderList(mAppContext, mOrderIds);
		loadDataCallBack(result);
	}

	@UiThread
	void loadDataCallBack(APIResult<ArrayList<CompleteOrderModel>> result) {
		dismissProgressDialog();
		// A null Data and an empty list are treated alike and both show the no-data layout instead
		// of the list.
		if (result.Data != null && result.Data.size() > 0) {
			llNodata.setVisibility(View.GONE);
			mLvList.setVisibility(View.VISIBLE);
			this.mList = result.Data;
			mAdapter.setList(mList);
			mAdapter.notifyDataSetChanged();
		} else {
			llNodata.setVisibility(View.VISIBLE);
			mLvList.setVisibility(View.GONE);
		}

	}

	@Override
	public void callPhone(CompleteOrderModel completeOrderModel) {
		MobclickAgent.onEvent(this, "click_orderconfirm_callshop");
		// A null or empty Linker list shows a toast rather than an empty call dialog.
		if (completeOrderModel.Linker == null
				|| completeOrderModel.Linker.size() == 0) {
			showToast("暂无商家电话！");
			return;
		}
		DialogCallList dialog = new DialogCallList(mActivity,
				completeOrderModel.Linker, "");
		dialog.show();
	}

	@Override
	public void toOrderDetail(CompleteOrderModel completeOrderModel) {
		ActyJump.startOrderDetail(mActivity, completeOrderModel.OrderId);
		// Finishes this screen so going back from the detail does not return here.
		this.finish();
	}

	@Override
	public void toPayOrHome(final CompleteOrderModel completeOrderModel,
			final View v) {
		// PayTypeId "3" skips payment and opens index tab 0; any other value greys out and
		// disables the pressed button and shows the pay dialog. Confirming that dialog reloads the
		// list through initData, and cancelling restores the hover colour and re-enables the
		// button.
		if (completeOrderModel.PayTypeId.equals(String.valueOf(3))) {
			ActyJump.startIndexTabActivity(mAppContext, 0);
		} else {
			final TextView tvSubmit = (TextView) v;
			Resources resource = mAppContext.getResources();
			final ColorStateList tvSubmitCsl = resource
					.getColorStateList(R.color.shoppingcart_property);
			final ColorStateList tvSubmitCslHover = resource
					.getColorStateList(R.color.shoppingcart_hjprice);
			tvSubmit.setTextColor(tvSubmitCsl);
			tvSubmit.setEnabled(false);
			Dialog dialog = new DialogCompleteOrderPay(mActivity,
					new DialogCompleteOrderPay.ConfirmListener() {

						@Override
						public void onConfirm() {
							initData();
						}
					}, new DialogCompleteOrderPay.CancelListener() {

						@Override
						public void onCancel() {
							tvSubmit.setTextColor(tvSubmitCslHover);
							tvSubmit.setEnabled(true);
						}
					});
			dialog.show();
			// "1" shows a progress dialog and fetches a UnionPay transaction number; "2" fetches
			// the payment setting for MainPay; any other value only shows the dialog.
			if (completeOrderModel.PayTypeId.equals(String.valueOf(1))) {
				showProgreessDialog("正在努力获取银联tn中，请稍候...");
				getUnionPayTNAsync(completeOrderModel.OrderCode,
						completeOrderModel.AccountPrice);
			} else if (completeOrderModel.PayTypeId.equals(String.valueOf(2))) {
				getPaySetAsync(completeOrderModel.OrderCode,
						completeOrderModel.AccountPrice,
						completeOrderModel.PayId);
			}
		}
	}

	/**
	 * 获取银联的TN
	 * 
	 * @param orderCode
	 * @param accountPrice
	 */
	@Background
	void getUnionPayTNAsync(String orderCode, double accountPrice) {
		APIResult<String> result = ShopOrderSvc.GetUnionpayTN(mAppContext,
				orderCode, accountPrice);
		getUnionPayTNCallBack(result);
	}

	@UiThread
	void getUnionPayTNCallBack(APIResult<String> result) {
		dismissProgressDialog();
		// A non-zero Code is a failure and its Msg is shown; with Code 0, Data is the transaction
		// number passed to startPay together with mMode.
		if (result.Code != 0) {
			showToast(result.Msg);
		} else {
			int ret = UPPayAssistEx.startPay(this, null, null, result.Data,
					mMode);
			// If the plugin is missing or outdated, no payment starts; the prompt's install button
			// calls installUPPayPlugin and the other button just closes it.
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
				Log.e(" plugin not found or need upgrade!!!");

				// 弹出对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								UPPayAssistEx.installUPPayPlugin(ActyCompleteOrder.this);
							}
						});

				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		}
	}

	/**
	 * 获取支付宝的配置数据
	 * 
	 * @param orderCode
	 * @param accountPrice
	 * @param payId
	 */
	@Background
	void getPaySetAsync(String orderCode, double accountPrice,
			String payId) {

		APIResult<SysCompanyPaySetModel> result = PublicSvc.GetPaySet(
				mAppContext, payId, orderCode);

		getPaySetCallBack(result, orderCode, accountPrice);
	}

	@UiThread
	void getPaySetCallBack(APIResult<SysCompanyPaySetModel> result,
			String orderCode, double accountPrice) {
		dismissProgressDialog();
		if (result.Code != 0) {
			showToast(result.Msg);
		} else {
			// 调用支付方法
			SysCompanyPaySetModel paySetModel = result.Data;
			MainPay pay = new MainPay(this, 10, true, new CacelCallBack() {

				@Override
				public void doCance() {
				}
			}, paySetModel);
			try {
				try {
					// Locale.US keeps '.' as the decimal separator whatever the device locale; for
					// example, 12.5 becomes "12.50".
					String total_fee = String.format(Locale.US, "%.2f", accountPrice);

					pay.payDetail(orderCode, "爱店汇订单支付", "爱店汇订单描述",
							total_fee, 0, mHandler);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("支付宝支付过程出错，支付未成功！");
				}
			} finally {
			}
		}
	}

	/** UnionPay, started with this activity, answers here with "pay_result": success, fail or cancel. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without data no dialog is shown; a missing or unrecognised pay_result falls through to
		// the cancelled message.
		if (data == null) {
			return;
		}
		String str = data.getStringExtra("pay_result");
		String msg = "用户取消了支付";
		if ("success".equalsIgnoreCase(str)) {
			msg = "支付成功，如果订单状态未改变，请稍后刷新！";
		} else if ("fail".equalsIgnoreCase(str)) {
			msg = "支付失败！";
		}
		new AlertDialog.Builder(this).setTitle("支付结果通知").setMessage(msg)
				.setNegativeButton("确定", null).show();
	}
}
