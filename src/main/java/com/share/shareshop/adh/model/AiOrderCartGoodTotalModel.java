/*
 * The cart's totals of price, original price and count together with its goods, parsed in one Gson
 * call that also fills the nested AiOrderCartGoodModel list.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AiOrderCartGoodTotalModel {
	/**
	 * 总金额
	 */
	public Double TotalPrice;
	/**
	 * 总金额原价
	 */
	public Double TotalOriginalPrice;
	/**
	 * 总数量
	 */
	public int TotalNumber;
	/**
	 * 商品列表
	 */
	public ArrayList<AiOrderCartGoodModel> List;
	/**
	 * 将json字符串转换为对象AiOrderCartGoodTotalModel
	 */
	public static AiOrderCartGoodTotalModel parse(String jsonData){
		Gson gson=new Gson();
		// The two totals are boxed and stay null when absent.
		return gson.fromJson(jsonData, AiOrderCartGoodTotalModel.class);
	}
}
