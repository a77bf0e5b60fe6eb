/*
 * Drives a pull-down refresh header and a load-more footer on a ListView that the owner supplies.
 * The owning list forwards each touch event to onTouchEvent. That method moves the header through
 * DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING by changing the header's top padding,
 * and setState is the one place that redraws the header for a state. The helper registers itself
 * as the list's scroll listener and as the footer's click listener, and both of those paths start
 * a load only after canStartLoadMore allows it. The owner ends work by calling onRefreshComplete,
 * onLoadMoreComplete or onLoadNoData.
 */
package com.velrotor.tools.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrotor.tools.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-down header and load-more footer shared by CustomListView and CustomExpandableListView.
 * The header is the list's first header view, so item positions start at 1.
 */
class PullRefreshListHelper implements AbsListView.OnScrollListener, View.OnClickListener {

	/** What the list does when the user asks for a refresh or for more rows. */
	interface Callbacks {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Header states, one of which is held in mState. REFRESHING blocks touch tracking and loading
	 * more until onRefreshComplete puts the state back to DONE.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** The finger travels this many times as far as the header opens. */
	private static final int RATIO = 2;

	private final ListView mList;
	private final Callbacks mCallbacks;

	private final View mHeadView;
	private final ImageView mArrow;
	private final ProgressBar mHeadProgress;
	private final TextView mTips;
	private final TextView mLastUpdated;
	private final int mHeadHeight;

	private final ProgressBar mMoreProgress;
	private final TextView mLoadMore;

	private int mState = DONE;
	/**
	 * mTracking is true while the current gesture may drive the header; mStartY is where that
	 * tracking began, so the pull is measured from there rather than from the first touch.
	 */
	private boolean mTracking = false;
	private float mStartY;

	/**
	 * mCanRefresh and mCanLoadMore are switches set by the owner; mLoadingMore and mNoMoreData
	 * record the footer's progress and are read together in updateFooter and canStartLoadMore.
	 */
	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = true;
	private boolean mLoadingMore = false;
	private boolean mNoMoreData = false;

	PullRefreshListHelper(ListView list, Callbacks callbacks) {
		mList = list;
		mCallbacks = callbacks;
		Context context = list.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeadView = inflater.inflate(R.layout.custom_pullrefresh_head, list, false);
		mArrow = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTips = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdated = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with UNSPECIFIED specs gives the header's natural height before any layout
		// pass; that height is both the negative top padding that hides the header and the pull
		// distance needed to reach RELEASE_TO_REFRESH.
		mHeadView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		// Added with no data and not selectable, so the header takes adapter position 0.
		list.addHeaderView(mHeadView, null, false);

		View footView = inflater.inflate(R.layout.custom_pullrefresh_footer_more, list, false);
		mMoreProgress = (ProgressBar) footView.findViewById(R.id.more_loading);
		mLoadMore = (TextView) footView.findViewById(R.id.load_more);
		mLoadMore.setOnClickListener(this);
		list.addFooterView(footView, null, false);

		// Replaces any scroll listener the list had; the automatic load at the end of the list
		// depends on this one staying in place.
		list.setOnScrollListener(this);
		// Hides the header with padding -mHeadHeight and sets the footer text before the list is
		// first shown.
		setState(DONE);
		updateFooter();
	}

	/**
	 * Follows a pull down from the top of the list. Called with every touch event before the list
	 * handles it; the list still scrolls as usual.
	 */
	void onTouchEvent(MotionEvent ev) {
		// While a refresh runs, or with refresh switched off, touches are ignored here, so the
		// header stays where setState left it.
		if (!mCanRefresh || mState == REFRESHING) {
			return;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts from the start only if the gesture begins with the list at its top;
			// otherwise tracking can still begin in ACTION_MOVE once the list has scrolled back
			// up.
			mTracking = isAtTop();
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mTracking && isAtTop()) {
				mTracking = true;
				// Restarting the measurement when tracking begins mid-gesture keeps the header
				// from jumping open by the distance already scrolled.
				mStartY = ev.getY();
			}
			if (mTracking) {
				// Example with mHeadHeight 60: a finger 150 px below mStartY gives pulled 75,
				// padding 15 and RELEASE_TO_REFRESH; at 100 px it gives pulled 50, padding -10 and
				// PULL_TO_REFRESH.
				int pulled = (int) ((ev.getY() - mStartY) / RATIO);
				if (pulled > 0) {
					mHeadView.setPadding(0, pulled - mHeadHeight, 0, 0);
					setState(pulled >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				} else if (mState != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release after pulling past the full header height starts a refresh; a shorter
			// pull snaps back to DONE.
			if (mState == RELEASE_TO_REFRESH) {
				startRefresh();
			} else if (mState != DONE) {
				setState(DONE);
			}
			mTracking = false;
			break;
		}
	}

	private boolean isAtTop() {
		// The list counts as at its top when position 0, the header, is first visible and its top
		// is not above the list's top padding; a list with no children counts as at top.
		return mList.getFirstVisiblePosition() == 0
				&& (mList.getChildCount() == 0 || mList.getChildAt(0).getTop() >= mList.getPaddingTop());
	}

	private void startRefresh() {
		setState(REFRESHING);
		// The state is set before the callback, so an owner that calls onRefreshComplete
		// synchronously inside onRefresh still ends in DONE.
		mCallbacks.onRefresh();
	}

	private void startLoadMore() {
		// The flag is set before the callback, so another scroll stop or click cannot start a
		// second load until onLoadMoreComplete or onLoadNoData clears it.
		mLoadingMore = true;
		updateFooter();
		mCallbacks.onLoadMore();
	}

	private boolean canStartLoadMore() {
		// A load is refused during a pull-down refresh, while a load is already running, after
		// onLoadNoData, or when load-more is switched off.
		return mCanLoadMore && !mLoadingMore && !mNoMoreData && mState != REFRESHING;
	}

	void onRefreshComplete() {
		if (mState != DONE) {
			setState(DONE);
		}
		// Stamps the last-updated line with the current hour and minute, for example 14:05,
		// whether or not a refresh was running.
		setRefreshTime(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
	}

	/** Ends a load; the footer offers more again until onLoadNoData says otherwise. */
	void onLoadMoreComplete() {
		mLoadingMore = false;
		mNoMoreData = false;
		updateFooter();
	}

	/** No more pages: the footer disappears and scrolling to the end loads nothing. */
	void onLoadNoData() {
		mLoadingMore = false;
		mNoMoreData = true;
		updateFooter();
	}

	void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
		// A refresh already in progress is left alone; otherwise the header is closed at once.
		if (!canRefresh && mState != REFRESHING) {
			setState(DONE);
		}
	}

	void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		updateFooter();
	}

	void setRefreshTime(String time) {
		// Joins the label resource and the given time with a single space.
		mLastUpdated.setText(mList.getContext().getString(R.string.p2refresh_refresh_lasttime) + " " + time);
		mLastUpdated.setVisibility(View.VISIBLE);
	}

	/**
	 * PULL_TO_REFRESH and RELEASE_TO_REFRESH leave the padding to onTouchEvent. REFRESHING pins
	 * the header fully open at padding 0, and any other value, DONE included, hides it with
	 * -mHeadHeight.
	 */
	private void setState(int state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mArrow.setVisibility(View.VISIBLE);
			mArrow.setRotation(0);
			mHeadProgress.setVisibility(View.GONE);
			mTips.setText(R.string.p2refresh_pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			mArrow.setVisibility(View.VISIBLE);
			mArrow.setRotation(180);
			mHeadProgress.setVisibility(View.GONE);
			mTips.setText(R.string.p2refresh_release_refresh);
			break;
		case REFRESHING:
			mHeadView.setPadding(0, 0, 0, 0);
			mArrow.setVisibility(View.GONE);
			mHeadProgress.setVisibility(View.VISIBLE);
			mTips.setText(R.string.p2refresh_doing_head_refresh);
			break;
		default:
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mArrow.setVisibility(View.VISIBLE);
			mArrow.setRotation(0);
			mHeadProgress.setVisibility(View.GONE);
			mTips.setText(R.string.p2refresh_pull_to_refresh);
			break;
		}
	}

	private void updateFooter() {
		// Hiding takes precedence over loading: with load-more off or no data left, both footer
		// views are gone even if mLoadingMore is still set.
		if (!mCanLoadMore || mNoMoreData) {
			mMoreProgress.setVisibility(View.GONE);
			mLoadMore.setVisibility(View.GONE);
		} else if (mLoadingMore) {
			mMoreProgress.setVisibility(View.VISIBLE);
			mLoadMore.setVisibility(View.VISIBLE);
			mLoadMore.setText(R.string.p2refresh_doing_end_refresh);
		} else {
			mMoreProgress.setVisibility(View.GONE);
			mLoadMore.setVisibility(View.VISIBLE);
			mLoadMore.setText(R.string.p2refresh_end_click_load_more);
		}
	}

	/** The footer's "load more" text was clicked. */
	@Override
	public void onClick(View v) {
		if (canStartLoadMore()) {
			startLoadMore();
		}
	}

	/** Loads more when a user scroll stops with the footer in view and there are rows. */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Counts only adapter rows by subtracting the header and footer, so a list holding just
		// those two views never triggers a load.
		int rows = view.getCount() - mList.getHeaderViewsCount() - mList.getFooterViewsCount();
		if (scrollState == SCROLL_STATE_IDLE && rows > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1 && canStartLoadMore()) {
			startLoadMore();
		}
	}

	/**
	 * Nothing is done per frame; whether to load is decided in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
