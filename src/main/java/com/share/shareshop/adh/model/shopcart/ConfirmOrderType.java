/*
 * Holds one payment or delivery option, possibly with nested options in PayTypeList, and parses a
 * JSON array of options with Gson.
 */
package com.share.shareshop.adh.model.shopcart;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 支付类型和配送类型
 */
public class ConfirmOrderType implements Serializable {

	private static final long serialVersionUID = -7196753104384856670L;

	/**
	 * 主键
	 */
	public int Id;
	/**
	 * 支付名称
	 */
	public String Name;
	/**
	 * Guid
	 */
	public String PayId;

	/**
	 * Gson fills this recursively, so the nesting depth follows the JSON; it is null when the key
	 * is absent.
	 */
	public ArrayList<ConfirmOrderType> PayTypeList;

	public static ArrayList<ConfirmOrderType> parseList(String JsonStr) {
		Gson gson = new Gson();
		ArrayList<ConfirmOrderType> dataList;
		Type listType = new TypeToken<ArrayList<ConfirmOrderType>>() {
		}.getType();
		dataList = gson.fromJson(JsonStr, listType);
		return dataList;
	}
}
