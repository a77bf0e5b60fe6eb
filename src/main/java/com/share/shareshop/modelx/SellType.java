/*
 * Adds an activity Id string to SellGoodsWay; Product keeps a list of these as its sale types.
 */
package com.share.shareshop.modelx;

import com.share.shareshop.model.SellGoodsWay;

/**
 * 销售类型列表（五二系列商品详情）
 */
public class SellType extends SellGoodsWay{
	private static final long serialVersionUID = 4996419496629883073L;
	private String Id;// 活动Id

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
	
}
