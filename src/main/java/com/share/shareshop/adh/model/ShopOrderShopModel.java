package com.share.shareshop.adh.model;

import java.io.Serializable;

public class ShopOrderShopModel implements Serializable {
	/**
	 * Changing this breaks reading instances serialized with the old value.
	 */
	public static final long serialVersionUID = 1L;

	public int BuyNum; // 购买数量
	public String ProId; // 主键
	public String ProPic; // 商品图片
	public String ProName; // 商品名称
	public int ActiveType; // 活动类型
	public double NowPrice; // 现价
	/**
	 * 属性值，如 红色，12码；
	 */
	public String PropertyValue;
	
	public boolean IsComment; // 是否可以点评

}
