/*
 * Holds the full detail of one order: codes, type, amounts, the allowed actions, payment, time
 * strings, invoice, buyer and shop info. It also nests the shop contacts and the gift activities,
 * and Gson parses those lists at the same time as the order. Time values stay as the strings
 * received, and nothing here parses them.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ShopOrderDetailModel {
	/// 编号
	public String							Id;
	/// 订单编号
	public String							OrderCode;
	/**
	 * 订单类型
	 */
	public int								OrderType	;
	/// 订单类型
	public String							OrderTypeName;
	/// 商品数量
	public int								GoodCount;
	/// 价格总金额
	public Double							AccountPrice;
	/// 优惠金额
	public Double							FavorablePrice;
	/// 是否开发票
	public Boolean							HasInvoice;
	/// 是否取消操作
	public Boolean							HasCancelAction;
	/// 是否申请退款操作
	public Boolean							HasApplyRefundAction;
	/// 是否申请付款操作
	public Boolean							HasPayAction;
	/// 付款编号
	public String							PayId;
	/// 订单状态
	public int								Status;
	/// 状态名称
	public String							StatusName;
	/**
	 * 支付方式编号（1、货到付款；2、在线支付；3、余额支付）
	 */
	public String							PayTypeId;
	/// 支付方式名称
	public int								OPayTypeName;
	/// 系统时间
	public String							SystemTimeString;
	/// 下单时间
	public String							AddTimeString;
	/// 订单取消时间
	public String							CloseTimeString;
	///  付款时间
	public String							PayTimeString;
	/// 发票val
	public String							InvoiceType;
	/// 发票抬头
	public String							InvoiceTitle;
	/// 发票内容
	public String							InvoiceBody;
	/// 订单验证号码(发起赠送活动返回值)
	public String							ValidateCode;
	/// 订单备注
	public String							OrderRemark;
	/// 店铺编号
	public String							CompanyId;
	/// 店铺名称
	public String							CompanyName;
	/// 店铺图片
	public String							CompanyImage;
	/// 收货人
	public String							BuyerUserName;
	/// 收货人电话号码
	public String							BuyerPhone;
	/// 收货人地址
	public String							BuyerAddress;
	/// 商家联系人
	public ArrayList<BizIntroLinkerModel>	Linker;
	/// 赠送活动
	public ArrayList<ShopOrderActiveModel>	OrderActive;

	/**
	 * AccountPrice, FavorablePrice and the Has flags are boxed, so a key missing from the JSON
	 * leaves them null. Unboxing them then throws NullPointerException, so callers need to check
	 * for null first.
	 */
	public static ShopOrderDetailModel parse(String json) {
		Gson gson = new Gson();
		ShopOrderDetailModel obj = gson.fromJson(json, ShopOrderDetailModel.class);
		return obj;
	}
}
