/*
 * Binds a list of order gift items to list rows, one ShopOrderGoodModel per row. getView inflates
 * the gift row layout only when no recycled view is offered, keeps the looked-up child views in a
 * ViewHolder stored as the view's tag, and then has the holder fill in picture, name, price and
 * quantity from the row's model.
 */
package com.share.shareshop.adh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.ShopOrderGoodModel;

import java.util.List;

public class OrderGiftsAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports zero rows and getItem returns null.
	 */
	private List<ShopOrderGoodModel> mLstGift;
	private Activity mActivity;

	public OrderGiftsAdapter(List<ShopOrderGoodModel> lstActivity, Activity activity) {
		this.mLstGift = lstActivity;
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		return mLstGift == null ? 0 : mLstGift.size();
	}

	@Override
	public ShopOrderGoodModel getItem(int position) {
		return mLstGift == null ? null : mLstGift.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only once per inflated row; recycled rows reuse the holder
		// kept in their tag.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.uc_orderdetail_gift, null);
			holder = new ViewHolder(convertView, mActivity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.initData(mLstGift.get(position));

		return convertView;
	}

	private static class ViewHolder {
		private Activity mActivity;
		private Context mContext;
		private ImageView mImgPic;
		private TextView mTvTitle, mTvNowPrice, mTvCount;

		public ViewHolder(View contentView, Activity activity) {
			this.mActivity = activity;
			mContext = contentView.getContext();
			mImgPic = (ImageView) contentView.findViewById(R.id.v_orderproductitem_giftimg);
			mTvTitle = (TextView) contentView.findViewById(R.id.tv_orderproductitem_giftname);
			mTvNowPrice = (TextView) contentView.findViewById(R.id.tv_orderproductitem_giftprice);
			mTvCount = (TextView) contentView.findViewById(R.id.tv_orderproductitem_giftnum);
		}

		/**
		 * Price uses two decimals in the default locale, so 12.5 shows as "12.50", and a BuyNum of
		 * 3 shows as "x3"; the default goods drawable is passed to the image loader along with the
		 * picture.
		 */
		public void initData(ShopOrderGoodModel model) {
			if (model != null) {
				ImageLoaderUtils.display(model.ProductPic, mImgPic, R.drawable.default_img_goods);
				mTvTitle.setText(model.ProductName);
				mTvNowPrice.setText(String.format("%.2f", model.NowPrice));
				mTvCount.setText("x" + model.BuyNum);
			}
		}
	}
}
