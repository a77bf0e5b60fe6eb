/*
 * Maps each selling mode of a store to a numeric id and a drawable resource id for its icon.
 * getEnumById turns an id back into its constant.
 */
package com.share.shareshop.e;

import com.share.shareshop.R;

public enum EnumSellType {
	订台(1,R.drawable.view_storedetail_selltype_reserve),
	订外卖(2,R.drawable.view_storedetail_selltype_out),
	堂食点餐(3,R.drawable.view_storedetail_selltype_tangshi),
	送货上门(4,R.drawable.view_storedetail_selltype_delivery),
	到店取货(5,R.drawable.view_storedetail_selltype_get),
	现场消费(6,R.drawable.view_storedetail_selltype_scence);
	
	private int id;
	private int icon;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	EnumSellType(int _id,int _icon){
		this.id=_id;
		this.icon=_icon;
	}
	
	/**
	 * Linear scan over values() that returns the first constant with a matching id, or null for
	 * any id outside 1 to 6. Since setId and setIcon mutate shared constants, a changed id affects
	 * every later lookup.
	 */
	public static EnumSellType getEnumById(int id){
		for (int i = 0; i < EnumSellType.values().length; i++) {
			if(id==EnumSellType.values()[i].getId()) return EnumSellType.values()[i];
		}
		return null;
	}
	
}
