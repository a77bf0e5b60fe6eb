/*
 * Draws a scrollable row of text tabs bound to a ViewPager and keeps the two in step. setViewPager
 * installs a PageListener and calls notifyDataSetChanged, which rebuilds one TextView per adapter
 * page into tabsContainer. PageListener then records the live scroll position and offset for
 * onDraw, scrolls the strip, and recolors the selected tab. onDraw paints an underline across all
 * tabs and an indicator under the current one. notifyDataSetChanged reads pager, so it only works
 * after setViewPager.
 */
package com.share.shareshop.control.pagertab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page, titled with the adapter's getPageTitle. Tapping a tab
 * shows its page; an indicator under the tabs follows the pager while it scrolls, and the strip
 * scrolls to keep the current tab in view. Set the pager's adapter before setViewPager. The strip
 * takes the pager's OnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int INDICATOR_COLOR = 0xFFE4393C;
	private static final int UNDERLINE_COLOR = 0x1A000000;
	private static final int TEXT_COLOR = 0xFF666666;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * currentPosition and currentPositionOffset follow the pager's live scroll (the left page,
	 * plus a fraction from 0 to 1 toward the next) and drive the indicator. selectedPosition
	 * changes only on onPageSelected or a rebuild and drives the text color.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private int selectedPosition;

	private Paint rectPaint;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	/**
	 * Distance from the strip's left edge at which the current tab is kept while scrolling.
	 */
	private int scrollOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport lets tabs stretch to the strip's width when they are narrower than it;
		// setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and onDraw
		// paints the indicator.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Sizes are given in dp and turned into pixels by multiplying by density; at density 2.0
		// the indicator is 6 px, the underline 2 px, the tab padding 24 px and the scroll offset
		// 104 px.
		float density = context.getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		underlineHeight = (int) (1 * density);
		tabPadding = (int) (12 * density);
		scrollOffset = (int) (52 * density);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null page title becomes an empty tab.
			addTab(i, title == null ? "" : title);
		}
		currentPosition = pager.getCurrentItem();
		// After a rebuild the indicator sits fully under the pager's current page with no partial
		// offset, and that tab is highlighted.
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;
		updateTabStyles();
		scrollToChild(currentPosition, 0);
		invalidate();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured per tab, so each click selects its own page; the
				// onPageSelected that follows recolors the tabs.
				pager.setCurrentItem(position);
			}
		});
		// Tabs share the width when they fit; otherwise the strip scrolls.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// The selected tab is marked only by its text color, which is the indicator color.
			tab.setTextColor(i == selectedPosition ? INDICATOR_COLOR : TEXT_COLOR);
		}
	}

	/**
	 * Scrolls so that the tab at position, plus offset pixels into it, sits scrollOffset from the
	 * left edge; the first tab at offset 0 stays flush at 0. At density 2, a tab whose left is 300
	 * px with offset 40 gives 300 + 40 - 104 = 236, and HorizontalScrollView clamps out-of-range
	 * values.
	 */
	private void scrollToChild(int position, int offset) {
		// With no tabs there is no child to measure.
		if (tabCount == 0) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor or when there are no tabs;
		// getChildAt(currentPosition) below needs a tab.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		rectPaint.setColor(UNDERLINE_COLOR);
		// The underline spans the container's full width, which can be wider than the visible
		// strip when the tabs scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// The indicator slides between the current tab and the next one as the pager scrolls.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The last tab has no next tab, so any offset there is ignored.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear interpolation: with the current tab at 0..100 px, the next at 100..250 px and
			// an offset of 0.4, the line runs from 0.4*100 + 0.6*0 = 40 to 0.4*250 + 0.6*100 =
			// 160.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(INDICATOR_COLOR);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (tabCount > 0) {
				// The pixel offset is the scroll fraction times the current tab's width, so the
				// strip moves in step with the pager; 0.5 on a 200 px tab scrolls 100 px past that
				// tab's left edge.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once scrolling settles, the strip snaps to the current page with no offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The text color follows the selection as soon as the pager picks a page, which can
			// happen before the scroll finishes.
			selectedPosition = position;
			updateTabStyles();
		}
	}
}
