package com.velrotor.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the same pull-down refresh header and load-more footer as
 * CustomListView.
 */
public class CustomExpandableListView extends ExpandableListView {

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

	public CustomExpandableListView(Context context) {
		super(context);
		init();
	}

	public CustomExpandableListView(Context context, AttributeSet attrs) {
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
}
