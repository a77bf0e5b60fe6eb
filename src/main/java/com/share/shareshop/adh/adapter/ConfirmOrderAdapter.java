/*
 * Supplies one confirm-order row per CompanyConfirmOrder and leaves all view lookup and binding to
 * ConfirmOrderHolder. A holder is built once per inflated row, using the inflater and the caller's
 * ConfirmOrderOperate callbacks, and is kept in the view tag. On every getView the holder receives
 * the current position through Position and the entity through initData.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.share.shareshop.R;
import com.share.shareshop.adh.model.shopcart.CompanyConfirmOrder;
import com.share.shareshop.adpter.viewholder.ConfirmOrderHolder;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<CompanyConfirmOrder> list;
	private ConfirmOrderOperate operate;

	public ConfirmOrderAdapter(Context context,
			List<CompanyConfirmOrder> list,
			ConfirmOrderOperate operate) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.operate = operate;
	}
	
	/**
	 * Callbacks handed to each holder. Every method carries the company order of its row, and
	 * getOrderRemark also passes the remark text.
	 */
	public interface ConfirmOrderOperate{
		
		void callPhone(CompanyConfirmOrder ccOrder);
		
		void toShopDetail(CompanyConfirmOrder ccOrder);
		
		void changeAddress(CompanyConfirmOrder ccOrder);
		
		void changePayType(CompanyConfirmOrder ccOrder);
		
		void changeSellType(CompanyConfirmOrder ccOrder);
		
		void updateInvoice(CompanyConfirmOrder ccOrder);
		
		void getOrderRemark(CompanyConfirmOrder ccOrder,String orderRemark);
	}

	@Override
	public int getCount() {
		return this.list == null?0:this.list.size();
	}

	@Override
	public CompanyConfirmOrder getItem(int position) {
		return this.list == null?null:this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged.
	 */
	public void setList(List<CompanyConfirmOrder> list) {
		this.list = list;
	}

	@SuppressLint({ "InflateParams", "InlinedApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConfirmOrderHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uc_confirmorder, null);
			viewHolder = new ConfirmOrderHolder(convertView,inflater,this.operate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ConfirmOrderHolder) convertView.getTag();
		}
		// Set on every bind, not only at creation, because a recycled holder would otherwise keep
		// the position of the row it last showed.
		viewHolder.Position = position;
		CompanyConfirmOrder entity = getItem(position);
		viewHolder.initData(entity);
		return convertView;
	}

}
