/*
 * Row contract: createView caches a row's views once, and buildData fills them for each position.
 */
package com.share.shareshop.adpterx;

import android.view.View;

public interface IViewHolder<T> {
	public void createView(View convertView);
	public void buildData(int position, T entity);
}
