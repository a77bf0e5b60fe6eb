/*
 * Builds one TextView tab per adapter page in a horizontal LinearLayout and keeps the highlight in
 * step with the ViewPager. setViewPager must come first, because notifyDataSetChanged and tab
 * clicks both read mViewPager without a null check. Page events arrive here and are relayed to an
 * optional second listener, because the pager keeps only this one.
 */
package com.share.uitool.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled with the adapter's page titles.
 * Clicking a tab shows its page; the selected page's tab is highlighted and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#FF6600");

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	/**
	 * Each tab's tag holds its page index, set in notifyDataSetChanged. A click moves the pager,
	 * which then calls onPageSelected to move the highlight.
	 */
	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			mViewPager.setCurrentItem((Integer) view.getTag());
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Binds to pager, which must already have its adapter, and builds the tabs. */
	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
		// This takes the pager's single page-change slot, so a listener set on the pager earlier
		// is replaced; register it through setOnPageChangeListener here instead.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Page changes of the bound pager are passed on to listener. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/** Rebuilds the tabs after the pager's adapter changed. */
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setTag(i);
			tab.setOnClickListener(mTabClickListener);
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Clamps the pager's current page to the last tab, e.g. page 5 with 3 pages gives 2. With
		// no pages it gives 0, getChildAt returns null and no scroll is posted.
		setCurrentItem(Math.min(mViewPager.getCurrentItem(), Math.max(0, adapter.getCount() - 1)));
		requestLayout();
	}

	private void setCurrentItem(int index) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
		final View selected = mTabLayout.getChildAt(index);
		if (selected != null) {
			// Posted so the scroll runs after layout, once the tab's left and width are known. The
			// target centres the tab, e.g. left 300 and width 100 in a 400-wide strip scroll to
			// 150.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
