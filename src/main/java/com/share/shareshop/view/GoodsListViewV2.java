/*
 * Product list view, usable from XML layouts, that parses replies as GoodEntityV2 and passes its
 * events out through one optional GoodsListViewV2Listenter. Row buttons report the Product tagged
 * on the clicked view, load completion asks the listener to hide the loading view or show the
 * empty state, and cart count and activity info updates from the base class are forwarded after
 * the base handling runs. Each forward is skipped when no listener is set, while a tap on a whole
 * row opens product detail directly.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.share.shareshop.R;
import com.share.shareshop.adpter.viewholder.GoodsViewHolder;
import com.share.shareshop.modelx.ActivityInfoEntity;
import com.share.shareshop.modelx.GoodEntityV2;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.ui.base.BaseListView;
import com.share.shareshop.util.ActyJump;

/**
 * 列表
 */
public class GoodsListViewV2 extends BaseListView<Product> implements
		BaseListView.OnCompleteListener {
	private LayoutInflater mInflater;

	public GoodsListViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private GoodsListViewV2Listenter goodsListViewV2Listenter;

	public interface GoodsListViewV2Listenter {
		void addCar(Product entity);

		void shopCarNum(String count);

		void showDetails(Product entity);

		void activityInfo(ActivityInfoEntity activityInfo);

		void hideLoadingView();
		
		void initErrorViewWithNoData();
		
	}

	public void setGoodsListViewV2Listenter(
			GoodsListViewV2Listenter goodsListViewV2Listenter) {
		this.goodsListViewV2Listenter = goodsListViewV2Listenter;
	}

	/**
	 * Expects the clicked view's tag to hold a Product; this listener is handed to every
	 * GoodsViewHolder in getView.
	 */
	private OnClickListener showDetailsLisenter = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Product entity =  (Product) v.getTag();
			if (goodsListViewV2Listenter != null) {
				goodsListViewV2Listenter.showDetails(entity);
			}
		}
	};
	private OnClickListener addCarLisenter = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Product entity =  (Product) v.getTag();
			if (goodsListViewV2Listenter != null) {
				goodsListViewV2Listenter.addCar(entity);
			}
		}
	};

	public GoodsListViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GoodsListViewV2(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		// No request URL is set here, unlike GoodsListView.
		setParseClass(GoodEntityV2.class);
		setonCompleteListener(this);
	}

	@Override
	public void onComplete() {
		// Without a listener, completion hides nothing and shows no empty state.
		if (goodsListViewV2Listenter != null) {
			goodsListViewV2Listenter.hideLoadingView();
			if (list == null || list.size() == 0)
				goodsListViewV2Listenter.initErrorViewWithNoData();
				
		}
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		// Same recycling as GoodsListView: a holder is created once per inflated row and kept in
		// its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.uc_collection_goods_item,
					parent, false);
			holder = new GoodsViewHolder(showDetailsLisenter, addCarLisenter);
			holder.createView(convertView);
			convertView.setTag(holder);
		} else
			holder = (GoodsViewHolder) convertView.getTag();

		final Product entity = list.get(position);
		holder.buildData(position, entity);

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActyJump.startProDetail(getContext(), entity.getID());
			}
		});

		return convertView;
	}

	@Override
	protected void shopCarNum(String count) {
		// The base class handles the count first; the listener hears it afterwards.
		super.shopCarNum(count);
		if (goodsListViewV2Listenter != null)
			goodsListViewV2Listenter.shopCarNum(count);
	}

	@Override
	protected void activityInfo(ActivityInfoEntity activityInfo) {
		// Same order as shopCarNum: base handling first, then the listener.
		super.activityInfo(activityInfo);
		if (goodsListViewV2Listenter != null)
			goodsListViewV2Listenter.activityInfo(activityInfo);
	}

}
