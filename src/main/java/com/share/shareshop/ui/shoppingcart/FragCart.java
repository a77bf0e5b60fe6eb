/*
 * Shows one store's shopping cart inside a parent FragShopCart, loading it from the server and
 * sending the user's edits (checking, deleting, quantity, delivery-type changes) as requests
 * through OnlineController. Each request carries a task id, and the results come back through
 * onPrepare, onRefresh and onFailed. Every task id handled in onRefresh replaces the whole
 * ShopCart with the parsed response, hands it to the adapter and refreshes the parent's totals.
 * The list adapter calls back into this class through CartOperate, while the parent drives it
 * through CartContentManager. When a returned cart has no sell-type groups, the parent is told to
 * drop this store's tab.
 */
package com.share.shareshop.ui.shoppingcart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrotor.tools.util.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.model.BizDetailModel;
import com.share.shareshop.adh.model.SellTypeModel;
import com.share.shareshop.adpterx.ListCartSellTypeAdapter;
import com.share.shareshop.controller.OnlineController;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.dialog.DialogUpdateProSum;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.modelx.CartActive;
import com.share.shareshop.modelx.CartProduct;
import com.share.shareshop.modelx.CartSellType;
import com.share.shareshop.modelx.SellType;
import com.share.shareshop.modelx.ShopCart;
import com.share.shareshop.modelx.StoreSimple;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.ui.shop.ActyShopOrder;
import com.share.shareshop.util.ActyJump;

import java.util.ArrayList;

/**
 * 购物车内容视图
 */
public class FragCart extends BaseFragment implements FragShopCart.CartContentManager,ListCartSellTypeAdapter.CartOperate{
	
	/**
	 * Task id for loading the cart. onPrepare skips the progress dialog only for this id, so loads
	 * and refreshes run without a blocking dialog.
	 */
	private static final int TASKID_SHOPCART = 208;
	/** 修改商品 */
	private static final int TASKID_CHECKCARTPRODUCT = 209;
	/** 修改卖家类型 */
	private static final int TASKID_CHECKCARTSELLTYPE = 210;
	/** 修改店铺 */
	private static final int TASKID_CHECKCARTSTORE = 211;
	/** 删除商品 */
	private static final int TASKID_DELETECARTPRODUCT = 212;
	/** 修改商品数量 */
	private static final int TASKID_UPDATECARTPROSUM = 213;
	/** 转换购物车送货方式 - 商品 */
	private static final int TASKID_TRANSCARTPRO = 214;
	/** 切换订单类型 */
	private static final int TASKID_TRANSCARTSELLTYPE = 215;
	
	/**
	 * The creator must put a StoreSimple under this key in the fragment arguments; initData reads
	 * it on first creation.
	 */
	static final String BUNDLEKEY_STORESIMPLE = "bundlekey_storesimple";
	
	private StoreSimple storeSimple;
	private ShopCart shopCart;
	
	/**
	 * Stays true until the first onCreateView finishes. Later view recreations then reuse the
	 * existing cart and adapter and send no new load request.
	 */
	private boolean isNewObject = true;
	
	private ListView listViewTypes;
	private ListCartSellTypeAdapter sellTypeAdapter;
	
	public FragCart() {
		
	}
	

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_cart, null);
		// initData must run before initView, because initView attaches the adapter that initData
		// creates.
		initData();
		initView(v);
		if(isNewObject){
			refreshContent();
		}
		isNewObject = false;
		return v;
	}
	
	
	private void initData() {
		if(isNewObject){
			Bundle data = getArguments();
			storeSimple = (StoreSimple) data.getSerializable(BUNDLEKEY_STORESIMPLE);

			// An empty cart gives the adapter a model to draw before the first response arrives.
			shopCart = new ShopCart();
			sellTypeAdapter = new ListCartSellTypeAdapter(getActivity(), shopCart, this);
		}
	}
	
	private void initView(View v) {
		listViewTypes = (ListView) v.findViewById(R.id.fracartcontent_list_types);
		listViewTypes.setAdapter(sellTypeAdapter);
	}
	@Override
	public void onPrepare(int taskId) {
		// Only the cart load goes without a dialog. onRefresh and onFailed dismiss it for every
		// task, whether or not one was shown.
		if(taskId != TASKID_SHOPCART){
    		showProgreessDialog();
		}
	}
	@Override
	public void onRefresh(int taskId, Object... params) {
		dismissProgressDialog();
		// The first parameter is taken as the ResponseJson for every task id.
		ResponseJson responseJson = (ResponseJson) params[0];
		switch (taskId) {
		case TASKID_SHOPCART:
		case TASKID_CHECKCARTPRODUCT:
		case TASKID_CHECKCARTSELLTYPE:
		case TASKID_CHECKCARTSTORE:
		case TASKID_DELETECARTPRODUCT:
		case TASKID_UPDATECARTPROSUM:
		case TASKID_TRANSCARTPRO:
		case TASKID_TRANSCARTSELLTYPE:
			// The server returns the whole cart after each operation, so the local cart is
			// replaced rather than patched. A null result is handled by refreshParentTotalView and
			// the emptiness check below.
			shopCart = JSON.parseObject(responseJson.getData(), ShopCart.class);
			sellTypeAdapter.setShopCart(shopCart);
			
			// Totals are pushed to the parent before the list redraws, so footer and rows show the
			// same cart.
			refreshParentTotalView();
			sellTypeAdapter.notifyDataSetChanged();
			
			// A null cart, a null group list or an empty group list all count as an empty cart for
			// this store.
			if(shopCart == null || shopCart.getCompanySellTypesShopCar() == null || shopCart.getCompanySellTypesShopCar().size() == 0){
				removeParentTabStore();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onFailed(int taskId, int errorCode, String errorMsg) {
		dismissProgressDialog();
		// The error code and message are not shown; any failed task gives the same toast.
		ToastUtils.show(getActivity(), "请求失败", 2);
	}
	
	
	@Override
	public void refreshParentTotalView() {
		FragShopCart fraCart = (FragShopCart) getParentFragment();
		// The parent's totals are updated only when its selected store has this fragment's company
		// id, so a response for another store leaves them untouched. A null cart shows zero
		// amounts and an unchecked select-all.
		if(fraCart != null && fraCart.getSelectedStore() != null && fraCart.getSelectedStore().getCompanyID().equals(storeSimple.getCompanyID())){
			if(shopCart != null){
				fraCart.refreshTotalView(shopCart.getShopCarTotalAmount(), shopCart.getShopCarPreferentialTotalAmount(), shopCart.isCheckedAll());
			}else{
				fraCart.refreshTotalView(0d, 0d, false);
			}
		}
	}
	
	@Override
	public boolean changeEditable() {
		// Flips edit mode and returns the new state, e.g. a non-editable list becomes editable and
		// true is returned.
		sellTypeAdapter.setEditable(!sellTypeAdapter.isEditable());
		sellTypeAdapter.notifyDataSetChanged();
		return sellTypeAdapter.isEditable();
	}
	@Override
	public ShopCart getContentShopCart() {
		return shopCart;
	}
	@Override
	public boolean contentIsEditable() {
		// Answers false while no adapter exists yet, before the first onCreateView.
		return sellTypeAdapter == null ? false : sellTypeAdapter.isEditable();
	}
	@Override
	public void refreshContent() {
		if(storeSimple != null){
			// The request is skipped when no store was passed in the arguments.
			OnlineController.requestShopCart(TASKID_SHOPCART, this, ShareCookie.getUserBean().getUserId(), storeSimple.getCompanyID());
		}
	}
	
	@Override
	public void changeCartStoreCheck() {
		if(storeSimple != null){
			// Sends the opposite of the cart's current all-checked flag: a fully checked cart is
			// unchecked, otherwise every item is checked.
			OnlineController.requestChangeCartStoreChecked(TASKID_CHECKCARTSTORE, this, !shopCart.isCheckedAll(), ShareCookie.getUserBean().getUserId(), storeSimple.getCompanyID());
		}
	}

	@Override
	public void changeProductChecked(boolean isChecked, CartProduct cartProduct) {
		// Product-level requests identify the item only by its primary key, with no user or
		// company id.
		OnlineController.requestChangeCartProChecked(TASKID_CHECKCARTPRODUCT, this, isChecked, cartProduct.getProPrimaryKey());
	}

	@Override
	public void changeSellTypeChecked(boolean isCheckd, CartSellType cartSellType) {
		// A sell-type group is identified by the user, the store's company id and the group's
		// company sell number.
		OnlineController.requestChangeCartTypeChecked(TASKID_CHECKCARTSELLTYPE, this, ShareCookie.getUserBean().getUserId(), storeSimple.getCompanyID(), cartSellType.getCompanySellNumber(), isCheckd);
	}

	@Override
	public void deleteCartProduct(final CartProduct cartProduct) {
		OnlineController.requestDeleteCartPro(TASKID_DELETECARTPRODUCT, this, cartProduct.getProPrimaryKey());
	}

	@Override
	public void updateCartProductSum(int newNum, CartProduct cartProduct) {
		OnlineController.requestUpdateCartProSum(TASKID_UPDATECARTPROSUM, this, cartProduct.getProPrimaryKey(), newNum);
	}

	@Override
	public void showDialogUpdateProSum(final CartProduct cartProduct) {
		// The bound passed is the stock, so a stock of 5 gives 5.
		Dialog dialogUpdateProSum = new DialogUpdateProSum(getActivity(), cartProduct.getProNumber(), cartProduct.getProStock(), new DialogUpdateProSum.ConfirmNumListener() {
			@Override
			public void onConfirmNum(int num) {
				updateCartProductSum(num, cartProduct);
			}
		});
		dialogUpdateProSum.show();
	}
	
	@Override
	public void getGift(CartActive cartActive, int sellTypeId) {
		// The sell type id is sent as a string, together with the activity id and gift number of
		// the clicked promotion.
		ActyJump.startGifProduct(193, getActivity(), getParentFragment(), storeSimple.getCompanyID(), cartActive.getCompanyActivityID(), String.valueOf(sellTypeId), cartActive.getGiftNumber());
	}
	@Override
	public void goActives(CartActive cartActive) {
		ActyJump.startSalesActivity(getActivity(), storeSimple.getCompanyName(), storeSimple.getCompanyID(), cartActive.getCompanyActivityID());
	}
	@Override
	public void transCartProduct(final CartProduct cartProduct) {
		// which is the index of the tapped item. The dialog is built from the same
		// getProTransformOrderType list, so the index selects the matching order type.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//直接获取在下面的集合中的选项值
				OnlineController.requestTransCartPro(TASKID_TRANSCARTPRO, FragCart.this, cartProduct.getProPrimaryKey(), (Integer) cartProduct.getProTransformOrderType().get(which));
			}
		};
		Dialog dialog = AlertDialogFactory.createDialogChooseSellType(getActivity(), cartProduct.getProTransformOrderType(), listener);
		dialog.show();
	}
	@Override
	public void transCartSellType(final CartSellType cartSellType) {
		// Works like transCartProduct, but converts a whole sell-type group, identified as in
		// changeSellTypeChecked.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//直接获取在下面的集合中的选项值
				OnlineController.requestTransCartSellType(TASKID_TRANSCARTSELLTYPE, FragCart.this, ShareCookie.getUserBean().getUserId(), storeSimple.getCompanyID()
						,cartSellType.getCompanySellNumber(), (Integer) cartSellType.getSellTypeTransformOrderType().get(which));
			}
		};
		Dialog dialog = AlertDialogFactory.createDialogChooseSellType(getActivity(), cartSellType.getSellTypeTransformOrderType(), listener);
		dialog.show();
	}
	
	@Override
	public void mergeCartSellType(final CartSellType cartSellType) {
		// Opens the store order screen. It converts the store's sell types into SellTypeModel
		// entries and preselects this group's company sell number as the pick type.
		Intent intent = new Intent(getActivity(), ActyShopOrder.class);
		//设置Bundle数据
		BizDetailModel model = new BizDetailModel();
		model.Id = storeSimple.getCompanyID();
		ArrayList<SellTypeModel> sellTypes = new ArrayList<SellTypeModel>();
		for (SellType st : storeSimple.getSysCompanySellTypeList()) {
			SellTypeModel stypeModel = new SellTypeModel();
			stypeModel.SellTypeId = st.getSellTypeId();
			stypeModel.SellTypeName = st.getSellTypeName();
			sellTypes.add(stypeModel);
		}
		model.SellTypeList = sellTypes;
		intent.putExtra("intentkey_store_detail", model);
		//设置Intent数据 - 选择的配送方式
		intent.putExtra("intentkey_int_picktype", cartSellType.getCompanySellNumber());
		startActivity(intent);
	}
	@Override
	public void toProDetail(CartProduct cartProduct, int sellTypeId) {
		// Only the product id is passed to the detail screen.
		Intent intentProDetail = new Intent(getActivity(), ActyProductDetail.class);
		intentProDetail.putExtra("intentkey_string_detailid", cartProduct.getProID());
		startActivity(intentProDetail);
	}
	private void removeParentTabStore() {
		// The parent removes the tab by company id; nothing happens when there is no parent.
		FragShopCart fraCart = (FragShopCart) getParentFragment();
		if(fraCart != null){
			fraCart.removeTabStore(storeSimple.getCompanyID());
		}
	}
}
