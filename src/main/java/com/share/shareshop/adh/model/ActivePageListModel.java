/*
 * One page of activity results with paging counters, read in a single Gson call that also fills
 * each ActiveListModel in List.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ActivePageListModel {
	public int CurrentPageIndex;
	public int PageSize;
	public int TotalItemCount;// 总条数
	public int TotalPageCount;// 总页数
	public ArrayList<ActiveListModel> List;

	/**
	 * 数据转换
	 */
	public static ActivePageListModel parse(String jsonData) {
		Gson gson = new Gson();
		ActivePageListModel obj = gson.fromJson(jsonData, ActivePageListModel.class);
		return obj;
	}

}
