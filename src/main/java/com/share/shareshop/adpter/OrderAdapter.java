/*
 * Shows a growing list of shop orders: callers append pages with addDatas or empty it with
 * clearDatas, each of which redraws the list, and getView fills a recycled row from the order
 * model at that position through a cached ViewHolder.
 */
package com.share.shareshop.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.ShopOrderListItemModel;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Owned by the adapter; addDatas copies the caller's rows in, so later adds or removes on the
	 * caller's list are not seen here.
	 */
	private ArrayList<ShopOrderListItemModel> items = new ArrayList<ShopOrderListItemModel>();

	public OrderAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ShopOrderListItemModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow an order across clearDatas and reloads.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// On first use of a row each child view is looked up once and stored in the tag; later
		// reuse reads them back.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.uc_order_item, null);
			mHolder.mTvOrderNum = (TextView) convertView.findViewById(R.id.tv_ordernum);
			mHolder.mTvSeeAll = (TextView) convertView.findViewById(R.id.tv_see);
			mHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout_details);
			mHolder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			mHolder.mTvOrderState = (TextView) convertView.findViewById(R.id.tv_state);
			mHolder.mTvCount = (TextView) convertView.findViewById(R.id.tv_count);
			mHolder.mTvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			mHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ShopOrderListItemModel bean = getItem(position);
		mHolder.mTvOrderNum.setText("订单号：" + bean.OrderCode);
		// The price is turned into a double and shown to two decimals, e.g. 12.5 becomes ￥12.50.
		mHolder.mTvPrice.setText("￥" + String.format("%.2f", Double.valueOf(bean.AccountPrice)));
		mHolder.mTvTime.setText(bean.AddTimeString);
		mHolder.mTvCount.setText("x" + bean.GoodCount);
		mHolder.mTvShopName.setText(bean.CompanyName);
		mHolder.mTvOrderState.setText(bean.StatusName);
		// Set on every bind, so the detail area stays hidden and the link text stays fixed even on
		// recycled rows.
		mHolder.mLayout.setVisibility(View.GONE);
		mHolder.mTvSeeAll.setText("查看订单详情");
		return convertView;
	}

	private class ViewHolder {
		private TextView mTvOrderNum;
		private TextView mTvSeeAll;
		private TextView mTvPrice;
		private TextView mTvOrderState;
		private LinearLayout mLayout;
		private TextView mTvCount;
		private TextView mTvShopName;
		private TextView mTvTime;
	}

	public void addDatas(List<ShopOrderListItemModel> rows) {
		items.addAll(rows);
		notifyDataSetChanged();
	}
	public void clearDatas() {
		items.clear();
		notifyDataSetChanged();
	}
}
