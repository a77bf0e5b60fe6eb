/*
 * Holds a search keyword with its type code and two counters. parseList reads a JSON array of
 * them. The explicit no-argument constructor is needed because the two-argument one would
 * otherwise remove the default constructor.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 描述：关键字实体
 */
public class SearchKeyModel {
	/// 关键字名称
	public String	Name;
	/// 关键字类型【1、店铺名称；2、商品、服务名称；3：商圈；4：商品、服务品牌；5：商品、服务类目名称】
	public int		Type;
	/// 出现次数
	public int		Num;
	/// 关键字包含的数量
	public int		Count;

	public SearchKeyModel() {
	}
	/**
	 * Used for keywords built locally; Num and Count stay 0.
	 */
	public SearchKeyModel(String name, int type) {
		this.Name = name;
		this.Type = type;
	}

	public static ArrayList<SearchKeyModel> parseList(String json) {
		Gson gson = new Gson();
		ArrayList<SearchKeyModel> obj = gson.fromJson(json, new TypeToken<ArrayList<SearchKeyModel>>() {}.getType());
		return obj;
	}
}
