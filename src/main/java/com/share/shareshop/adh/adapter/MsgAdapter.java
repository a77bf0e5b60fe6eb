/*
 * Shows pushed messages, each row holding a title, a creation time and a read or unread icon.
 * Unlike the other adapters here, it owns its list: addDatas appends a batch and clearDatas
 * empties it. Both call notifyDataSetChanged, so the list redraws at once. getView reuses rows
 * through a ViewHolder held in the view tag.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.PushInfoModel;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Created empty and never replaced, so getCount never sees null. getItem with an out-of-range
	 * position throws.
	 */
	private ArrayList<PushInfoModel> items = new ArrayList<PushInfoModel>();
	
	public MsgAdapter(Context context){
		inflater = LayoutInflater.from(context);
		mContext = context;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PushInfoModel getItem(int position) {
		return items.get(position);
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
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.uc_msg_item, null);
			viewHolder.mTvTime = (TextView)convertView.findViewById(R.id.me_msg_item_tv_time);
			viewHolder.mTvInfo = (TextView)convertView.findViewById(R.id.me_msg_item_tv_content);
			viewHolder.mImg = (ImageView)convertView.findViewById(R.id.me_msg_item_iv_doc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PushInfoModel bean = getItem(position);
		viewHolder.mTvInfo.setText(bean.PTitle);
		viewHolder.mTvTime.setText(bean.Createtime);
		
		Drawable mDrawable;
		// Status 2 picks msg_read; every other value, including unknown ones, shows msg_unread.
		if (bean.Status == 2) {
			mDrawable = mContext.getResources().getDrawable(R.drawable.msg_read);
		} else {
			mDrawable = mContext.getResources().getDrawable(R.drawable.msg_unread);
		}
		
		viewHolder.mImg.setImageDrawable(mDrawable);
		return convertView;
	}

	/**
	 * Appends after the existing rows instead of replacing them, so call clearDatas first to start
	 * over. rows must not be null, because addAll throws on null.
	 */
	public void addDatas(List<PushInfoModel> rows) {
		items.addAll(rows);
		notifyDataSetChanged();
	}
	public void clearDatas() {
		items.clear();
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		private TextView mTvTime;
		private TextView mTvInfo;
		private ImageView mImg;
	}

}
