/*
 * Cart totals and grouping level data, restored from JSON by parse; ConfigurationNumber lists, for
 * each configuration Id and level Index, how many goods fall under it.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 选购分类排序后的实体，此实体需要转换成JSON发送服务器
 */
public class AiOrderCartStatisticalModel {

	/**
	 * 购物车Id
	 */
	public String CartId;
	/**
	 * 组合排序中最大层级Id
	 */
	public long configurationId;
	/**
	 * 商品Id
	 */
	public String GoodId;
	/**
	 * 商品属性Id
	 */
	public String Attribute;
	/**
	 * 标记是否删除(0:未删除,1:已删除)--默认:0
	 */
	public Boolean IsDelete;
	/**
	 * 标识Id(GoodId)
	 */
	public int TotalGoodIdNumber;
	/**
	 * 标识Id(CartId)
	 */
	public int TotalCartIdNumber;
	/**
	 * 总商品数量
	 */
	public int TotalNumber;
	
	/**
	 * 总商品原价
	 */
	public Double TotalOriginalPrice;
	
	/**
	 * 总商品现价
	 */
	public Double TotalPrice;
	
	/**
	 * 当前层级索引
	 */
	public int Index;
	/**
	 * 前层级选购分类下的商品总数量
	 */
	public ArrayList<AiOrderShopClassifyNumberModel> ConfigurationNumber;
	/**
	 * 将json字符串转换为对象AiOrderCartStatisticalModel
	 */
	public static AiOrderCartStatisticalModel parse(String jsonData){
		Gson gson=new Gson();
		// Gson maps keys by field name, so the lower-case configurationId must appear in that
		// exact case in the JSON; IsDelete and both price totals are boxed and stay null when
		// missing.
		return gson.fromJson(jsonData, AiOrderCartStatisticalModel.class);
	}
}
