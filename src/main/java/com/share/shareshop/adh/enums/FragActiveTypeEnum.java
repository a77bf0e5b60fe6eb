/*
 * Uses the same ids as ActiveTypeEnum, and the same labels except id 4's, but points each one at a
 * drawable from the icon_adv set.
 */
package com.share.shareshop.adh.enums;

import com.share.shareshop.R;

public enum FragActiveTypeEnum {

	Common(0,"普通商品",0),
	Groupon(1,"团购",R.drawable.icon_adv_group_buying),
	SecKill(2,"秒杀",R.drawable.icon_adv_seckill),
	Freebie(3,"买赠",R.drawable.icon_adv_buy_gifts),
	Derate(4,"满减",R.drawable.icon_adv_full_redu),
	Discount(5,"折扣",R.drawable.icon_adv_sale),
	Gift(6,"赠品",R.drawable.icon_adv_gift);
	
	public int Id;
	public String StringValue;
	public int IconResId;
	
	private FragActiveTypeEnum(int id,String value,int iconId) {
		Id = id;
		StringValue = value;
		IconResId = iconId;
	}
	
	/**
	 * Returns the IconResId of the first constant whose Id equals value, or 0 if none does; Common
	 * also yields 0, so a caller cannot tell it apart from an unknown id.
	 */
	public static int getIconRes(int value) {
		int res = 0;
		for (FragActiveTypeEnum item:values()) {
			if (value == item.Id) {
				res = item.IconResId;
				break;
			}
		}
		return res;
	}
}
