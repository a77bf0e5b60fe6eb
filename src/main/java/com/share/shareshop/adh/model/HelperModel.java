/*
 * Holds an id and news title for each entry. parseList reads a JSON array and uses an anonymous
 * TypeToken so that Gson keeps the element type despite erasure.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class HelperModel {
	public String	Id;
	public String	NewsTitle;

	/**
	 * json返回对象集合
	 * @param json json字串
	 * @return
	 */
	public static ArrayList<HelperModel> parseList(String json) {
		Gson gson = new Gson();
		ArrayList<HelperModel> obj = gson.fromJson(json, new TypeToken<ArrayList<HelperModel>>() {}.getType());
		return obj;
	}
}
