/*
 * Holds one page of goods list entries with its index and page total; parse maps a single JSON
 * object, and each List element becomes a ShopGoodsListItemModel.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 描述：分页请求商品集合实体
 */
public class ShopGoodsPageListModel {
	/// 总页数
	public int	TotalPageCount;
	/// 当前页索引
	public int	CurrentPageIndex;
	/// 列表数量
	public ArrayList<ShopGoodsListItemModel>	List;

	public static ShopGoodsPageListModel parse(String json) {
		Gson gson = new Gson();
		ShopGoodsPageListModel obj = gson.fromJson(json, ShopGoodsPageListModel.class);
		return obj;
	}
}
