/*
 * A FrameLayout that inflates the number-control layout into itself and passes every public call
 * on to a NumControl built over that layout, so the control can be used as an XML view.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.share.shareshop.R;

public class NumControlView extends FrameLayout {
	private NumControl numControl;
	private Context mContext;

	public void setOnNumChangeListener(
			NumControl.OnNumChangeListener onNumChangeListener) {
		numControl.setOnNumChangeListener(onNumChangeListener);
	}

	public NumControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	public NumControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public NumControlView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews() {
		// Inflation attaches the children to this view, and it must come before NumControl looks
		// up its buttons by id.
		inflate(getContext(), R.layout.uc_num_control, this);
		// Passing this view makes NumControl search the inflated children for its ids.
		numControl = new NumControl(this, mContext);
	}

	public void setEnable(boolean enable) {
		numControl.setEnable(enable);
	}

	public int getCurrNum() {
		return numControl.getCurrNum();
	}

	public void setReduceEnabled(boolean enable) {
		numControl.setReduceEnabled(enable);
	}

	public void setPlusEnabled(boolean enable) {
		numControl.setPlusEnabled(enable);
	}

	public void setMaxNum(int maxNum) {
		numControl.setMaxNum(maxNum);
	}

	public void setMinNum(int minNum) {
		numControl.setMinNum(minNum);
	}

	public void setNum(int num) {
		numControl.setNum(num);
	}

	public void setIsLowStock() {
		numControl.setIsLowStock();
	}
}
