/*
 * Maps one listener and four control calls onto CustomListView. setShareListViewListener wraps the
 * listener in the base view's two listener types, the enable setters switch the base view's
 * refresh and load-more on or off, and the stop methods end a refresh or a load.
 */
package com.share.uitool.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velrotor.tools.view.CustomListView;

/**
 * A CustomListView driven through one listener for pull-down refresh and pull-up load-more.
 */
public class ShareListView extends CustomListView {

	/** Pull-down and pull-up callbacks. */
	public interface ShareListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public ShareListView(Context context) {
		super(context);
	}

	public ShareListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The listener must not be null, since both wrappers call it without a check and a null only
	 * fails once a pull or load fires. Calling this again replaces both earlier wrappers.
	 */
	public void setShareListViewListener(final ShareListViewListener listener) {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
		setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				listener.onLoadMore();
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		setCanRefresh(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		setCanLoadMore(enable);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void stopLoadMore() {
		onLoadMoreComplete();
	}
}
