/*
 * Lists twelve store advertisement templates. Each has an id, the number of ad slots it holds and
 * the layout resource that draws it. getEnumById picks a template from an id.
 */
package com.share.shareshop.e;

import com.share.shareshop.R;

public enum EnumStoreAdvModel {
	/**
	 * The second argument is the slot count: M1 has one, M2 to M5 have two, M6 to M9 have three
	 * and M10 to M12 have four.
	 */
	M1(1,1,R.layout.uc_shop_adv1),
	M2(2,2,R.layout.uc_shop_adv2),
	M3(3,2,R.layout.uc_shop_adv3),
	M4(4,2,R.layout.uc_shop_adv4),
	M5(5,2,R.layout.uc_shop_adv5),
	M6(6,3,R.layout.uc_shop_adv6),
	M7(7,3,R.layout.uc_shop_adv7),
	M8(8,3,R.layout.uc_shop_adv8),
	M9(9,3,R.layout.uc_shop_adv9),
	M10(10,4,R.layout.uc_shop_adv10),
	M11(11,4,R.layout.uc_shop_adv11),
	M12(12,4,R.layout.uc_shop_adv12);
	
	
	private int id;
	private int advCount;
	private int layoutRes;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLayoutRes() {
		return layoutRes;
	}
	public void setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
	}
	
	public int getAdvCount() {
		return advCount;
	}
	public void setAdvCount(int advCount) {
		this.advCount = advCount;
	}
	EnumStoreAdvModel(int _id,int _advCount, int _layoutRes){
		this.id=_id;
		this.advCount=_advCount;
		this.layoutRes=_layoutRes;
	}
	
	/**
	 * Returns the first constant whose id equals the argument, scanning in declaration order. An
	 * unknown id such as 0 or 13 yields null.
	 */
	public static EnumStoreAdvModel getEnumById(int id){
		for (int i = 0; i < EnumStoreAdvModel.values().length; i++) {
			if(id==EnumStoreAdvModel.values()[i].getId()) return EnumStoreAdvModel.values()[i];
		}
		return null;
	}
	
}
