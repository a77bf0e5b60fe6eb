/*
 * Holds one goods line of an order and turns a JSON array into a list of them with Gson, which
 * matches JSON keys to the field names exactly.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ShopOrderItemGoodModel {
	public String Name; // 商品名称
	public String Image; // 商品图片
	public String Property; // 商品属性
	public int ActiveType; // 活动类型

	public static ArrayList<ShopOrderItemGoodModel> parseList(String JsonStr) {
		Gson gson = new Gson();
		ArrayList<ShopOrderItemGoodModel> data;
		// The anonymous TypeToken keeps the element type, so Gson builds these objects rather than
		// generic maps.
		Type listType = new TypeToken<ArrayList<ShopOrderItemGoodModel>>() {
		}.getType();
		data = gson.fromJson(JsonStr, listType);
		return data;
	}
}
