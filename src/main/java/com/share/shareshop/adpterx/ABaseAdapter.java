/*
 * Implements getView with the view-holder pattern. A new row is inflated from resId, gets a fresh
 * holder from getViewHolder that caches its views through createView, and the holder is stored as
 * the row's tag. A recycled row reuses its tagged holder, and in both cases buildData fills the
 * row for the current position.
 */
package com.share.shareshop.adpterx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ABaseAdapter<T>  extends AAdapter<T>{
    private Context context;
	private LayoutInflater layoutInflater;
	private int resId;

	public ABaseAdapter(Context context, int resId) {
		super(context);
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.resId = resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IViewHolder<T> holder = null;
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(resId, null);
			holder = getViewHolder();
			holder.createView(convertView);
			convertView.setTag(holder);
		} else
			holder = (IViewHolder<T>) convertView.getTag();
		
		holder.buildData(position, getItem(position));
		
		return convertView;
	}

	protected abstract IViewHolder<T> getViewHolder();
	
	public Context getContext() {
		return context;
	}
}
