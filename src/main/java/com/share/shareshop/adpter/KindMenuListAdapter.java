package com.share.shareshop.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the category/sort menu adapters. items is the caller's list itself; selectionStr is the
 * name or id of the selected row, which subclasses compare against in getMyView.
 */
public abstract class KindMenuListAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected LayoutInflater mInflater;
	protected String selectionStr;

	public KindMenuListAdapter(Context context, List<T> items) {
		this.items = items;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(List<T> data) {
		items = data;
		notifyDataSetChanged();
	}

	public void setSelectionStr(String selectionStr) {
		this.selectionStr = selectionStr;
		notifyDataSetChanged();
	}

	public void setNotifyDataSetChanged(List<T> data) {
		items = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getMyView(position, convertView, parent);
	}

	protected abstract View getMyView(int position, View convertView, ViewGroup parent);
}
