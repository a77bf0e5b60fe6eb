/*
 * A shop in the ordering list with contact, image, special offer, distance, delivery range and
 * fee, and its supported delivery modes, parsed as a list from JSON.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AiOrderShopModel {
	/**
	 * 商铺Id
	 */
	public String Id;
	/**
	 * 商铺名称
	 */
	public String Name;
	/**
	 * 商铺电话
	 */
	public String Phone;
	/**
	 * 图片
	 */
	public String Image;
	/**
	 * 特惠商品
	 */
	public String SpecialOffer;
	/**
	 * 经纬度距离(以km为计算单位)
	 */
	public String Distance;
	/**
	 * 配送距离(以km为计算单位)
	 */
	public Double DeliveryDistance;
	/**
	 * 配送费
	 */
	public Double ShippingAmount;
	/**
	 * 支撑那种配送方式;Array
	 */
	public String SellTypeInfo;
	
	
	public static ArrayList<AiOrderShopModel> parseList(String jsonData){
		Gson gson=new Gson();
		// SellTypeInfo is kept as raw text and is not parsed into a list here.
		return gson.fromJson(jsonData, new TypeToken<ArrayList<AiOrderShopModel>>(){}.getType());
		
	}
}
