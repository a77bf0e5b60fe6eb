package com.share.shareshop.adh.model;

/**
 * Field names match JSON keys. Primitives default to 0 when a key is absent.
 */
public class ShopOrderListItemModel {
	public String Id; // 订单主键
	public int GoodCount; // 商品数量
	public double AccountPrice; // 订单总金额
	public String OrderCode; // 订单编号
	public String StatusName; // 订单状态名称
	public String AddTimeString; // 下单时间
	public String CompanyName; // 店铺名称

}
