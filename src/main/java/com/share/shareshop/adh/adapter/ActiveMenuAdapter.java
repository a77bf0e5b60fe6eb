/*
 * Shows ActiveMenuModel names as a menu list. The position stored in mSelectItem is drawn in red
 * on the focus background, and every other row is drawn in black on the normal filter background.
 */
package com.share.shareshop.adh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.ActiveMenuModel;

import java.util.ArrayList;

public class ActiveMenuAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ActiveMenuModel> activeMenuList;
	/**
	 * Starts at 0, so the first entry is highlighted until selectItem is called.
	 */
	private int mSelectItem=0;
	public ActiveMenuAdapter(Context context,ArrayList<ActiveMenuModel> activeMenuList){
		this.mContext=context;
		this.activeMenuList=activeMenuList;
	}

	@Override
	public int getCount() {
		return null==activeMenuList?0:activeMenuList.size();
	}
	
	/**
	 * Only stores the index. Rows change their look the next time getView runs for them, so a
	 * redraw such as notifyDataSetChanged is needed to show it.
	 */
	public void selectItem(int position){
		mSelectItem=position;
	}

	@Override
	public Object getItem(int position) {
		return activeMenuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	HoldView holdView=null;
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		if(converView==null){
			holdView=new HoldView();
			converView=LayoutInflater.from(mContext).inflate(R.layout.uc_advactive_top_filter_menu_item, null);
			holdView.name=(TextView)converView.findViewById(R.id.adv_top_filter_jianmian_tv);
			converView.setTag(holdView);
		}else{
			holdView=(HoldView)converView.getTag();
		}
		// Both branches set colour and background because a recycled row may have been the
		// highlighted one.
		if(mSelectItem==position){
			holdView.name.setTextColor(mContext.getResources().getColor(R.color.red));
			holdView.name.setBackground(mContext.getResources().getDrawable(R.drawable.focus_confirm));
		}else{
			holdView.name.setTextColor(mContext.getResources().getColor(R.color.text_black));
			holdView.name.setBackground(mContext.getResources().getDrawable(R.drawable.bg_adv_filter_type));
		}
		holdView.name.setText(activeMenuList.get(position).Name);
		return converView;
	}
	class HoldView{
		TextView name;
	}

}
