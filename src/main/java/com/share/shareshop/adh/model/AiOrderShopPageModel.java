/*
 * One page of ordering shops with paging counters, read in one Gson call that also fills each
 * AiOrderShopModel in Lst.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.List;

public class AiOrderShopPageModel {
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
	 * 购购商铺分页集合数据
	 */
	public List<AiOrderShopModel> Lst;
	
	/**
	 * 将json字符串转换为对象AiOrderShopPageModel
	 */
	public static AiOrderShopPageModel parse(String jsonData){
		Gson gson=new Gson();
		// A null jsonData gives a null result rather than an empty page.
		return gson.fromJson(jsonData, AiOrderShopPageModel.class);
	}
}
