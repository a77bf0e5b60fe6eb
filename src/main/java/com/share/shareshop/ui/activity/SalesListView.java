/*
 * Goods list that adds an extra header inflated from listview_sales_head after the parent's own
 * header setup and exposes it through getHeadView.
 */
package com.share.shareshop.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.share.shareshop.R;
import com.share.shareshop.view.GoodsListViewV2;

/**
 * 创建一个Listview，添加headview
 */
class SalesListView extends GoodsListViewV2 {

	private View headView;

	public SalesListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SalesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SalesListView(Context context) {
		super(context);
	}

	@Override
	public void addTopHeader() {
		super.addTopHeader();
		// headView is null until addTopHeader runs; each later call inflates and adds another
		// header and replaces the stored one.
		headView = createHeadView();
		addHeaderView(headView);
	}

	public View getHeadView() {
		return headView;
	}

	/**
	 * 创建头部
	 */
	private View createHeadView() {
		return inflate(getContext(), R.layout.listview_sales_head, null);
	}

}
