/*
 * Describes a gift activity attached to an order: its title and content, the purchased goods and
 * the gifts, both as ShopOrderGoodModel lists. parseList reads a JSON array of these activities.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ShopOrderActiveModel {

	/// 活动标题
	public String								ActiveTitle;
	/// 活动内容
	public String								ActiveContent;
	/// 产品
	public ArrayList<ShopOrderGoodModel>	OrderGood;
	/// 赠品
	public ArrayList<ShopOrderGoodModel>	OrderGift;

	public static ArrayList<ShopOrderActiveModel> parseList(String json) {
		Gson gson = new Gson();
		ArrayList<ShopOrderActiveModel> obj = gson.fromJson(json, new TypeToken<ArrayList<ShopOrderActiveModel>>() {
		}.getType());
		return obj;
	}
}
