/*
 * One page of favourable activities with paging counters, parsed by Gson into FavourableListModel
 * items under the JSON key List.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class FavourableActivePageListModel {
	/** 当前索引 */
	public int CurrentPageIndex;
	/** 每页条目数 */
	public int PageSize;
	/** 返回数据总条数 */
	public int TotalItemCount;
	/** 总页码 */
	public int TotalPageCount;
	/** 当前页码数据集合 */
	public ArrayList<FavourableListModel> List;

	/**
	 * 数据转换
	 */
	public static FavourableActivePageListModel parse(String jsonData) {
		Gson gson = new Gson();
		// Fields missing from the JSON stay 0 or null.
		FavourableActivePageListModel obj = gson.fromJson(jsonData, FavourableActivePageListModel.class);
		return obj;
	}

}
