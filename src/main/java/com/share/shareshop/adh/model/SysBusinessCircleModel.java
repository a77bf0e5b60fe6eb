/*
 * Holds a business circle as a tree node with nested Children and a category code, built either by
 * hand or parsed from a JSON array with Gson.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SysBusinessCircleModel {
	public String Id; // 商圈编号
	public String Name; // 商圈名称
	/**
	 * 区域分类
	 */
	private static final String Cat_Area = "0";
	/**
	 * 距离分类
	 */
	public static final String Cat_Disance = "1";
	/**
	 * 商圈分类，取值：Cat_Area 或 Cat_Disance
	 */
	public String Cat = Cat_Area;
	
	
	public ArrayList<SysBusinessCircleModel> Children;
	
	/**
	 * Gson calls this constructor, so Cat keeps its Cat_Area default when the JSON omits Cat.
	 */
	public SysBusinessCircleModel() {}
	
	public SysBusinessCircleModel(String id, String name, String cat) {
		Id = id; Name = name; Cat = cat;
	}

	public static ArrayList<SysBusinessCircleModel> parseList(String JsonStr) {
		Gson gson = new Gson();
		ArrayList<SysBusinessCircleModel> data;
		Type listType = new TypeToken<ArrayList<SysBusinessCircleModel>>() {
		}.getType();
		data = gson.fromJson(JsonStr, listType);
		return data;
	}
}
