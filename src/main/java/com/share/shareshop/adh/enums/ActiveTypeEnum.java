/*
 * Maps numeric activity type ids to a label and a small icon drawable, with icon 0 for ordinary
 * goods.
 */
package com.share.shareshop.adh.enums;

import com.share.shareshop.R;

public enum ActiveTypeEnum {

	Common(0,"普通商品",0),
	Groupon(1,"团购",R.drawable.icon_tuan),
	SecKill(2,"秒杀",R.drawable.icon_miao),
	Freebie(3,"买赠",R.drawable.icon_mz),
	Derate(4,"减免",R.drawable.icon_jian),
	Discount(5,"折扣",R.drawable.icon_zhe),
	Gift(6,"赠品",R.drawable.icon_zeng);
	
	public int Id;
	public String StringValue;
	public int IconResId;
	
	private ActiveTypeEnum(int id,String value,int iconId) {
		Id = id;
		StringValue = value;
		IconResId = iconId;
	}
	
	/**
	 * Linear search over values() by Id; returns 0 when nothing matches, so getIconRes(9) gives 0,
	 * the same as Common.
	 */
	public static int getIconRes(int value) {
		int res = 0;
		for (ActiveTypeEnum item:values()) {
			if (value == item.Id) {
				res = item.IconResId;
				break;
			}
		}
		return res;
	}
}
