/*
 * Image view that splits itself into an xAreaCount by yAreaCount grid and reports which cell was
 * tapped. onTouch stores the ACTION_DOWN position and returns false so the normal click still
 * fires, then onClick turns that stored position into cell indices and passes them to the
 * listener.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageViewClickArea extends ImageView implements View.OnClickListener,
		View.OnTouchListener {

	private OnChildAreaClickListener onChildAreaClickListener;
	/**
	 * Both counts default to 1, so until they are changed every tap reports cell (0, 0).
	 */
	private int xAreaCount = 1;
	private int yAreaCount = 1;

	private double xClicked = 0;
	private double yClicked = 0;

	public ImageViewClickArea(Context context) {
		super(context);
		setOnClickListener(this);
		setOnTouchListener(this);
	}

	public ImageViewClickArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		setOnTouchListener(this);
	}

	public ImageViewClickArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
		setOnTouchListener(this);
	}

	public OnChildAreaClickListener getOnChildAreaClickListener() {
		return onChildAreaClickListener;
	}

	public void setOnChildAreaClickListener(
			OnChildAreaClickListener onChildAreaClickListener) {
		this.onChildAreaClickListener = onChildAreaClickListener;
	}

	public int getxAreaCount() {
		return xAreaCount;
	}

	public void setxAreaCount(int xAreaCount) {
		this.xAreaCount = xAreaCount;
	}

	public int getyAreaCount() {
		return yAreaCount;
	}

	public void setyAreaCount(int yAreaCount) {
		this.yAreaCount = yAreaCount;
	}

	/**
	 * 子定义ImageView，禁止从外部设置setOnClickListener，不然不会调用此回调
	 * **/
	@Deprecated
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	@Override
	public void onClick(View v) {

		// Scales the press position to a cell by truncation: width 300, xAreaCount 3 and x 250
		// give 3*250/300 = 2.5, so column 2.
		int areaXNum = (int)( xAreaCount * xClicked/ v.getWidth());
		int areaYNum = (int) (yAreaCount * yClicked/ v.getHeight());
		
		if (onChildAreaClickListener != null)

			onChildAreaClickListener.onChildAreaClick(areaXNum, areaYNum);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			xClicked = event.getX();
			yClicked = event.getY();
		}
		// Returning false leaves the event unconsumed so the view's own click handling still runs
		// and reaches onClick.
		return false;
	}

	public interface OnChildAreaClickListener {
		void onChildAreaClick(int xChildAreaIndex, int yChildAreaIndex);
	}
}
