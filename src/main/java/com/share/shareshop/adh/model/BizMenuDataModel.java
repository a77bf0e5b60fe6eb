/*
 * Menu data for a business list: category tree, area blocks and sort options, each null until JSON
 * supplies it, parsed with Gson.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class BizMenuDataModel {
	public ArrayList<ShopCategoryTreeModel> CatList = null;

	public ArrayList<SysBusinessCircleModel> AreaList = null;// 版块

	public ArrayList<SortDataModel> SortDataList = null;

	public static BizMenuDataModel parse(String jsonData) {
		Gson gson=new Gson();
		 BizMenuDataModel obj=gson.fromJson(jsonData, BizMenuDataModel.class);
		 return obj;
	}
}
