/*
 * Holds one page of order list items with its index and page total. parse fills these from JSON,
 * and absent keys keep the defaults 0, 0 and null.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PageShopOrderListItemModel {
	public int CurrentPageIndex = 0;
	public int TotalPageCount = 0;
	public ArrayList<ShopOrderListItemModel> Lst = null;

	public static PageShopOrderListItemModel parse(String json) {
		Gson gson = new Gson();
		PageShopOrderListItemModel obj = gson.fromJson(json,
				PageShopOrderListItemModel.class);
		return obj;
	}
}
