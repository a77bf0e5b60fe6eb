/*
 * Holds a shop category with id, name and picture URL. parseList returns whatever Gson yields, so
 * a null input gives null rather than an empty list.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 描述：商铺分类实体
 */
public class ShopCategory {
	/// 编号
	public String Id;
	/// 分类名称
	public String Name;
	/// 图片地址
	public String PicUrl;

	public static ArrayList<ShopCategory> parseList(String json) {
		Gson gson = new Gson();
		ArrayList<ShopCategory> obj = gson.fromJson(json,
				new TypeToken<ArrayList<ShopCategory>>() {}.getType());
		return obj;
	}

}
