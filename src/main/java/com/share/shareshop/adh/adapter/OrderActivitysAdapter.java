/*
 * Lists the promotion activities of an order. Each row holds a nested products list and an
 * optional gifts list, with a divider between them. Each ViewHolder is created with the adapter's
 * mStatus and mOrderCode at that moment and passes them into OrderProductsAdapter together with
 * the activity's title and content. initData gives the inner lists new adapters on every bind and
 * has ListViewUtils recompute their heights.
 */
package com.share.shareshop.adh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velrotor.tools.util.ListViewUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.ShopOrderActiveModel;

import java.util.List;

public class OrderActivitysAdapter extends BaseAdapter {
	/**
	 * mStatus and mOrderCode are read only when a holder is created. Set them before the list lays
	 * out its first rows; later changes reach only rows inflated afterwards.
	 */
	public int mStatus;
	public String mOrderCode;
	private List<ShopOrderActiveModel> mLstActivity;
	private Activity mActivity;

	public OrderActivitysAdapter(List<ShopOrderActiveModel> lstActivity,
			Activity activity) {
		mLstActivity = lstActivity;
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return mLstActivity == null ? 0 : mLstActivity.size();
	}

	@Override
	public ShopOrderActiveModel getItem(int position) {
		return mLstActivity == null ? null : mLstActivity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.uc_orderdetail_activity, null);
			holder = new ViewHolder(convertView, mActivity, mStatus, mOrderCode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the list directly rather than through getItem.
		holder.initData(mLstActivity.get(position));
		return convertView;
	}

	private static class ViewHolder {

		private Activity mActivity;
		private Context mContext;
		private View mVSplit;
		private ListView mLvProducts;
		private ListView mLvGifts;
		private int mStatus;
		private String mOrderCode;

		public ViewHolder(View contentView, Activity activity, int status,
				String orderCode) {

			mActivity = activity;
			mContext = contentView.getContext();
			mStatus = status;
			mOrderCode = orderCode;

			mLvProducts = (ListView) contentView
					.findViewById(R.id.lv_orderdetail_item_products);
			mVSplit = contentView.findViewById(R.id.lv_orderdetail_item_split);
			mLvGifts = (ListView) contentView
					.findViewById(R.id.lv_orderdetail_item_gifts);
		}

		public void initData(ShopOrderActiveModel model) {
			// A null model leaves the row's earlier content in place.
			if (model != null) {
				mLvProducts.setAdapter(new OrderProductsAdapter(model.OrderGood,
						mActivity, mStatus, mOrderCode, model.ActiveTitle,model.ActiveContent));
				// The height is recomputed after each new adapter because the nested list's
				// content has changed.
				ListViewUtils.setListViewHeightBasedOnChildren(mLvProducts);

				// The gifts list and the divider show only when there is at least one gift. Both
				// are hidden when OrderGift is null or empty, so a recycled row cannot keep an
				// earlier order's gifts.
				if (model.OrderGift != null && model.OrderGift.size() > 0) {
					mLvGifts.setVisibility(View.VISIBLE);
					mVSplit.setVisibility(View.VISIBLE);

					mLvGifts.setAdapter(new OrderGiftsAdapter(model.OrderGift,
							mActivity));
					ListViewUtils.setListViewHeightBasedOnChildren(mLvGifts);
				} else {
					mLvGifts.setVisibility(View.GONE);
					mVSplit.setVisibility(View.GONE);
				}
			}
		}

	}

}
