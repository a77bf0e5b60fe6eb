/*
 * Pairs the top search keywords with recently used ones; parse fills both lists from one JSON
 * object.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 描述：查询实体
 */
public class SearchModel {
	/// 搜索关键字集合
	public ArrayList<SearchKeyModel>	SearchTopList;
	/// 最近使用关键字集合
	public ArrayList<SearchKeyModel>	SearchKeyList;

	public static SearchModel parse(String json) {
		Gson gson = new Gson();
		SearchModel obj = gson.fromJson(json, SearchModel.class);
		return obj;
	}
}
