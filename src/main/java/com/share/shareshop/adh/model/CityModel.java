/*
 * A city with id, code, name and first letter, parsed as a list from JSON, plus a check that tells
 * whether a city is usable.
 */
package com.share.shareshop.adh.model;

import com.velrotor.tools.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 所有城市的model
 */
public class CityModel implements Serializable {
	public static final long serialVersionUID = 1L;
	public String Id;
	public String CityCode;
	public String CityName;
	public String FirstWord;

	/**
	 * json数据转对象
	 */
	public static ArrayList<CityModel> parseList(String jsonData) {
		Gson gson = new Gson();
		ArrayList<CityModel> obj = gson.fromJson(jsonData,
				new TypeToken<ArrayList<CityModel>>() {
				}.getType());
		return obj;
	}

	/**
	 * 检查是否为null或城市名称为空
	 */
	public static Boolean isNullOrEmpty(CityModel cityModel){
		// Both conditions must hold for false; for example, a model whose CityName is null gives
		// true, just as a null model does. The boxed result is never null.
		if(cityModel != null && !StringUtils.isNullOrEmpty(cityModel.CityName)){
			return false;
		}
		return true;
	}
}
