package com.share.shareshop.e;

/**
 * 智能下单（ActyAiOrder）的页面类型：id 为 Bundle 里 "type" 的值，
 * 名称（toString）作为网页的 type 参数
 */
public enum EnumOrderType {
	CompanyOrder(0), // 爱外卖
	ConvenienceService(1), // 便民服务
	Convenient(2); // 爱商超

	private int id;

	public int getId() {
		return id;
	}

	EnumOrderType(int _id) {
		this.id = _id;
	}
}
