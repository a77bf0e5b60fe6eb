/*
 * Binds the products of one order to list rows and wires each row's clicks. Order-wide values
 * given to the constructor (status, order code, and an activity title and content) are copied into
 * every ViewHolder. getView decides per position whether the activity block is shown, because only
 * the last row can carry it. Each bind first fills the views from the row's model and then
 * reattaches click listeners: tapping the info area opens the product detail, and tapping the
 * evaluation label starts ActyOrderComment for a result.
 */
package com.share.shareshop.adh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotor.tools.util.TextViewUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.ShopOrderGoodModel;
import com.share.shareshop.model.ShopListBean;
import com.share.shareshop.ui.user.ActyOrderComment;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.StringUtil;

import java.util.List;

public class OrderProductsAdapter extends BaseAdapter {
	private List<ShopOrderGoodModel> mLstProduct;
	private Activity mActivity;
	/**
	 * Order status; the value 10, together with a product that has no comment yet, shows the
	 * evaluation label on that row.
	 */
	private int mStatus;
	private String mOrderCode;
	private String mActiveTitle;
	private String mActiveContent;

	public OrderProductsAdapter(List<ShopOrderGoodModel> lstProduct, Activity activity, int status, String orderCode, String activeTitle, String activeContent) {
		this.mLstProduct = lstProduct;
		this.mActivity = activity;
		this.mStatus = status;
		this.mOrderCode = orderCode;
		this.mActiveTitle = activeTitle;
		this.mActiveContent = activeContent;
	}

	@Override
	public int getCount() {
		return mLstProduct == null ? 0 : mLstProduct.size();
	}

	@Override
	public ShopOrderGoodModel getItem(int position) {
		return mLstProduct == null ? null : mLstProduct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only the last row shows the activity block, and only when the title or the content is
		// non-empty; with three products and a title set, position 2 shows it and positions 0 and
		// 1 do not.
		Boolean isShowActive = false;
		if (position == getCount() - 1)
			if (!StringUtil.isNullOrEmpty(mActiveTitle) || !StringUtil.isNullOrEmpty(mActiveContent))
				isShowActive = true;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.uc_orderdetail_product, null);

			holder = new ViewHolder(convertView, mActivity, mStatus, mOrderCode, mActiveTitle, mActiveContent, isShowActive);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row can come back at another position, so the flag is refreshed here; the
			// other holder fields are the same for every row.
			holder.mIsShowActive = isShowActive;
		}

		holder.initData(mLstProduct.get(position));
		// Listeners are replaced on every bind so clicks act on the model now shown, not on the
		// one the recycled row held before.
		holder.initListeners(mLstProduct.get(position));

		return convertView;
	}

	static class ViewHolder {
		Activity mActivity;
		private Context mContext;
		private int mStatus;
		String mOrderCode;
		private String mActiveTitle;
		private String mActiveContent;
		private Boolean mIsShowActive;
		private RelativeLayout mRlInfo;
		private ImageView mImgPic;
		private ImageView mImgActivity;
		private TextView mTvProName, mTvPropertyValue, mTvNowPrice, mTvOldPrice, mTvCount, mTvActivityTitle, mTvActivityContent;
		private LinearLayout mLlActivityInfo;
		private View mVActivitySplit;
		private TextView mTvEvaluation;

		public ViewHolder(View contentView, Activity activity, int status, String orderCode, String activeTitle, String activeContent, Boolean isShowActive) {
			this.mActivity = activity;
			mContext = contentView.getContext();
			this.mStatus = status;
			this.mOrderCode = orderCode;
			this.mActiveTitle = activeTitle;
			this.mActiveContent = activeContent;
			this.mIsShowActive = isShowActive;

			mRlInfo = (RelativeLayout) contentView.findViewById(R.id.rl_orderproductitem_info);
			mImgPic = (ImageView) contentView.findViewById(R.id.iv_orderproductitem_img);
			mImgActivity = (ImageView) contentView.findViewById(R.id.iv_rderproductitem_activityicon);
			mTvProName = (TextView) contentView.findViewById(R.id.tv_orderproductitem_name);
			mTvPropertyValue = (TextView) contentView.findViewById(R.id.tv_orderproductitem_attribute);
			mTvNowPrice = (TextView) contentView.findViewById(R.id.tv_orderproductitem_price);
			mTvOldPrice = (TextView) contentView.findViewById(R.id.tv_orderproductitem_oldprice);
			mTvCount = (TextView) contentView.findViewById(R.id.tv_orderproductitem_num);

			mLlActivityInfo = (LinearLayout) contentView.findViewById(R.id.ll_orderproductitem_activityinfo);
			mTvActivityTitle = (TextView) contentView.findViewById(R.id.ll_orderproductitem_activitytitle);
			// TextView marquee scrolling runs only on a selected view, so both activity labels are
			// selected so that long text can scroll if the layout enables marquee.
			mTvActivityTitle.setSelected(true);
			mVActivitySplit = (View) contentView.findViewById(R.id.v_orderproductitem_activitysplit);
			mTvActivityContent = (TextView) contentView.findViewById(R.id.ll_orderproductitem_activitycontent);
			mTvActivityContent.setSelected(true);

			mTvEvaluation = (TextView) contentView.findViewById(R.id.tv_orderproductitem_evaluation);
		}

		public void initData(ShopOrderGoodModel model) {
			if (model != null) {
				ImageLoaderUtils.display(model.ProductPic, mImgPic, R.drawable.default_img_goods);

				// The icon is hidden first so that an ActiveType outside 1 to 6 leaves it hidden,
				// even on a recycled row that showed one before.
				mImgActivity.setVisibility(View.GONE);
				switch (model.ActiveType) {
				case 1:
					mImgActivity.setVisibility(View.VISIBLE);
					mImgActivity.setImageResource(R.drawable.icon_tuan);
					break;
				case 2:
					mImgActivity.setVisibility(View.VISIBLE);
					mImgActivity.setImageResource(R.drawable.icon_miao);
					break;
				case 3:
					mImgActivity.setVisibility(View.VISIBLE);
					mImgActivity.setImageResource(R.drawable.icon_mz);
					break;
				case 4:
					mImgActivity.setVisibility(View.VISIBLE);
					mImgActivity.setImageResource(R.drawable.icon_jian);
					break;
				case 5:
					mImgActivity.setVisibility(View.VISIBLE);
					mImgActivity.setImageResource(R.drawable.icon_zhe);
					break;
				case 6:
					mImgActivity.setVisibility(View.VISIBLE);
					mImgActivity.setImageResource(R.drawable.icon_zeng);
					break;
				}
				mTvProName.setText(model.ProductName);
				mTvPropertyValue.setText(model.PropertyValue);
				// Both prices use two decimals in the default locale, so 8 becomes "8.00"; the
				// old-price label is passed to TextViewUtils.addDeleteLine on every bind.
				mTvNowPrice.setText(String.format("%.2f", model.NowPrice));
				mTvOldPrice.setText(String.format("%.2f", model.OldPrice));
				TextViewUtils.addDeleteLine(mTvOldPrice);
				mTvCount.setText("x" + model.BuyNum);

				// 是否显示立即评价
				if (mStatus == 10 && !model.IsComment) {
					mTvEvaluation.setVisibility(View.VISIBLE);
				} else {
					mTvEvaluation.setVisibility(View.GONE);
				}

				// 活动信息
				mTvActivityTitle.setVisibility(View.GONE);
				// The title, split line and content start hidden on every bind, and each is shown
				// below only if its text is non-empty; the split line appears together with the
				// content.
				mVActivitySplit.setVisibility(View.GONE);
				mTvActivityContent.setVisibility(View.GONE);
				if (mIsShowActive) {
					mLlActivityInfo.setVisibility(View.VISIBLE);

					if (!StringUtil.isNullOrEmpty(mActiveTitle)) {
						mTvActivityTitle.setText(mActiveTitle);
						mTvActivityTitle.setVisibility(View.VISIBLE);
					}

					if (!StringUtil.isNullOrEmpty(mActiveContent)) {
						mTvActivityContent.setText(mActiveContent);
						mVActivitySplit.setVisibility(View.VISIBLE);
						mTvActivityContent.setVisibility(View.VISIBLE);
					}
				} else {
					mLlActivityInfo.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Both listeners capture the model passed here, so this must run after the constructor has
		 * found the views.
		 */
		public void initListeners(final ShopOrderGoodModel model) {
			mRlInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActyJump.startProDetail(mActivity, model.ProductId);
				}
			});
			mTvEvaluation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a ShopListBean holding only the product id, name and picture, and
					// sends it under the key "bean", with the order code under "OrderCode".
					Bundle bundle = new Bundle();
					ShopListBean bean = new ShopListBean();
					bean.setProId(model.ProductId);
					bean.setProName(model.ProductName);
					bean.setProPic(model.ProductPic);

					bundle.putSerializable("bean", bean);
					bundle.putSerializable("OrderCode", mOrderCode);

					Intent mIntent = new Intent(mActivity, ActyOrderComment.class);
					mIntent.putExtras(bundle);
					// Request code 2 is what the hosting activity receives in onActivityResult
					// when the comment screen finishes.
					mActivity.startActivityForResult(mIntent, 2);
				}
			});
		}
	}
}
