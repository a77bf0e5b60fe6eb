/*
 * List adapter that owns its own list of DingTaiBean rows. addDatas appends rows and clearDatas
 * empties the list, and each then calls notifyDataSetChanged so the list view redraws. getView
 * reuses row views through a holder stored as the view tag and writes the name, time, people
 * count, room type and remark of the bean at each position.
 */
package com.share.shareshop.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.model.DingTaiBean;

import java.util.ArrayList;
import java.util.List;

public class DingTaiAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * The list starts empty and is never null, so getCount returns 0 before the first addDatas.
     */
    private ArrayList<DingTaiBean> items = new ArrayList<DingTaiBean>();
    public DingTaiAdapter(Context context) {
    	inflater = LayoutInflater.from(context);
	}
    
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DingTaiBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup mViewGroup) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no view to recycle. Recycled rows carry their
		// holder in the tag, which saves repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root's layout attributes from the item layout
			// are not applied; the lint warning for this is suppressed above.
			convertView = inflater.inflate(R.layout.uc_dingtai_item, null);
			viewHolder.mTvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.mTvPeopleCount = (TextView) convertView.findViewById(R.id.tv_people_num);
			viewHolder.mTvRoomDesc = (TextView) convertView.findViewById(R.id.tv_room_desc);
			viewHolder.mTvBeizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DingTaiBean bean = getItem(position);
		viewHolder.mTvShopName.setText(bean.getName());
		viewHolder.mTvTime.setText(bean.getToStoreTime());
		// The people count gets a fixed unit suffix and the remark a fixed label prefix; string
		// concatenation shows a null remark as the text "null".
		viewHolder.mTvPeopleCount.setText(bean.getPeopleNum() + "人餐");
		viewHolder.mTvRoomDesc.setText(bean.getRoomType());
		viewHolder.mTvBeizhu.setText("备注：" + bean.getRemark());
		return convertView;
	}

	private class ViewHolder{
		private TextView mTvShopName;
		private TextView mTvTime;
		private TextView mTvPeopleCount;
		private TextView mTvRoomDesc;
		private TextView mTvBeizhu;
	}
	
	/**
	 * rows must be non-null, since addAll throws on null.
	 */
	public void addDatas(List<DingTaiBean> rows){
		items.addAll(rows);
		notifyDataSetChanged();
	}
	public void clearDatas(){
		items.clear();
		notifyDataSetChanged();
	}
}
