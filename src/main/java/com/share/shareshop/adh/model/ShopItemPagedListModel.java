/*
 * Holds one page of shops, each with its goods; parse maps TotalPageCount, CurrentPageIndex and
 * the List array from one JSON object.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ShopItemPagedListModel {
	/// 总共页数
	public int	TotalPageCount;
	/// 当前页码
	public int	CurrentPageIndex;
	/// 页内容
	public ArrayList<ShopItemModel>	List;

	public static ShopItemPagedListModel parse(String json) {
		Gson gson = new Gson();
		ShopItemPagedListModel obj = gson.fromJson(json, ShopItemPagedListModel.class);
		return obj;
	}
}
