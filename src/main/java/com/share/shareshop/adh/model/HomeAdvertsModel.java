/*
 * Groups a shop home page's slide adverts, categories and middle images; parse reads one JSON
 * object whose keys must match MilddleImgs exactly as spelled.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 描述：店铺主页广告区域实体
 */
public class HomeAdvertsModel {
	public ArrayList<ShopAdvertiseModel>	Slides;

	public ArrayList<ShopCategory>			ShopCate;

	public ArrayList<ShopAdvertiseModel>	MilddleImgs;

	public static HomeAdvertsModel parse(String json) {
		Gson gson = new Gson();
		HomeAdvertsModel obj = gson.fromJson(json, HomeAdvertsModel.class);
		return obj;
	}
}
