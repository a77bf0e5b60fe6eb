/*
 * Holds the detail of one order (buyer, shop contacts, goods and the actions allowed), parsed from
 * a JSON object with Gson. isCashOnDelivery derives the payment case from OPayTypeName.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ShopOrderViewModel {
	public String Name; // 名称
	public String OrderCode; // 订单编号
	public int GoodCount; // 商品数量
	public double AccountPrice; // 订单总金额
	public int OrderType;
	
	/**
	 * 订单状态
	 */
	public int Status;
	public String StatusName; // 订单状态名称
	/**
	 * 是否货到付款（支付方式不是 1 或 2）
	 */
	public boolean isCashOnDelivery() {
		// Any value other than 1 or 2 counts as cash on delivery: OPayTypeName 1 gives false,
		// while 0 or 3 gives true, so an absent key, which leaves 0, also reads as true.
		return OPayTypeName == 1 || OPayTypeName == 2 ? false : true;
	}

	public int OPayTypeName;
	public String OrderTypeName;
	public String PayId;
	
	/**
	 * true:可以支付
	 */
	public boolean HasPayAction;
	public boolean HasCancelAction;
	/**
	 * true:可以申请退款
	 */
	public boolean HasApplyRefundAction;
	public ArrayList<ShopOrderShopModel> ShopOrder;
	public String AddTimeString; // 下单时间

	public String BuyerAddress; // 送货地址；
    
	/**
	 * 可能返回空字符；
	 */
	public String BuyerPhone; // 手机号码；
	public String BuyerUserName; // 收货人；

	public String CompanyId; // 公司主键
	
	//下单留言
	public String OrderRemark;
	
	/**
	 * 公司电话列表
	 */
	public ArrayList<SysCompanyLinkerModel> LInkUserTel;
	
	/**
	 * 收货验证码
	 */
	public String ValidateCode;

	public static ShopOrderViewModel parse(String JsonStr) {
		Gson gson = new Gson();
		ShopOrderViewModel data;
		data = gson.fromJson(JsonStr, ShopOrderViewModel.class);
		return data;
	}

}
