package com.velrotor.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with a pull-down refresh header and a load-more footer. The header is the first header
 * view, so item positions start at 1.
 */
public class CustomListView extends ListView {

	/** Pull-down refresh asked for; end it with onRefreshComplete(). */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** The end of the list was reached or "load more" clicked; end it with onLoadMoreComplete() or onLoadNoData(). */
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private PullRefreshListHelper mHelper;

	public CustomListView(Context context) {
		super(context);
		init();
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mHelper = new PullRefreshListHelper(this, new PullRefreshListHelper.Callbacks() {
			@Override
			public void onRefresh() {
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (mLoadMoreListener != null) {
					mLoadMoreListener.onLoadMore();
				}
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mHelper.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	/** Closes the refresh header and stamps the update time. */
	public void onRefreshComplete() {
		mHelper.onRefreshComplete();
	}

	/** Ends a load; the footer offers more again. */
	public void onLoadMoreComplete() {
		mHelper.onLoadMoreComplete();
	}

	/** There is nothing more: hides the footer until the next onLoadMoreComplete(). */
	public void onLoadNoData() {
		mHelper.onLoadNoData();
	}

	/** Ends refresh and load; when pageIndex has reached pageCount, there is nothing more. */
	public void onLoadCompleted(int pageIndex, int pageCount) {
		onRefreshComplete();
		onLoadMoreComplete();
		if (pageIndex >= pageCount) {
			onLoadNoData();
		}
	}

	/** Turns pull-down refresh on or off. */
	public void setCanRefresh(boolean canRefresh) {
		mHelper.setCanRefresh(canRefresh);
	}

	/** Turns the load-more footer on or off. */
	public void setCanLoadMore(boolean canLoadMore) {
		mHelper.setCanLoadMore(canLoadMore);
	}

	/** Shows time as the last update in the header. */
	public void setRefreshTime(String time) {
		mHelper.setRefreshTime(time);
	}
}
