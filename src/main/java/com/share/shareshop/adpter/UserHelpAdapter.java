/*
 * Shows help topics in a list with one platform simple_list_item_1 row per HelperModel, whose
 * NewsTitle is the row text. Rows build up in a list the adapter owns and only ever grow through
 * addDatas. getView reuses convertView when one is given, so only the title text is reset per row.
 */
package com.share.shareshop.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.share.shareshop.adh.model.HelperModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Help topic rows: one title per row. addDatas appends and redraws the list.
 */
public class UserHelpAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HelperModel> items = new ArrayList<HelperModel>();

	public UserHelpAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public HelperModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions; this holds because rows are only appended, never inserted or
		// removed.
		return position;
	}

	/**
	 * Inflating with a null parent means the row root's layout params from the XML are not
	 * applied; the annotation silences the lint warning about that.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(getItem(position).NewsTitle);
		return convertView;
	}

	public void addDatas(List<HelperModel> rows) {
		// rows must not be null, or addAll throws.
		items.addAll(rows);
		notifyDataSetChanged();
	}
}
