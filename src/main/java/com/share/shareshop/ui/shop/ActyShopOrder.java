/*
 * Hosts the shop order list in a FragShopOrder_ fragment. It reads a BizDetailModel, a sell-type
 * index and a search flag from the intent, and passes the shop id, the sell-type list, the index
 * and the flag to the fragment as arguments. initData must run first: without a model under
 * INTENTKEY_STORE_DETAIL, biz is null and biz.Id throws. A missing index stays -1 and a missing
 * flag stays false.
 */
package com.share.shareshop.ui.shop;

import android.os.Bundle;

import com.share.shareshop.adh.model.BizDetailModel;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;

public class ActyShopOrder extends ShareBaseFragActivityCommon {
	/** 查询，上个页面传入的sellType数组下标 */
	public static final String INTENTKEY_INT_PICKTYPE = "intentkey_int_picktype";
	/** 查询，传入的是否有查询条件 */
	public static final String INTENTKEY_BOOL_SEARCH = "intentkey_bool_search";
	public static final String INTENTKEY_STORE_DETAIL = "intentkey_store_detail";
	private BizDetailModel biz;
	private int pickType = -1;
	private boolean isSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		FragShopOrder_ fragShopDetail = new FragShopOrder_();
		Bundle bundle = new Bundle();
		bundle.putString("shop_oder_key_shop_id", biz.Id);
		bundle.putSerializable("shop_oder_key_sell_way",
				biz.SellTypeList);
		bundle.putInt("shop_oder_key_sell_way_position", pickType);
		bundle.putBoolean("shop_oder_key_issearch",
				isSearch);
		fragShopDetail.setArguments(bundle);
		changeFragment(fragShopDetail);
	}

	private void initData() {
		biz = (BizDetailModel) getIntent().getSerializableExtra(INTENTKEY_STORE_DETAIL);
		pickType = getIntent().getIntExtra(INTENTKEY_INT_PICKTYPE, pickType);
		isSearch = getIntent().getBooleanExtra(INTENTKEY_BOOL_SEARCH,
				isSearch);
	}
}
