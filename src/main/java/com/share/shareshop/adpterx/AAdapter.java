/*
 * Holds the list behind a list-based adapter, and every method that changes the list calls
 * notifyDataSetChanged so the attached view redraws. Subclasses supply getView, and getItem and
 * getCount read straight from the list.
 */
package com.share.shareshop.adpterx;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AAdapter<T> extends BaseAdapter {
	private List<T> listData;
	private Context context;

	/**
	 * The list is stored as given; the context-only form starts from an empty ArrayList.
	 */
	AAdapter(Context context,List<T> listData) {
		this.listData = listData;
		this.context = context;
	}

	AAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public Context getContext() {
		return context;
	}

	public List<T> getList() {
		return listData;
	}

	/**
	 * Replaces contents in place, so the list object from getList stays the same; passing
	 * getList() itself empties it, since clear runs before addAll.
	 */
	public void addList(List<T> list) {
		listData.clear();
		listData.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Shows the given list itself rather than a copy, so removals here also leave it.
	 */
	void setList(List<T> list) {
		listData = list;
		notifyDataSetChanged();
	}

	/**
	 * remove matches by equals and drops only the first match; the view is redrawn even if nothing
	 * was removed.
	 */
	void delItem(T bean) {
		listData.remove(bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public T getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
}
