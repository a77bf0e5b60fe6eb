/*
 * Shows a list of CityModel as uc_city_item rows, writing each CityName into the row's name view.
 * The list is held by reference, so the caller's changes appear after notifyDataSetChanged, and a
 * null list shows no rows.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.CityModel;

import java.util.List;

/**
 * City rows: one name per row.
 */
public class CityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CityModel> list;

	public CityAdapter(Context context, List<CityModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CityModel getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
		// for each inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uc_city_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem is null only when list is null, and then getCount is 0, so no row asks for it.
		holder.name.setText(getItem(position).CityName);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
