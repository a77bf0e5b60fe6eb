/*
 * Holds one region of a shipping address, linked to its parent region through AreaPId, and parses
 * a JSON array of regions with Gson.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 收货地址区域
 */
public class UserShipingAddressAreaModel implements Serializable {

	private static final long serialVersionUID = 4427251471566918548L;
	
	/**
	 * 主键;
	 */
	public int Id;

	/**
	 * 区域ID
	 */
	public String AreaId;
	
	/**
	 * 区域名称
	 */
	public String Area;
	
	/**
	 * 上级区域ID
	 */
	public String AreaPId;
	
	
	public String AllArea;

	/**
	 * Returns null for null input, and an Id that is not a number makes Gson throw
	 * JsonSyntaxException.
	 */
	public static ArrayList<UserShipingAddressAreaModel> parseList(String JsonStr) {
		Gson gson = new Gson();
		ArrayList<UserShipingAddressAreaModel> data;
		Type listType = new TypeToken<ArrayList<UserShipingAddressAreaModel>>() {
		}.getType();
		data = gson.fromJson(JsonStr, listType);
		return data;
	}
 


}
