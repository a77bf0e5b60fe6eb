/*
 * Feeds ShopBean rows to a list by pairing the row layout uc_biz_item with ShopViewHolder through
 * the ABaseAdapter base. Both mutators edit the list that getList returns.
 */
package com.share.shareshop.adpter;

import android.content.Context;

import com.share.shareshop.R;
import com.share.shareshop.adpter.viewholder.ShopViewHolder;
import com.share.shareshop.adpterx.ABaseAdapter;
import com.share.shareshop.adpterx.IViewHolder;
import com.share.shareshop.model.ShopBean;

import java.util.List;

/**
 * Browsed shops, in the shop list's row. addDatas appends, clearDatas empties; both redraw.
 */
public class CollectionShopAdapter extends ABaseAdapter<ShopBean> {

	public CollectionShopAdapter(Context context) {
		super(context, R.layout.uc_biz_item);
	}

	@Override
	protected IViewHolder<ShopBean> getViewHolder() {
		return new ShopViewHolder();
	}

	/**
	 * Appends rather than replaces, so repeated calls add up page after page; a null rows makes
	 * addAll throw.
	 */
	public void addDatas(List<ShopBean> rows) {
		getList().addAll(rows);
		notifyDataSetChanged();
	}

	public void clearDatas() {
		getList().clear();
		notifyDataSetChanged();
	}
}
