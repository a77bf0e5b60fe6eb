/*
 * A shop category with its Id, display name and total goods count, parsed from a JSON array.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AiOrderShopClassifyModel {
	public long Id;
	public long TotalNumber; 
	public String ShowName;
	
	public static ArrayList<AiOrderShopClassifyModel> parseList(String jsonData){
		Gson gson=new Gson();
		// The TypeToken keeps the element type for Gson.
		return gson.fromJson(jsonData, new TypeToken<ArrayList<AiOrderShopClassifyModel>>(){}.getType());
	}
}
