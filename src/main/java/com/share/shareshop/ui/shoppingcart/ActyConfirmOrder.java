/*
 * Builds the confirmation screen for a cart order, in which each shop in CompanyShopCart carries
 * its own sell type, pay type, address, invoice and remark. The model comes either from the
 * tuanmiaoordermodel intent extra or from ShopCartSvc.GetConfirmOrder for the current city.
 * Adapter callbacks open dialogs that edit the shop entries in place and then call RereshView to
 * redraw the list and the total. An address change runs as a chain: the address chooser, then
 * onActivityResult, loadAddressAsync and loadCheckIsDeliveryRangeAsync, all working on
 * mCurrCompanyConfirmOrder. ConfirmClick checks every shop, submits with OrderDown and, on
 * success, opens ActyCompleteOrder_ with the returned ids.
 */
package com.share.shareshop.ui.shoppingcart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.adapter.ConfirmOrderAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.UserShipingAddress;
import com.share.shareshop.adh.model.shopcart.CompanyConfirmOrder;
import com.share.shareshop.adh.model.shopcart.ConfirmOrderModel;
import com.share.shareshop.adh.model.shopcart.ConfirmOrderType;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.dialog.DialogCallList;
import com.share.shareshop.dialog.DialogConfirmOrderInvoice;
import com.share.shareshop.dialog.DialogConfirmOrderType;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.user.ActyAddressChoose_;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: ActyConfirmOrder
 * @Description: 普通商品的订单确认页面
 */
@EActivity(R.layout.acty_confirmorder)
public class ActyConfirmOrder extends ADHBaseActivity implements
		ConfirmOrderAdapter.ConfirmOrderOperate {

	@ViewById(R.id.confirmorder_list_pro)
	ListView mLvList;

	@ViewById(R.id.confirmorder_tv_hjyhprice)
	TextView mTvPrice;
	/**
	 * data
	 */
	private ConfirmOrderAdapter mConfirmOrderAdapter;
	/**
	 * RereshView gives the adapter mConfirmOrder.CompanyShopCart itself, so shop entries taken
	 * from that list and changed here are the same objects ConfirmClick checks and OrderDown
	 * submits.
	 */
	private ConfirmOrderModel mConfirmOrder;
	private ArrayList<CompanyConfirmOrder> mList = new ArrayList<CompanyConfirmOrder>();
	/**
	 * Only copied from RealityAmount in refreshTotalView; it is never summed from the shop
	 * entries.
	 */
	private double mRealityAmount = 0;// 合计价格

	/**
	 * The shop whose address is being changed. changeAddress sets it, and onActivityResult and
	 * both address callbacks read it, so only one address change can be in progress at a time.
	 */
	private CompanyConfirmOrder mCurrCompanyConfirmOrder;

	/**
	 * Analytics page name, switched to the group-buy/flash-sale name when IsMiao or IsTuan is set.
	 */
	private String statisticalName = "订单确认（普通商品）";

	/**
	 * Captured in onResume so onPageEnd in onPause closes the same page, even if loading changed
	 * statisticalName after the page was started.
	 */
	private String mStartedPageName;

	@AfterViews
	void onInitView() {
		initView();
		initData();
	}

	void initView() {
		mNavBar.mTvTitle.setText(R.string.confirmorder_title);
		mNavBar.mBtnRight.setVisibility(View.GONE);

		mConfirmOrderAdapter = new ConfirmOrderAdapter(mAppContext, mList, this);
		mLvList.setAdapter(mConfirmOrderAdapter);
	}

	void initData() {
		showProgreessDialog();
		Intent intent = getIntent();
		ConfirmOrderModel cOrder = (ConfirmOrderModel) intent
				.getSerializableExtra("tuanmiaoordermodel");
		// A model passed by the caller skips the network call, so the progress dialog is shown and
		// closed at once.
		if (cOrder != null) {
			dismissProgressDialog();
			this.mConfirmOrder = cOrder;
			if (mConfirmOrder.IsMiao || mConfirmOrder.IsTuan) {
				statisticalName = "订单确认（团购或秒杀）";
			}
			RereshView();
		} else {
			loadDataAsync();
		}
	}

	@Background
	void loadDataAsync() {
		APIResult<ConfirmOrderModel> result = ShopCartSvc.GetConfirmOrder(
				mAppContext, PreferenceUtils.getCurrCityId(mAppContext));
		loadDataCallBack(result);
	}

	@UiThread
	void loadDataCallBack(APIResult<ConfirmOrderModel> result) {
		dismissProgressDialog();
		// On a null result or Data, only the progress dialog closes; mConfirmOrder stays null and
		// ConfirmClick then returns without doing anything.
		if (result != null && result.Data != null) {
			this.mConfirmOrder = result.Data;
			if (mConfirmOrder.IsMiao || mConfirmOrder.IsTuan) {
				statisticalName = "订单确认（团购或秒杀）";
			}
			RereshView();
		}
	}

	@Click(R.id.confirmorder_btn_confirm)
	void ConfirmClick() {
		MobclickAgent.onEvent(this, "click_orderconfirm_confirm");
		if (mConfirmOrder == null) {
			return;
		}
		// 验证是否有门店未选地址商品
		int index = 0;
		// Stops at the first shop that fails IsDeliveryAmount, or that uses SellType 2 with no
		// address id, and scrolls to it; index counts from 1, so when the third shop fails the
		// list scrolls to position 2.
		for (CompanyConfirmOrder item : mConfirmOrder.CompanyShopCart) {
			index++;
			if (!item.IsDeliveryAmount
					|| (item.SellType.Id == 2 && StringUtil
							.isNullOrEmpty(item.Address.Id))) {
				mLvList.smoothScrollToPosition(index - 1);
				return;
			}
		}

		// Filled in just before submission, so every order sent carries the client type and the
		// device model.
		mConfirmOrder.ClientType = 2;
		mConfirmOrder.ClientMobileType = Build.MODEL;

		showProgreessDialog();
		loadComfirmAsync(mConfirmOrder);
	}

	@Background
	void loadComfirmAsync(ConfirmOrderModel coModel) {
		APIResult<String> result = ShopCartSvc.OrderDown(mAppContext, coModel);
		loadComfirmCallBack(result);
	}

	@UiThread
	void loadComfirmCallBack(APIResult<String> result) {
		dismissProgressDialog();
		// On success the cart fragment and the cart count in ActyMain are refreshed, and this
		// screen is replaced by ActyCompleteOrder_, which reads result.Data as
		// completeorder_orderids.
		if (result.Code == 0) {
			ActyMain.getInstance().getShopCartFrag().refreshView();
			ActyMain.getInstance().showCartNumberAsync();

			Intent intent = new Intent(mActivity, ActyCompleteOrder_.class);
			intent.putExtra("completeorder_orderids", result.Data);
			startActivity(intent);
			mActivity.finish();
		} else {
			showToast(result.Msg);
		}
	}

	/**
	 * @Title: RereshView
	 * @Description: 刷新ListView 和 合计价格
	 */
	private void RereshView() {
		// The adapter gets the model's list by reference each time, so the total is refreshed
		// before notifyDataSetChanged redraws the rows.
		mConfirmOrderAdapter.setList(mConfirmOrder.CompanyShopCart);
		refreshTotalView();
		mConfirmOrderAdapter.notifyDataSetChanged();
	}

	/**
	 * @Title: refreshTotalView
	 * @Description: 刷新合计
	 */
	private void refreshTotalView() {
		if (mConfirmOrder != null) {
			// If mConfirmOrder is null, the previous amount is shown, which is 0 at first.
			mRealityAmount = mConfirmOrder.RealityAmount;
		}
		// For example, an amount of 25.0 shows as "实付金额：￥25.00".
		mTvPrice.setText("实付金额：￥" + String.format("%.2f", mRealityAmount));
	}

	// ===================接口回调=================

	@Override
	public void callPhone(CompanyConfirmOrder companyConfirmOrder) {
		MobclickAgent.onEvent(this, "click_orderconfirm_callshop");
		if (companyConfirmOrder.Linker == null
				|| companyConfirmOrder.Linker.size() == 0) {
			showToast("暂无商家电话！");
			return;
		}
		DialogCallList dialog = new DialogCallList(mActivity,
				companyConfirmOrder.Linker, "");
		dialog.show();
	}

	@Override
	public void changeSellType(final CompanyConfirmOrder companyConfirmOrder) {
		Dialog dialog = new DialogConfirmOrderType(mActivity, mAppContext,
				companyConfirmOrder.SellType, companyConfirmOrder.SellTypeList,
				false, new DialogConfirmOrderType.ConfirmListener() {
					@Override
					public void onConfirm(ConfirmOrderType orderType) {
						// For SellType 2 on an order that is not a flash sale, IsDeliveryAmount
						// becomes false when ShippingAmount is positive and RealityPrice is below
						// it (ShippingAmount 20 with RealityPrice 15 gives false, which blocks
						// ConfirmClick); every other case sets it true.
						companyConfirmOrder.SellType = orderType;
						if (companyConfirmOrder.SellType.Id == 2) {// 送货上门
							if (!mConfirmOrder.IsMiao && // 如果不是秒杀
									companyConfirmOrder.ShippingAmount > 0
									&& companyConfirmOrder.RealityPrice < companyConfirmOrder.ShippingAmount) {
								companyConfirmOrder.IsDeliveryAmount = false;
							} else {
								companyConfirmOrder.IsDeliveryAmount = true;
							}
						} else {
							companyConfirmOrder.IsDeliveryAmount = true;
						}

						// The pay type is reset to the new sell type's first option, or to an
						// empty ConfirmOrderType when it has none, so a pay type from the previous
						// sell type is never kept.
						companyConfirmOrder.SellType.PayTypeList = orderType.PayTypeList;

						// 切换支付类型默认从服务器数据的第一条
						if (orderType.PayTypeList != null
								&& orderType.PayTypeList.size() > 0)
							companyConfirmOrder.PayType = orderType.PayTypeList
									.get(0);
						else
							companyConfirmOrder.PayType = new ConfirmOrderType();
						RereshView();
					}
				});
		dialog.show();
	}

	@Override
	public void changePayType(final CompanyConfirmOrder companyConfirmOrder) {
		// The options are limited to the PayTypeList of the currently chosen sell type.
		Dialog dialog = new DialogConfirmOrderType(mActivity, mAppContext,
				companyConfirmOrder.PayType,
				companyConfirmOrder.SellType.PayTypeList, true,
				new DialogConfirmOrderType.ConfirmListener() {
					@Override
					public void onConfirm(ConfirmOrderType orderType) {
						companyConfirmOrder.PayType = orderType;
						RereshView();
					}
				});
		dialog.show();
	}

	@Override
	public void changeAddress(CompanyConfirmOrder companyConfirmOrder) {

		try {
			// The chooser gets type 1 and the current address id, when there is one; its result
			// arrives in onActivityResult.
			Intent intent = new Intent(mAppContext, ActyAddressChoose_.class);
			intent.putExtra("type", 1);
			if (companyConfirmOrder.Address.Id != null)
				intent.putExtra("addrBeanId", companyConfirmOrder.Address.Id);
			startActivityForResult(intent, 1001);
		} catch (Exception e) {
			Log.e("addr", e.toString());
		}
		// Recorded for the result chain even when launching the chooser throws.
		mCurrCompanyConfirmOrder = companyConfirmOrder;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without data the shop's current address id is loaded again; with data the chosen
		// address's Id is used. Either way, the details and the delivery range are fetched again.
		if (resultCode == RESULT_OK) {
			String addressId = mCurrCompanyConfirmOrder.Address.Id;
			if (data != null) {
				UserShipingAddress mAddrBean = (UserShipingAddress) data
						.getSerializableExtra("adressbean");
				addressId = mAddrBean.Id;
			}
			showProgreessDialog();
			loadAddressAsync(addressId);// 异步获取地址详情
		}
	}

	@Background
	void loadAddressAsync(String addressId) {
		APIResult<UserShipingAddress> result = MemberSvc.GetAddressById(
				mAppContext, addressId);
		loadAddressCallBack(result);
	}

	@UiThread
	void loadAddressCallBack(APIResult<UserShipingAddress> result) {
		// The whole Address object is replaced first, because the range check reads its CompLat
		// and ComPLon.
		mCurrCompanyConfirmOrder.Address = result.Data;
		loadCheckIsDeliveryRangeAsync();
	}

	@Background
	void loadCheckIsDeliveryRangeAsync() {
		// Compares the shop's MapLat/MapLng with the new address coordinates against the shop's
		// DeliveryDistance; the answer goes into IsDeliveryRange.
		APIResult<Boolean> result = ShopCartSvc.CheckIsDeliveryRange(
				mAppContext, mCurrCompanyConfirmOrder.MapLat,
				mCurrCompanyConfirmOrder.MapLng,
				mCurrCompanyConfirmOrder.Address.CompLat,
				mCurrCompanyConfirmOrder.Address.ComPLon,
				mCurrCompanyConfirmOrder.DeliveryDistance);
		loadCheckIsDeliveryRangeCallBack(result);
	}

	@UiThread
	void loadCheckIsDeliveryRangeCallBack(APIResult<Boolean> result) {
		dismissProgressDialog();
		mCurrCompanyConfirmOrder.IsDeliveryRange = result.Data;
		RereshView();
	}

	@Override
	public void updateInvoice(final CompanyConfirmOrder companyConfirmOrder) {
		Dialog dialog = new DialogConfirmOrderInvoice(mActivity, mAppContext,
				companyConfirmOrder.Invoice.IsInvoice,
				companyConfirmOrder.Invoice.InvoiceType,
				companyConfirmOrder.Invoice.InvoiceTitle,
				companyConfirmOrder.Invoice.InvoiceBody,
				companyConfirmOrder.Invoice.InvoiceList,
				new DialogConfirmOrderInvoice.InvoiceConfirmListener() {
					@Override
					public void onInvoiceConfirm(boolean isInvoice,
							String invoiceType, String invoiceTitle,
							String invoiceBody) {
						// All four invoice fields are overwritten together from the dialog's
						// answer, then the list is redrawn.
						companyConfirmOrder.Invoice.IsInvoice = isInvoice;
						companyConfirmOrder.Invoice.InvoiceType = invoiceType;
						companyConfirmOrder.Invoice.InvoiceTitle = invoiceTitle;
						companyConfirmOrder.Invoice.InvoiceBody = invoiceBody;
						RereshView();
					}
				});
		dialog.show();
	}

	@Override
	public void getOrderRemark(CompanyConfirmOrder companyConfirmOrder,
			String orderremark) {
		// Only stores the text; no redraw follows.
		companyConfirmOrder.OrderRemark = orderremark;
	}

	@Override
	public void onResume() {
		super.onResume();
		mStartedPageName = statisticalName;
		MobclickAgent.onPageStart(mStartedPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mStartedPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void toShopDetail(CompanyConfirmOrder companyConfirmOrder) {
		MobclickAgent.onEvent(mActivity, "click_shoplist_shop");
		Bundle bundle = new Bundle();
		bundle.putString(UrlConstant.KEY_SHOPDETAILFRAG_ID,
				companyConfirmOrder.Id);
		bundle.putString(UrlConstant.KEY_SHOPDETAILFRAG_SHOP_NAME,
				companyConfirmOrder.Name);
		// Opens the store detail screen using the shop's Id.
		ActyJump.startStoreDetail(mActivity, companyConfirmOrder.Id);
	}
}
