package com.velrotor.tools.view.pullrefresh;

import android.view.View;

/**
 * Lets a wrapper intercept setEmptyView while still reaching the underlying view's own
 * implementation.
 */
public interface EmptyViewMethodAccessor {
	/**
	 * Calls the <code>ListView's</code> or <code>GridView's</code>
	 * <code>setEmptyView()</code> method. This is done so that the instance of
	 * {@link EmptyView} can be wrapped.
	 * 
	 * @param emptyView
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Sets the empty view on the underlying view directly, without wrapping
	 * it.
	 * 
	 * @param emptyView
	 */
	public void setEmptyViewInternal(View emptyView);
}
