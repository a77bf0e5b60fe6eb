/*
 * A cart line for ordering: one good with its chosen attribute, quantity, prices, stock and owning
 * shop, plus a display flag, parsed as a list from JSON.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AiOrderCartGoodModel {
	/**
	 * Id
	 */
	public String Id;
	/**
	 * 属性值Id
	 */
	public String GoodId;
	/**
	 * 商品属性值
	 */
	public String Attribute;
	/**
	 * 商品名称
	 */
	public String Name;
	/**
	 * 购买数量
	 */
	public int Number;
	/**
	 * 活动Id
	 */
	public String ActivityId;
	/**
	 * 原价格
	 */
	public Double OriginalPrice;
	/**
	 * 现价格
	 */
	public Double Price;
	/**
	 * 库存
	 */
	public int Stock;
	/**
	 * 图片
	 */
	public String Image;
	/**
	 * 配置属性
	 */
	public ArrayList<ShopGoodsAttributeModel> GoodsAttributes;
	/**
	 * 是否显示属性
	 */
	public Boolean isShowAttribute=false;
	/**
	 * 商品所属的商铺Id
	 */
	public String ShopId;
	
	public static ArrayList<AiOrderCartGoodModel>  parseList(String jsonData){
		Gson gson=new Gson();
		// Price and OriginalPrice are boxed Double, so a key missing from the JSON leaves them
		// null rather than 0, while isShowAttribute keeps its false initializer.
		return gson.fromJson(jsonData, new TypeToken<ArrayList<AiOrderCartGoodModel>>(){}.getType());
	}
}
