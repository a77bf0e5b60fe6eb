/*
 * Menu data for a product list: category tree, sort options and view options, all null until
 * parsed from JSON with Gson.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 汇集列表菜单
 */
public class BizProductListMenuModel {

	public ArrayList<ClassifyTreeModel> CatList = null;
	public ArrayList<SortDataModel> SortDataList = null;
	
	 public ArrayList<SortDataModel> ViewList = null;
	
	public static BizProductListMenuModel parse(String jsonData) {
		Gson gson=new Gson();
		BizProductListMenuModel obj=gson.fromJson(jsonData, BizProductListMenuModel.class);
		return obj;
	}

}
