/*
 * Shows a list of promoted products in which each row runs its own one-second CountDownTimer. The
 * timer advances a private copy of the server clock and asks the product for a state (1, 2 or 3)
 * and a text, which decide which of three status labels is shown; state 3 stops the timer. Holders
 * are kept in mHolders so that detaching the view cancels every row timer. Reattaching moves each
 * unexpired timer's clock forward by the time spent away and restarts it. Load completion and the
 * server time are passed on to an optional ActiveListViewListenter.
 */
package com.share.shareshop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.FavourableActivePageListModel;
import com.share.shareshop.adpterx.IViewHolder;
import com.share.shareshop.modelx.ProductActive;
import com.share.shareshop.modelx.ProductActiveParse;
import com.share.shareshop.ui.ActyAdvertDetail;
import com.share.shareshop.ui.base.BaseListView;
import com.share.shareshop.ui.goods.ActyProductDetail;

import java.util.ArrayList;

public class ActiveListView extends BaseListView<ProductActive> implements
		BaseListView.OnCompleteListener {

	private LayoutInflater mInflater;

	// 当前服务器时间
	public long serverTime = 0;
	// 当前服务器时间更新间 秒数
	public long secound = 0;
	public ArrayList<FavourableActivePageListModel> favourableList = new ArrayList<FavourableActivePageListModel>();

	/**
	 * Every holder created by getView is kept here so attach and detach can reach each row's
	 * timer; recycled holders are not added a second time.
	 */
	private final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
	/**
	 * Uptime in ms at the last detach; 0 means the view was never detached, which makes the away
	 * time in onAttachedToWindow 0.
	 */
	private long mDetachedAt = 0;

	/**
	 * Optional: every call site checks for null, so leaving it unset just skips these callbacks.
	 */
	private ActiveListViewListenter activeListViewListenter;
	public interface ActiveListViewListenter {
		public void initServerTime(String datetime);
		public void hideLoadingView();
		public void initErrorViewWithNoData();
	}

	public void setActiveListViewListenter(ActiveListViewListenter activeListViewListenter) {
		this.activeListViewListenter = activeListViewListenter;
	}

	public ActiveListView(Context context) {
		super(context);
		init(context);
	}

	public ActiveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ActiveListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context){
		mInflater = LayoutInflater.from(context);
		setParseClass(ProductActiveParse.class);
		setonCompleteListener(this);
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row creates its holder once and registers it in mHolders; a recycled row reuses
		// the holder from its tag, along with that holder's running timer.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.uc_activce_item, null);
			viewHolder = new ViewHolder();
			viewHolder.createView(convertView);
			convertView.setTag(viewHolder);
			mHolders.add(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProductActive entity = list.get(position);
		viewHolder.buildData(position, entity);
		// A new listener is set on every bind so a click uses the entity shown now, not the one
		// the recycled row held before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// External items open the advert detail screen with type 4 and the item's url; all
				// others open the product detail by id and product type.
				if (entity.isIsExternalTuan()) {//外链
					Bundle b = new Bundle();
					b.putInt("type", 4);
					b.putString("url", entity.getTuanUrl());
					getContext().startActivity(new Intent(getContext(), ActyAdvertDetail.class).putExtras(b));
				} else {
					Intent intentProDetail = new Intent(getContext(), ActyProductDetail.class);
					intentProDetail.putExtra("intentkey_string_detailid", entity.getID());
					intentProDetail.putExtra("intentkey_string_protype", entity.getProType());
					getContext().startActivity(intentProDetail);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder implements IViewHolder<ProductActive> {
		private ImageView img;
		private ImageView imgIco;
		private TextView textName;
		private TextView textPrice;
		private TextView textOldPrice;
		private TextView textDaze;
		private TextView textZl;
		private TextView textDjs;
		private TextView textActivceing;
		private TextView textActivceEnd;
		private ActivityTimer activityTimer;

		@Override
		public void createView(View v) {
			img = (ImageView) v.findViewById(R.id.img);
			imgIco = (ImageView) v.findViewById(R.id.img_ico);
			textDjs = (TextView) v.findViewById(R.id.text_djs);
			textActivceing = (TextView) v.findViewById(R.id.text_activceing);
			textActivceEnd = (TextView) v.findViewById(R.id.text_activce_end);
			textPrice = (TextView) v.findViewById(R.id.price);
			textOldPrice = (TextView) v.findViewById(R.id.old_price);
			textZl = (TextView) v.findViewById(R.id.discount);
			textName = (TextView) v.findViewById(R.id.name);
			// ORs in the strike-through flag so the old price is crossed out while the paint's
			// other flags stay set.
			textOldPrice.getPaint().setFlags(textOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		@Override
		public void buildData(int position, ProductActive obj) {
			String imgUrl = obj.getProPic();
			if (TextUtils.isEmpty(imgUrl)) {
				img.setImageResource(R.drawable.default_img_goods);
			} else {
				ImageLoaderUtils.display(UrlConstant.getImgBaseUri()+imgUrl, img, R.drawable.default_img_goods);
			}

			// Made visible first because this recycled row may have been hidden by the default
			// case on an earlier bind.
			imgIco.setVisibility(View.VISIBLE);
			int proType = obj.getProType();
			switch (proType) {
			case 1://团购商品显示
				imgIco.setImageResource(R.drawable.view_storedetail_tuan);
				break;
			case 2://秒杀商品显示
				imgIco.setImageResource(R.drawable.view_storedetail_miao);
				break;
			default:
				imgIco.setVisibility(View.GONE);
				break;
			}
			textPrice.setText(format(obj.getProNowPrice()));
			textOldPrice.setText(format(obj.getProOldPrice()));
			textName.setText(obj.getProName());
			textZl.setText(obj.getZl());
			
			// All three status labels start hidden; the timer's ticks decide which one appears.
			textDjs.setVisibility(View.GONE);
			textActivceing.setVisibility(View.GONE);
			textActivceEnd.setVisibility(View.GONE);
			// A recycled holder still owns the previous row's timer. It is cancelled so two timers
			// never write to the same labels, and its advanced clock is copied into the shared
			// serverTime. For example, a timer started at 1,000,000 that ticked 5 times leaves
			// serverTime at 1,005,000 for the next timer.
			if (activityTimer != null) {
				activityTimer.cancel();
				serverTime = activityTimer.CurrServerTime;
				// If the old timer had reached the ended state for this same product, only the end
				// label is shown and no new timer is started.
				if (activityTimer.IsExpiredAcitivity && activityTimer.mProduct == obj) {
					textActivceEnd.setVisibility(View.VISIBLE);
					return;
				}
				activityTimer = null;
			}
			// The new timer counts down for serverTime ms in one-second steps, with its own clock
			// starting at serverTime. secound is handed on to the product's state checks and is
			// not the tick interval.
			activityTimer = new ActivityTimer(
					serverTime, secound, obj,
					proType, textDjs, textActivceing, textActivceEnd);
			activityTimer.start();
		}

		private String format(double price){
			return "￥"+AppContext.formatPrice(price);
		}
	}

	/**
	 * Per-row timer holding its own copy of the server clock; each tick advances that clock and
	 * asks the product for the state and its label text.
	 */
	private class ActivityTimer extends CountDownTimer {

		private TextView mTxtActivceing;
		private ProductActive mProduct;
		private int mProType;
		private TextView mTxtDjs;
		private TextView mTxtActivceEnd;
		private long mSecond;
		private long CurrServerTime;
		/**
		 * Set once state 3 is reached; buildData and onAttachedToWindow read it so an ended timer
		 * is not started again.
		 */
		private Boolean IsExpiredAcitivity = false;

		public ActivityTimer(long totalMilSecond, long countDownInterval,
				ProductActive product, int proType, TextView txtDjs,
				TextView txtActivceing, TextView txtActivceEnd) {
			super(totalMilSecond, 1000);
			CurrServerTime = totalMilSecond;
			mSecond = countDownInterval;
			mProduct = product;
			mTxtDjs = txtDjs;
			mTxtActivceing = txtActivceing;
			mTxtActivceEnd = txtActivceEnd;
			mProType = proType;
		}

		@Override
		public void onFinish() {
			// Runs once the full countdown length has elapsed; it hides the countdown and
			// in-progress labels but leaves the end label as it is.
			mTxtActivceing.setVisibility(View.GONE);
			mTxtDjs.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The clock moves by the fixed 1000 ms tick, so a timer starting at 1,000,000 queries
			// the product at 1,003,000 on its third tick.
			CurrServerTime += 1000;
			int activceState = mProduct.getActiceState(CurrServerTime, mSecond);
			// State 3 hides the labels and cancels before the text is fetched; the switch below
			// then shows the end label with that text.
			if (activceState == 3) {
				mTxtActivceing.setVisibility(View.GONE);
				mTxtDjs.setVisibility(View.GONE);
				cancel();
			}
			String acticeStateInfo = mProduct.getActiceStateInfo(CurrServerTime,mSecond);
			switch (activceState) {
			case 1:
				mTxtDjs.setVisibility(View.VISIBLE);
				mTxtDjs.setText(acticeStateInfo);
				break;
			// Group-buy products (proType 1) show state 2 text in the countdown label; all other
			// types show it in the in-progress label.
			case 2:
				// 团购
				if (mProType == 1) {
					mTxtDjs.setVisibility(View.VISIBLE);
					mTxtDjs.setText(acticeStateInfo);
				} else {
					mTxtActivceing.setVisibility(View.VISIBLE);
					mTxtActivceing.setText(acticeStateInfo);
				}
				break;
			case 3:
				IsExpiredAcitivity = true;
				mTxtActivceEnd.setVisibility(View.VISIBLE);
				mTxtActivceEnd.setText(acticeStateInfo);
				mTxtActivceing.setVisibility(View.GONE);
				mTxtDjs.setVisibility(View.GONE);
				cancel();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Records when the view left the window and stops every row timer so none keeps updating
		// off-screen.
		mDetachedAt = SystemClock.elapsedRealtime();
		for (ViewHolder holder : mHolders) {
			if (holder.activityTimer != null) {
				holder.activityTimer.cancel();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Time spent detached: detaching at 50,000 and reattaching at 62,000 gives 12,000 ms,
		// added to each clock so the restarted timers resume at the current server time; start()
		// runs the countdown again from its full length.
		long away = mDetachedAt == 0 ? 0 : SystemClock.elapsedRealtime() - mDetachedAt;
		for (ViewHolder holder : mHolders) {
			if (holder.activityTimer != null && !holder.activityTimer.IsExpiredAcitivity) {
				holder.activityTimer.CurrServerTime += away;
				holder.activityTimer.start();
			}
		}
	}

	@Override
	public void onComplete() {
		// Acts only when a listener is set; a missing or empty list additionally shows the no-data
		// error view.
		if (activeListViewListenter != null) {
			activeListViewListenter.hideLoadingView();
			if (list == null || list.size() == 0) {
				activeListViewListenter.initErrorViewWithNoData();
			}
		}
	}
	
	@Override
	protected void initServerTime(String time) {
		// The base class handles the time first, then the raw string is forwarded to the listener.
		super.initServerTime(time);
		if (activeListViewListenter != null) {
			activeListViewListenter.initServerTime(time);
		}
	}
}
