/*
 * Maps each product promotion kind to a numeric id and a drawable resource id for its icon.
 * getEnumById turns an id back into its constant.
 */
package com.share.shareshop.e;

import com.share.shareshop.R;

public enum EnumProductActive {
	团购(1,R.drawable.view_storedetail_tuan),
	秒杀(2,R.drawable.view_storedetail_miao),
	满赠(3,R.drawable.view_prodetail_give),
	减免(4,R.drawable.view_prodetail_reduceprice),
	折扣(5,R.drawable.view_prodetail_discount);
	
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
	EnumProductActive(int _id,int _icon){
		this.id=_id;
		this.icon=_icon;
	}
	
	/**
	 * Scans values() in declaration order and returns the first constant whose id matches. Any id
	 * outside 1 to 5 gives null, so callers must check. Because constants are singletons, setId
	 * changes what this lookup matches everywhere.
	 */
	public static EnumProductActive getEnumById(int id){
		for (int i = 0; i < EnumProductActive.values().length; i++) {
			if(id==EnumProductActive.values()[i].getId()) return EnumProductActive.values()[i];
		}
		return null;
	}
	
}
