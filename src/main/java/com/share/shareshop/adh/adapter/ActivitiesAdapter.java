/*
 * Binds ActiveListModel entries into rows of the uc_activities_item layout, using the same binding
 * rules as ActiveAdapter. getView inflates each row once, stores the looked-up children in a
 * HoldView tag and rebinds data on every call. Price visibility follows Type, the distance text
 * follows Range, and the state icon follows Status.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.enums.FragActiveTypeEnum;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.ActiveListModel;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ActivitiesAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ActiveListModel> mActivePageList;
	
	public ActivitiesAdapter(Context context,ArrayList<ActiveListModel> dataList){
		this.mContext=context;
		this.mActivePageList=dataList;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return mActivePageList==null ? 0 : mActivePageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mActivePageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Only new rows are inflated and searched for children. A recycled row brings its holder
		// back through getTag.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.uc_activities_item, null);
			holdView=new HoldView();
			holdView.item_list_advactive_good_iv=(ImageView)convertView.findViewById(R.id.item_list_advactive_good_iv);
			holdView.item_list_advactive_shop_name_tv=(TextView)convertView.findViewById(R.id.item_list_advactive_shop_name_tv);
			holdView.item_list_advactive_good_name_tv=(TextView)convertView.findViewById(R.id.item_list_advactive_good_name_tv);
			holdView.item_list_advactive_good_price_tv=(TextView)convertView.findViewById(R.id.item_list_advactive_good_price_tv);
			holdView.item_list_advactive_state_iv=(ImageView)convertView.findViewById(R.id.item_list_advactive_state_iv);
			holdView.item_list_advactive_dis_tv=(TextView)convertView.findViewById(R.id.item_list_advactive_dis_tv);
			holdView.item_list_advactive_type_iv=(ImageView)convertView.findViewById(R.id.item_list_advactive_type_iv);
			holdView.aiorder_goodlist_price_tv = (TextView) convertView.findViewById(R.id.aiorder_goodlist_price_tv);
			
			convertView.setTag(holdView);
		}else{
			holdView=(HoldView)convertView.getTag();
		}
		ActiveListModel activeListModel=mActivePageList.get(position);
		// The icon resource for the numeric Type is chosen by FragActiveTypeEnum.getIconRes.
		holdView.item_list_advactive_type_iv.setImageResource(FragActiveTypeEnum.getIconRes(activeListModel.Type));
		ImageLoaderUtils.display(activeListModel.Image, holdView.item_list_advactive_good_iv, R.drawable.default_img_company);
		holdView.item_list_advactive_shop_name_tv.setText(activeListModel.Name);
		holdView.item_list_advactive_good_name_tv.setText(activeListModel.CompanyName);
		holdView.item_list_advactive_good_price_tv.setText(activeListModel.Price+"");
		// The price and its label appear only for Type 1 or 2. Both paths set visibility so a
		// reused row never keeps the previous item's state.
		if (activeListModel.Type == 1 || activeListModel.Type == 2) {
			holdView.aiorder_goodlist_price_tv.setVisibility(View.VISIBLE);
			holdView.item_list_advactive_good_price_tv.setVisibility(View.VISIBLE);
		}else {
			holdView.aiorder_goodlist_price_tv.setVisibility(View.GONE);
			holdView.item_list_advactive_good_price_tv.setVisibility(View.GONE);
		}
		// Negative Range leaves the distance empty. The two-decimal rounded text decides between
		// metres and kilometres, so 1234.5 becomes "1234.50", which is at least 1000, and is shown
		// as 1.2345 formatted to "1.23km"; 12.3 stays "12.30m".
		if (activeListModel.Range >= 0) {
			String dis = String.format("%.2f", activeListModel.Range);
			if (Double.parseDouble(dis)>=1000) {
				double number = activeListModel.Range / 1000;
				String kmDis = String.format("%.2f", number);
				holdView.item_list_advactive_dis_tv.setText(kmDis+"km");
			}else {
				holdView.item_list_advactive_dis_tv.setText(dis+"m");
			}
		}else {
			holdView.item_list_advactive_dis_tv.setText("");
		}
		// Only Status 0 and 1 change the state icon. Other values keep whatever image the reused
		// view held.
		if (activeListModel.Status == 0) {
			holdView.item_list_advactive_state_iv.setImageResource(R.drawable.icon_prepare);
		}else if (activeListModel.Status == 1) {
			holdView.item_list_advactive_state_iv.setImageResource(R.drawable.icon_start);
		}
		
		return convertView;
	}
	/**
	 * Per-row cache of child views, created on inflate and fetched from the tag afterwards.
	 */
	class HoldView{
		ImageView item_list_advactive_good_iv,item_list_advactive_state_iv,item_list_advactive_type_iv;
		TextView item_list_advactive_shop_name_tv,item_list_advactive_good_name_tv,item_list_advactive_good_price_tv,item_list_advactive_dis_tv,aiorder_goodlist_price_tv;
	}
}
