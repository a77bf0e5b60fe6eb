/*
 * Supplies a ScrollView as the pulled view for PullToRefreshBase; a pull may start only while it
 * is scrolled to the very top, where scrollY is 0.
 */
package com.velrotor.tools.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.velrotor.tools.R;

/**
 * Pull-to-refresh around a ScrollView; the child given in XML goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context);
		// Gives the ScrollView a fixed resource id so it can be found with findViewById.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPull() {
		return getRefreshableView().getScrollY() == 0;
	}
}
