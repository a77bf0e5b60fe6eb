/*
 * One page of ordering-shop goods with paging counters, parsed in one Gson call.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AiOrderShopGoodsPageModel {
	/**
	 * 当前页索引
	 */
	public int CurrentPageIndex;
	/**
	 * 页码条目数量
	 */
	public int PageSize;
	/**
	 * 总条数
	 */
	public int TotalItemCount;
	/**
	 * 总分页数
	 */
	public int TotalPageCount;
	/**
	 * 购购商品分页数据
	 */
	public ArrayList<AiOrderShopGoodsModel> Lst;
	
	public static AiOrderShopGoodsPageModel parse(String jsonData){
		Gson gson=new Gson();
		// The items must arrive under the JSON key Lst to match the field name.
		return gson.fromJson(jsonData, AiOrderShopGoodsPageModel.class);
	}
}
