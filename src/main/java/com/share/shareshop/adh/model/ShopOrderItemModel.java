/*
 * Holds one order of an order list, with its shop and its goods lines, and parses a JSON array of
 * orders with Gson. The nested OrderGood arrays become ShopOrderItemGoodModel lists in the same
 * pass.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ShopOrderItemModel {
	public String Id; // 订单主键
	public String OrderCode; // 订单编号
	public int GoodCount; // 商品数量
	public double AccountPrice; // 订单总金额
	public int OrderType; // 订单类型
	public String StatusName; // 订单状态名称
	public int OPayTypeName; // 支付方式
	public String PayId; // 当网上支付时，可以用这个进行支付
	/**
	 * These flags are boxed Boolean, so a key missing from the JSON leaves null, and unboxing that
	 * null in a condition throws NullPointerException.
	 */
	public Boolean HasPayAction; // 是否可以支付
	public Boolean HasCancelAction; // 是否可以取消
	public Boolean HasApplyRefundAction; // 是否可以申请退款
	public ArrayList<ShopOrderItemGoodModel> OrderGood; // 商品列表
	public String AddTimeString; // 下单时间
	public String CompanyId; // 店铺主键
	public String CompanyName; // 店铺名称
	public String CompanyImage; // 店铺图片

	public static ArrayList<ShopOrderItemModel> parseList(String JsonStr) {
		Gson gson = new Gson();
		ArrayList<ShopOrderItemModel> data;
		Type listType = new TypeToken<ArrayList<ShopOrderItemModel>>() {
		}.getType();
		data = gson.fromJson(JsonStr, listType);
		return data;
	}
}
