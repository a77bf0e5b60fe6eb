/*
 * An activity menu entry with an Id and name, parsed from JSON either as one object or as a list.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 活动菜单Model
 * */
public class ActiveMenuModel {
	/**
	 * 活动Id
	 * */
	public int Id;
	/**
	 * 活动名称
	 * */
	public String Name;

	/**
	 * The anonymous TypeToken subclass keeps the element type, so Gson builds ActiveMenuModel
	 * items rather than generic maps.
	 */
	public static ArrayList<ActiveMenuModel> parseList(String jsonData) {
		Gson gson = new Gson();
		return gson.fromJson(jsonData, new TypeToken<ArrayList<ActiveMenuModel>>() {
		}.getType());

	}

	public static ActiveMenuModel parse(String jsonData) {
		Gson gson = new Gson();
		ActiveMenuModel obj = gson.fromJson(jsonData, ActiveMenuModel.class);
		return obj;
	}
}
