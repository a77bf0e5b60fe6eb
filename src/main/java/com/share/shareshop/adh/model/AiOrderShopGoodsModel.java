/*
 * A good as listed in an ordering shop, with prices, stock, linked activity, count already in the
 * cart, group-buy headcount and attribute values, parsed as a list from JSON.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AiOrderShopGoodsModel {
	/**
	 * Id
	 */
	public String Id;
	/**
	 * 商品名称
	 */
	public String Name;
	/**
	 * 现价
	 */
	public Double Price;
	/**
	 * 原价
	 */
	public Double OriginalPrice;
	/**
	 * 库存
	 */
	public int Stock;
	/**
	 * 关联活动Id
	 */
	public String ActivityId;
	/**
	 * 图片
	 */
	public String Image;
	/**
	 * 购物车中商品的总数量(包括活动商品)
	 */
	public int CartNumber;
	/**
	 * 拼团中的人数
	 */
	public int HavePinNumber;
	/**
	 * 商品属性值集合
	 */
	public ArrayList<ShopGoodsAttributeModel> GoodsAttributes;
	
	public static ArrayList<AiOrderShopGoodsModel>	parseList(String jsonData){
		Gson gson=new Gson();
		// Price and OriginalPrice are boxed and stay null when the key is missing, while Stock and
		// CartNumber default to 0.
		return gson.fromJson(jsonData, new TypeToken<ArrayList<AiOrderShopGoodsModel>>(){}.getType());
	}
}
