/*
 * Shows product search results from URL_SEARCHGOODS as a list, with BaseListView parsing replies
 * as GoodEntityV2. The hosting fragment supplies the loading and empty views, and the two click
 * listeners are handed to each row's GoodsViewHolder; a tap on a whole row opens that product's
 * detail screen.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.support.http.HttpParams;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstantV2;
import com.share.shareshop.adpter.viewholder.GoodsViewHolder;
import com.share.shareshop.modelx.GoodEntityV2;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.base.BaseListView;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.share.shareshop.util.ActyJump;

/**
 * 列表
 */
public class GoodsListView extends BaseListView<Product> implements BaseListView.OnCompleteListener {
	private LayoutInflater mInflater;
	private View mContentView;
	private OnClickListener showDetails;
	private OnClickListener addCart;
	private BaseFragment mBase;

	public GoodsListView(ShareBaseFragActivityCommon mContext, View contentView, LayoutInflater mInflater, BaseFragment mBase, HttpParams mParam, OnClickListener showDetails, OnClickListener addCart) {
		super(mContext);
		this.mContentView = contentView;
		this.mInflater = mInflater;
		this.mBase = mBase;
		this.showDetails = showDetails;
		this.addCart = addCart;

		setParseClass(GoodEntityV2.class);
		// The view listens to its own load completion to swap the fragment's loading view for the
		// content or an empty state.
		setonCompleteListener(this);
		setRequest(UrlConstantV2.URL_SEARCHGOODS, mParam);
	}
	
	@Override
	public void onComplete() {
		mBase.hideLoadingView(mContentView);
		// A missing or empty list after loading swaps in the fragment's no-data view.
		if (list == null || list.size() == 0)
			mBase.initErrorViewWithNoData(mContentView);
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		// Rows are recycled: a row is inflated and given a holder stored in its tag only when no
		// convertView is passed.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.uc_collection_goods_item, parent, false);
			holder = new GoodsViewHolder(showDetails, addCart);
			holder.createView(convertView);
			convertView.setTag(holder);
		} else
			holder = (GoodsViewHolder) convertView.getTag();
		
		final Product entity = list.get(position);
		holder.buildData(position, entity );
		
		// The row listener is replaced on every bind so a recycled row opens the product it now
		// shows.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActyJump.startProDetail((Context) context, entity.getID());
			}
		});
		
		return convertView;
	}

}
