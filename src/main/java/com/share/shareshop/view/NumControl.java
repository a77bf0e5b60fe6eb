/*
 * Drives a plus button, a minus button and a count text found by id inside a given view, keeping a
 * current number within mMinNum and mMaxNum. Clicks reach onAdd or reducesum, and both pass
 * through setNum, which clamps the value, swaps the button images and enabled flags, notifies the
 * listener and shows the number. The min and max setters also go through setNum when they move the
 * current value.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.R;

public class NumControl implements View.OnClickListener {

	private View contentView;
	private ImageView fraprointro_img_plussum;
	private ImageView fraprointro_img_reducesum;
	private Context mContext;

	/**
	 * setNum clears these flags at the bounds, and onClick reads them to decide whether a tap
	 * acts.
	 */
	private boolean reducesumEnable = true;
	private boolean plussumEnable = true;
	private boolean mEnable = true;

	private int mMaxNum = Integer.MAX_VALUE;
	private int mMinNum = 0;
	private int mCurrNum = 0;
	private TextView textNum;
	/**
	 * While this is true, tapping plus at the maximum only shows a low-stock toast. Once
	 * setIsLowStock clears it, the tap reaches onAdd, and setNum clamps the value back to the
	 * maximum.
	 */
	private boolean mIsLowStock = true;

	private OnNumChangeListener onNumChangeListener;

	public interface OnNumChangeListener {
		public void onChange(View v, int num);
	}

	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}

	public NumControl(View contentView) {
		this.contentView = contentView;
		initViews();
	}

	public NumControl(View contentView, Context c) {
		this.contentView = contentView;
		mContext = c;
		initViews();
	}

	private void initViews() {
		fraprointro_img_plussum = (ImageView) findViewById(R.id.fraprointro_img_plussum);
		fraprointro_img_reducesum = (ImageView) findViewById(R.id.fraprointro_img_reducesum);
		textNum = (TextView) findViewById(R.id.fraprointro_txt_buysum);
		fraprointro_img_plussum.setOnClickListener(this);
		fraprointro_img_reducesum.setOnClickListener(this);

		// The control starts at the minimum, which also shows the minus button as disabled.
		setNum(mMinNum);
	}

	protected View findViewById(int resId) {
		return contentView.findViewById(resId);
	}

	@Override
	public void onClick(View arg0) {
		if (!mEnable) {
			return;
		}
		switch (arg0.getId()) {
		case R.id.fraprointro_img_plussum:
			if (mIsLowStock && !plussumEnable) {
				ToastUtils.show(mContext, "库存不足");
			} else {
				onAdd();
			}
			break;
		case R.id.fraprointro_img_reducesum:
			if (reducesumEnable) {
				reducesum();
			}
			break;
		}
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
		// Disabling turns both buttons off. Enabling turns both on, even at a bound, until the
		// next setNum.
		setReduceEnabled(mEnable);
		setPlusEnabled(mEnable);
		textNum.setEnabled(mEnable);
	}

	private void onAdd() {
		mCurrNum++;
		setNum(mCurrNum);
	}

	private void reducesum() {
		mCurrNum--;
		setNum(mCurrNum);
	}

	public int getCurrNum() {
		return mCurrNum;
	}

	public void setReduceEnabled(boolean enable) {
		reducesumEnable = enable;
		if (reducesumEnable) {
			fraprointro_img_reducesum.setImageResource(R.drawable.icon_num_sub_pre);
		} else {
			fraprointro_img_reducesum.setImageResource(R.drawable.icon_num_sub_nor);
		}
	}

	public void setPlusEnabled(boolean enable) {
		plussumEnable = enable;
		if (plussumEnable) {
			fraprointro_img_plussum.setImageResource(R.drawable.icon_num_add);
		} else {
			fraprointro_img_plussum.setImageResource(R.drawable.icon_num_add_nor);
		}
	}

	public void setMaxNum(int maxNum) {
		mMaxNum = maxNum;
		// The value is only pulled down when it is at or above the new maximum, and otherwise the
		// button states are not refreshed.
		if (mCurrNum >= mMaxNum) {
			mCurrNum = mMaxNum;
			setNum(mCurrNum);
		}
	}

	public void setMinNum(int minNum) {
		mMinNum = minNum;
		if (mCurrNum <= mMinNum) {
			mCurrNum = mMinNum;
			setNum(mCurrNum);
		}
	}

	public void setNum(int num) {
		// Clamping and button states apply only while the control is enabled, for example with min
		// 1 and max 5, setNum(7) shows 5 with plus off and minus on.
		if (mEnable) {
			if (num <= mMinNum) {
				num = mMinNum;
				setReduceEnabled(false);
			} else {
				setReduceEnabled(true);
			}
			if (num >= mMaxNum) {
				num = mMaxNum;
				setPlusEnabled(false);
			} else {
				setPlusEnabled(true);
			}
		}
		// The listener gets the clamped value before mCurrNum is updated, and it fires even when
		// the value has not changed.
		if (onNumChangeListener != null) {
			onNumChangeListener.onChange(contentView, num);
		}
		mCurrNum = num;
		textNum.setVisibility(View.VISIBLE);
		textNum.setText(num + "");
	}

	public void setIsLowStock() {
		mIsLowStock = false;
	}
}
