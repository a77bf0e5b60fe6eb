/*
 * Drives a ViewPager from a fixed list of already-built views. Each page adds its view to the
 * container when created and removes it when destroyed, and the view itself is the page key.
 */
package com.share.shareshop.adpterx;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over pre-built views, one page per view (product pictures; also the guide and hot-search pages).
 */
public class PagerProImgAdapter extends PagerAdapter {

	private List<View> pics;

	public PagerProImgAdapter(List<View> pics) {
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics == null ? 0 : pics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pics.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
