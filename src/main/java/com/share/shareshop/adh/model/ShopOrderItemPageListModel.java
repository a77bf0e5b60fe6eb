/*
 * Holds one page of orders plus the paging counters, and parses it from a JSON object with Gson,
 * which also fills Lst with ShopOrderItemModel entries.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ShopOrderItemPageListModel {
	public int CurrentPageIndex;
	public int PageSize;
	public int TotalItemCount;
	public int TotalPageCount;

	public ArrayList<ShopOrderItemModel> Lst;

	public static ShopOrderItemPageListModel parse(String JsonStr) {
		Gson gson = new Gson();
		ShopOrderItemPageListModel data;
		data = gson.fromJson(JsonStr, ShopOrderItemPageListModel.class);
		return data;
	}

}
