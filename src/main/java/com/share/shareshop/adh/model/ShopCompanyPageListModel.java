/*
 * Holds one page of shop entries with its index and page total. parse maps the JSON object, and
 * absent keys leave the initial 0, 0 and null.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 描述：店铺分页实体集合
 */
public class ShopCompanyPageListModel {
	public int	CurrentPageIndex	= 0;

	public int	TotalPageCount		= 0;

	public ArrayList<ShopCompanyItemModel>	Lst					= null;

	public static ShopCompanyPageListModel parse(String json) {
		Gson gson = new Gson();
		ShopCompanyPageListModel obj = gson.fromJson(json, ShopCompanyPageListModel.class);
		return obj;
	}
}
