package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.share.shareshop.adh.model.SearchKeyModel;

import java.util.ArrayList;

/**
 * Keyword rows (search history and keyword suggestions): one keyword name per row. The list is the
 * caller's own, refreshed with notifyDataSetChanged.
 */
public class SearchKeyAdapter extends BaseAdapter {
	private ArrayList<SearchKeyModel> list;

	public SearchKeyAdapter(Context context, ArrayList<SearchKeyModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public SearchKeyModel getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The list's context carries the activity's theme; the caller's may be the application's.
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, null);
		}
		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		name.setText(getItem(position).Name);
		return convertView;
	}
}
