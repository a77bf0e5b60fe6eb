/*
 * Describes one ordered item with activity type, quantity, prices, property text, picture and
 * comment flag. parseList reads a JSON array of items.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ShopOrderGoodModel {
	/// 活动类型
	public int		ActiveType;
	/// 商品编号
	public String	ProductId;
	/// 商品名称
	public String	ProductName;
	/// 购买数量
	public int		BuyNum;
	/// 当前价格
	public Double	NowPrice;
	/// 原价格
	public Double	OldPrice;
	/// 商品属性
	public String	PropertyValue;
	/// 商品图片
	public String	ProductPic;
	/// 是否已经评论
	public Boolean  IsComment;

	/**
	 * NowPrice, OldPrice and IsComment are boxed, so items whose JSON lacks those keys come back
	 * with null there instead of 0 or false.
	 */
	public static ArrayList<ShopOrderGoodModel> parseList(String json) {
		Gson gson = new Gson();
		ArrayList<ShopOrderGoodModel> obj = gson.fromJson(json, new TypeToken<ArrayList<ShopOrderGoodModel>>() {
		}.getType());
		return obj;
	}
}
