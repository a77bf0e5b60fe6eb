package com.velrotor.tools.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller that turns every page change of a ViewPager in the same fixed time.
 */
public class ImageScrollFixedSpeed extends Scroller {

	private int mDuration = 0;

	public ImageScrollFixedSpeed(Context context) {
		super(context);
	}

	/**
	 * Makes pager scroll with this Scroller, each page change taking duration ms. ViewPager keeps
	 * its scroller in a private field, so it is replaced by reflection.
	 */
	public void setDuration(ViewPager pager, int duration) {
		mDuration = duration;
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(pager, this);
		} catch (Exception e) {
			// Another ViewPager version: it keeps its own speed.
		}
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
