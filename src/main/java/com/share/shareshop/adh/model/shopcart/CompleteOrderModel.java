/*
 * Holds the result for one shop after an order is placed (order code, amount, payment state and
 * guide contacts), and parses a JSON array of these results with Gson.
 */
package com.share.shareshop.adh.model.shopcart;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.share.shareshop.adh.model.BizIntroLinkerModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CompleteOrderModel {

	public String OrderId;// 订单号；
	public String CompanyId;// 公司主键
	public String Name; // 公司名字
	public String OrderCode; // 定单号
	public double AccountPrice; // 订单总金额
	public String Pic;//公司头像
	public int GoodCount;// 公司商品数量；
	public ArrayList<BizIntroLinkerModel> Linker; // 导购联系方式
	public String PayTypeId; // 网络支付才有值
	public String PayId; // 订单的主键, 网络支付才有值ID
	/**
	 * An absent key leaves 0, which is none of the listed states.
	 */
	public short PaymentStatus;// 支付状态:1,成功; 2,失败 ; 3,处理中；
	public String Msg;
	public String Phone; // 联系电话；

	public static ArrayList<CompleteOrderModel> parseList(String jsonStr) {
		Gson gson = new Gson();
		ArrayList<CompleteOrderModel> data;
		Type listType = new TypeToken<ArrayList<CompleteOrderModel>>() {
		}.getType();
		data = gson.fromJson(jsonStr, listType);
		return data;
	}
}
