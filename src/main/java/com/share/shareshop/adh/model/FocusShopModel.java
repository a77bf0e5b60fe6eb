/*
 * Maps a shop's id, name, main image and introduction from JSON; parse makes a new Gson each call
 * and matches keys to the capitalized field names.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 描述：点赞组织
 */
public class FocusShopModel {
	/// 店铺ID
	public String	Id;
	/// 店铺名称
	public String	CompanyName;
	/// 店铺主图
	public String	Image;
	/// 店铺简介
	public String	Introduce;

	public static FocusShopModel parse(String json) {
		Gson gson = new Gson();
		FocusShopModel obj = gson.fromJson(json, new TypeToken<FocusShopModel>() {}.getType());
		return obj;
	}
}
