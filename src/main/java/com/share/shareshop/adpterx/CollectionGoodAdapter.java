/*
 * Lists collected products with GoodsViewHolder, handing both click listeners to every holder it
 * creates. addDatas appends rows to the current list and clearDatas empties it, and both redraw
 * the list.
 */
package com.share.shareshop.adpterx;

import android.content.Context;
import android.view.View;

import com.share.shareshop.R;
import com.share.shareshop.adpter.viewholder.GoodsViewHolder;
import com.share.shareshop.modelx.Product;

import java.util.List;

public class CollectionGoodAdapter extends ABaseAdapter<Product> {
	private View.OnClickListener showDetails,addCarListener;
	

	public CollectionGoodAdapter(Context context,View.OnClickListener showDetails,View.OnClickListener addCarListener) {
		super(context, R.layout.uc_collection_goods_item);
		this.showDetails = showDetails;
		this.addCarListener = addCarListener;
	}


	@Override
	protected IViewHolder<Product> getViewHolder() {
		return new GoodsViewHolder(showDetails,addCarListener);
	}

	/**
	 * Appends to the existing rows, where AAdapter.addList would replace them.
	 */
	public void addDatas(List<Product> rows) {
		getList().addAll(rows);
		this.notifyDataSetChanged();
	}
	
	public void clearDatas(){
		getList().clear();
		this.notifyDataSetChanged();
	}

}
