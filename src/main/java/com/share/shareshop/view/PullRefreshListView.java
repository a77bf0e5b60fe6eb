/*
 * A ListView with a pull-to-refresh header made in code and added as its first, non-selectable
 * row. The header is hidden by a negative top padding equal to its height. Touch events move it
 * through four states: DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. The scroll
 * callback keeps firstItemIndex current, and the touch handler reads it to decide whether a pull
 * may start. Pulling works only after setonRefreshListener or setonRefreshEnable(true), and after
 * a refresh the caller must call onRefreshComplete to hide the header.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header. Pulling down from the top row shows the header; letting
 * go after pulling it fully out calls OnRefreshListener.onRefresh, and the header stays until
 * onRefreshComplete. firstItemIndex tells whether the top row is showing; a subclass that sets its
 * own OnScrollListener must keep it up to date.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	/** The header moves a third of the finger's distance. */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private int headContentHeight;

	protected int firstItemIndex;

	/**
	 * True once startY holds the starting point of the current gesture, and reset when the finger
	 * is lifted.
	 */
	private boolean isRecored;
	private int startY;
	private int state = DONE;
	private boolean isRefreshable;

	private OnRefreshListener refreshListener;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);
		// The text padding is 10dp converted to px.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(GONE);
		tipsTextview = new TextView(context);
		tipsTextview.setPadding(pad, pad, pad, pad);
		headView.addView(progressBar);
		headView.addView(tipsTextview);
		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The header is measured before it has a parent, so its natural height is known for hiding
		// and for the pull threshold.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// A negative top padding equal to the header's height pushes it fully out of view above
		// the list.
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Passing false for isSelectable means the header row cannot be clicked or selected.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 0 means the header row, and so the top of the list, is showing.
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshable) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start point is recorded only at the top of the list, and only once per
				// gesture.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that reaches the top while scrolling up starts being recorded here, so
				// the pull counts from that point.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = y;
				}
				// While a refresh is running, moves are ignored, so the header stays fully shown.
				if (state != REFRESHING && isRecored) {
					// For example, a finger 240 px below startY gives pulled = 80. With a 60 px
					// header that is RELEASE_TO_REFRESH, and 120 px would give 40, which is still
					// PULL_TO_REFRESH.
					int pulled = (y - startY) / RATIO;
					// Moving back to or above the starting point collapses the header at once.
					if (pulled <= 0) {
						if (state != DONE) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else {
						// Keeps the list pinned to the top while the header is pulled down.
						setSelection(0);
						state = pulled >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						changeHeaderViewByState();
						// The top padding grows with the pull: 40 − 60 = −20 leaves part of the
						// header hidden, and 80 − 60 = 20 adds space above it.
						headView.setPadding(0, pulled - headContentHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Letting go before the threshold hides the header again, and letting go past it
				// starts the refresh.
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					onRefresh();
				}
				isRecored = false;
				break;
			}
		}
		// The event is always passed on, so normal list scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(GONE);
			tipsTextview.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(GONE);
			tipsTextview.setText("下拉刷新");
			break;
		case REFRESHING:
			// With zero padding the header shows at exactly its own height while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(GONE);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}

	/**
	 * Also turns pulling on; setonRefreshEnable(false) afterwards turns it off again.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		isRefreshable = true;
	}

	public void setonRefreshEnable(boolean enable) {
		isRefreshable = enable;
	}

	/**
	 * Hides the header again after a refresh (or any load) has finished.
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	private void onRefresh() {
		// Without a listener nobody is told, but the header still stays in REFRESHING until
		// onRefreshComplete is called.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
