/*
 * Shows search keyword suggestions as list rows, each with the keyword, a type label chosen from
 * the model's Type, and an approximate result count. Row views are inflated once and reused
 * through a ViewHolder kept in the view's tag. The row height and the name's maximum width are set
 * only when a row is first created.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.SearchKeyModel;

import java.util.ArrayList;

public class SearchTopKeyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * May be null, in which case the list shows no rows.
	 */
	private ArrayList<SearchKeyModel> list;

	public SearchTopKeyAdapter(Context context, ArrayList<SearchKeyModel> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uc_searchtopkey_item, null);
			viewHolder = new ViewHolder();

			viewHolder.tRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.searchtopkeyitem_rl_t);
			// The height comes from ImgSize.GetHeight with 720 and 96, and is set with full width
			// as LinearLayout parameters on the row's relative layout.
			int height = ImgSize.GetHeight(720, 96);
			LinearLayout.LayoutParams paramsTvName = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			viewHolder.tRelativeLayout.setLayoutParams(paramsTvName);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.searchtopkeyitem_tv_name);
			// The name's maximum width comes from the same call, with 720 and 180.
			int nameMaxWidth = ImgSize.GetHeight(720, 180);
			viewHolder.textView.setMaxWidth(nameMaxWidth);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.searchtopkeyitem_tv_type);
			viewHolder.tvNum = (TextView) convertView.findViewById(R.id.searchtopkeyitem_tv_num);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SearchKeyModel entity = getItem(position);
		viewHolder.textView.setText(entity.Name);

		// Only Type values 1, 2 and 3 set the label; any other value skips the switch.
		switch (entity.Type) {
		case 1:
			viewHolder.tvType.setText("“的商品");
			break;
		case 2:
			viewHolder.tvType.setText("“的商家");
			break;
		case 3:
			viewHolder.tvType.setText("“的公司");
			break;
		}
		// The count text wraps the model's Num, so 120 gives "约120条结果".
		viewHolder.tvNum.setText("约" + entity.Num + "条结果");

		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout tRelativeLayout;
		private TextView textView, tvType, tvNum;
	}
}
