/*
 * Lists discounted products with a per-row timer showing whether each offer has not started, is
 * running or has ended. getView creates a ViewHolder for each inflated row, records it in
 * mHolders, and calls buildData. buildData binds text and images, then starts an ActivityTimer,
 * which advances a local server clock by one second per tick and asks the model for the state and
 * its label. Tapping a row opens either an external group-buy page or the product detail screen.
 */
package com.share.shareshop.adh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.FavourableListModel;
import com.share.shareshop.adpterx.IViewHolder;
import com.share.shareshop.ui.ActyAdvertDetail;
import com.share.shareshop.ui.goods.ActyProductDetail;

import java.util.ArrayList;

public class ActyFavorableAdapter extends BaseAdapter {
	private Context mcContext;
	private ArrayList<FavourableListModel> favourableList;
	/**
	 * Shared by all rows. buildData overwrites it before creating each timer, so it holds the
	 * start clock of the most recently bound row.
	 */
	public long serverTime=0;
	/**
	 * Passed to every new timer and on to the model's state methods. It stays 0 unless code
	 * outside the adapter assigns it before rows are bound.
	 */
	public long secound=0;
	// Every row made, so the screen can stop their timers when it closes.
	private final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
	public ActyFavorableAdapter(Context context,ArrayList<FavourableListModel> list){
		this.mcContext=context;
		this.favourableList=list;
		
	}
	
	@Override
	public int getCount() {
		return null==favourableList?0:favourableList.size();
	}

	@Override
	public Object getItem(int position) {
		return favourableList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mcContext).inflate(R.layout.uc_activce_item, null);
			viewHolder = new ViewHolder();
			viewHolder.createView(convertView);
			convertView.setTag(viewHolder);
			// Added only when a row is inflated, so the list grows with the number of distinct row
			// views, not with the number of items.
			mHolders.add(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final FavourableListModel entity = this.favourableList.get(position);
		viewHolder.buildData(position, entity);

		// A new listener is attached on every bind so the captured entity always matches the item
		// currently shown in the row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// External group-buy offers open ActyAdvertDetail with type 4 and the offer URL.
				// All others open ActyProductDetail with the product id and product type as
				// extras.
				if (entity.isIsExternalTuan()) {
					Bundle bundleOut = new Bundle();
					bundleOut.putInt("type", 4);
					bundleOut.putString("url", entity.getTuanUrl());
					mcContext.startActivity(new Intent(mcContext, ActyAdvertDetail.class).putExtras(bundleOut));
				} else {
					Intent intentProDetail = new Intent(mcContext, ActyProductDetail.class);
					intentProDetail.putExtra("intentkey_string_detailid", entity.getId());
					intentProDetail.putExtra("intentkey_string_protype", entity.getProType());
					mcContext.startActivity(intentProDetail);
				}
			}

		});

		return convertView;
	}

	/**
	 * Stops the timer of every row.
	 */
	public void cancelTimers() {
		// Cancels but does not clear the timers, so a row bound again later still starts its next
		// timer from the cancelled timer's clock.
		for (ViewHolder holder : mHolders) {
			if (holder.activityTimer != null) {
				holder.activityTimer.cancel();
			}
		}
	}

	private class ViewHolder implements IViewHolder<FavourableListModel> {

		private ImageView img;
		private ImageView imgIco;

		private TextView textDjs;
		private TextView textActivceing;
		private TextView textActivceEnd;

		private TextView textName;

		private TextView textDaze;
		private TextView textPrice;
		private TextView textOldPrice;
		private TextView textZl;

		private ActivityTimer activityTimer;
		@Override
		public void createView(View v) {
			this.img = (ImageView) v.findViewById(R.id.img);
			this.imgIco = (ImageView) v.findViewById(R.id.img_ico);

			this.textDjs = (TextView) v.findViewById(R.id.text_djs);
			this.textActivceing = (TextView) v.findViewById(R.id.text_activceing);
			this.textActivceEnd = (TextView) v.findViewById(R.id.text_activce_end);

			this.textPrice = (TextView) v.findViewById(R.id.price);
			this.textOldPrice = (TextView) v.findViewById(R.id.old_price);
			this.textZl = (TextView) v.findViewById(R.id.discount);
			this.textName = (TextView) v.findViewById(R.id.name);
			// The strike-through flag is added once here. Paint flags stay on the view, so
			// recycled rows keep it.
			this.textOldPrice.getPaint().setFlags(this.textOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		@Override
		public void buildData(int position, FavourableListModel obj) {

			String imgUrl = obj.getProPic();
			if (TextUtils.isEmpty(imgUrl)) {
				this.img.setImageResource(R.drawable.default_img_goods);
			} else {
				ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + imgUrl,img, R.drawable.default_img_goods);
			}
			this.imgIco.setVisibility(View.VISIBLE);
			int proType = obj.getProType();
			switch (proType) {
			case 1:
				this.imgIco.setImageResource(R.drawable.view_storedetail_tuan);
				break;
			case 2:
				this.imgIco.setImageResource(R.drawable.view_storedetail_miao);
				break;
			default:
				this.imgIco.setVisibility(View.GONE);
				break;
			}
			this.textPrice.setText(this.format(obj.getProNowPrice()));
			this.textOldPrice.setText(this.format(obj.getProOldPrice()));
			this.textName.setText(obj.getProName());
			this.textZl.setText(obj.getZl());

			// All three state labels are hidden first, so a reused row shows nothing until the new
			// timer's first tick picks one.
			this.textDjs.setVisibility(View.GONE);
			this.textActivceing.setVisibility(View.GONE);
			this.textActivceEnd.setVisibility(View.GONE);
			if (this.activityTimer != null) {
				this.activityTimer.cancel();

				// Continues from the old timer's advanced clock rather than the new item's own
				// date. For example, a row first bound with nowDate T that ticked 5 times hands
				// T+5000 to the next item bound into it.
				serverTime = this.activityTimer.CurrServerTime;

				// If the old timer ran for this same item and reached the ended state, only the ended
				// label is shown and no new timer is started.
				if (this.activityTimer.IsExpiredAcitivity && this.activityTimer.mProduct == obj) {
					this.textActivceEnd.setVisibility(View.VISIBLE);
					return;
				}

				this.activityTimer = null;
			}else {
				serverTime = obj.getNowDate();
			}

			this.activityTimer = new ActivityTimer(serverTime,secound, obj, proType,
					this.textDjs, this.textActivceing, this.textActivceEnd);
			this.activityTimer.start();
		}

		private String format(double price) {
			return "￥"+AppContext.formatPrice(price);
		}
	}

	/**
	 * 每秒推进服务器时间并刷新活动状态显示
	 */
	private class ActivityTimer extends CountDownTimer {
		/**
		 * Local server time in ms. It starts at the value passed in, gains 1000 on each tick, and
		 * buildData reads it when the row is rebound.
		 */
		private long CurrServerTime;
		private long mSecond;

		private FavourableListModel mProduct;
		// 显示活动状态的控件
		private TextView mTxtDjs;
		private TextView mTxtActivceing;
		private TextView mTxtActivceEnd;
		private int mProType;
		/**
		 * Set only when a tick reaches state 3. buildData reads it to skip restarting the timer.
		 */
		private Boolean IsExpiredAcitivity = false;

		/**
		 * 构造函数
		 * 
		 * @param totalMilSecond
		 *            总时间，毫秒，同时作为服务器当前时间的起点
		 * @param countDownInterval
		 *            用于计算活动状态的时间参数
		 * @param product
		 *            产品，主要用来计算活动的状态
		 * @param proType
		 *            产品类型
		 * @param txtDjs
		 *            倒计时
		 * @param txtActivceing
		 *            进行中
		 * @param txtActivceEnd
		 *            已结束
		 */
		public ActivityTimer(long totalMilSecond, long countDownInterval, FavourableListModel product,
								int proType, TextView txtDjs, TextView txtActivceing, TextView txtActivceEnd) {
			// The first argument is both the run length and the starting clock. Ticks are fixed at
			// one second, and countDownInterval is kept only for the state checks.
			super(totalMilSecond, 1000);
			this.CurrServerTime = totalMilSecond;
			this.mSecond = countDownInterval;
			this.mProduct = product;
			this.mTxtDjs = txtDjs;
			this.mTxtActivceing = txtActivceing;
			this.mTxtActivceEnd = txtActivceEnd;
			this.mProType = proType;
		}

		@Override
		public void onFinish() {
			// On natural expiry only the countdown and running labels are hidden, and the ended
			// label is left as it is.
			this.mTxtActivceing.setVisibility(View.GONE);
			this.mTxtDjs.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// 计算服务器当前时间
			this.CurrServerTime = this.CurrServerTime + 1000;

			// 当前时间活动状态
			int activceState = this.mProduct.getActiceState(this.CurrServerTime, this.mSecond);
			if (activceState == 3) {
				// 活动已结束，取消倒计时
				this.mTxtActivceing.setVisibility(View.GONE);
				this.mTxtDjs.setVisibility(View.GONE);
				this.cancel();
			}
			String acticeStateInfo = this.mProduct.getActiceStateInfo(this.CurrServerTime, this.mSecond);
			switch (activceState) {
			case 1:
				// 未开始
				this.mTxtDjs.setVisibility(View.VISIBLE);
				this.mTxtDjs.setText(acticeStateInfo);
				break;
			case 2:
				// 进行中
				if (this.mProType == 1) {
					this.mTxtDjs.setVisibility(View.VISIBLE);
					this.mTxtDjs.setText(acticeStateInfo);
				} else {
					this.mTxtActivceing.setVisibility(View.VISIBLE);
					this.mTxtActivceing.setText(acticeStateInfo);
				}
				break;
			case 3:
				// 活动已结束，取消倒计时
				this.IsExpiredAcitivity = true;
				this.mTxtActivceEnd.setVisibility(View.VISIBLE);
				this.mTxtActivceEnd.setText(acticeStateInfo);
				this.mTxtActivceing.setVisibility(View.GONE);
				this.mTxtDjs.setVisibility(View.GONE);
				this.cancel();
				break;
			}
		}

	}
	
}
