/*
 * Holds a user's shipping address and parses either one address or a JSON array of them with Gson;
 * being Serializable lets it travel inside CompanyConfirmOrder.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 用户收货地址
 */
public class UserShipingAddress implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized copies readable while field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3437273393105563632L;

	/**
	 * 地址
	 */
	public String Address;

	/**
	 * 主键;
	 */
	public String Id;

	/**
	 * 联系电话
	 */
	public String LinkTel;

	/**
	 * 收件人
	 */
	public String LinkUserName;

	/**
	 * 省市区
	 */
	public String ProviceCityArea;

	/**
	 * Boxed, so it is null when the JSON omits IsTop.
	 */
	public Boolean IsTop;

	/**
	 * -X 经度
	 */
	public String ComPLon;

	/**
	 * Y 纬度
	 */
	public String CompLat;

	public static ArrayList<UserShipingAddress> parseList(String JsonStr) {
		Gson gson = new Gson();
		ArrayList<UserShipingAddress> data;
		Type listType = new TypeToken<ArrayList<UserShipingAddress>>() {
		}.getType();
		data = gson.fromJson(JsonStr, listType);
		return data;
	}

	public static UserShipingAddress parse(String JsonStr) {
		Gson gson = new Gson();
		UserShipingAddress data;
		// A TypeToken of a plain class gives the same result as passing UserShipingAddress.class.
		Type listType = new TypeToken<UserShipingAddress>() {
		}.getType();
		data = gson.fromJson(JsonStr, listType);
		return data;
	}

}
