/*
 * Holds a whole order being confirmed: the user, client type, payment options, overall amounts and
 * one CompanyConfirmOrder per shop. Gson parses it from one JSON object in a single pass, down to
 * goods and gifts.
 */
package com.share.shareshop.adh.model.shopcart;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 需要传回后台的数据结构
 */
public class ConfirmOrderModel implements Serializable {

	private static final long serialVersionUID = 5959606442736447518L;
	/**
	 * 支付类型
	 */
	public ArrayList<ConfirmOrderType> PayTypeList;

	/**
	 * 用户主键；
	 */
	public String UserId;

	/**
	 * Both flags stay false when the JSON omits them.
	 */
	public boolean IsTuan;
	public boolean IsMiao;
	/**
	 * 购物车集合；
	 */
	public ArrayList<CompanyConfirmOrder> CompanyShopCart; // 购物车集合

	public String ClientMobileType;

	/**
	 * 客户端类型
	 */
	public int ClientType;

	/**
	 * 商品总金额
	 */
	public double TotalAmount;
	/**
	 * 优惠总额
	 */
	public double PreferentialTotalAmount;
	/**
	 * 用户折扣后的金额；
	 */
	public double RealityAmount;

	public static ConfirmOrderModel parse(String JsonStr) {
		Gson gson = new Gson();
		ConfirmOrderModel model;
		model = gson.fromJson(JsonStr, ConfirmOrderModel.class);
		return model;
	}

}
