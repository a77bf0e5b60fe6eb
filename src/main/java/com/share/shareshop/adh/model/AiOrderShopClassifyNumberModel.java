/*
 * A goods count for one configuration Id at a given level Index, read from a JSON array;
 * AiOrderCartStatisticalModel holds a list of these.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AiOrderShopClassifyNumberModel {
	public long ConfigurationId; 
	public long TotalNumber;
	public int Index;
	
	public static ArrayList<AiOrderShopClassifyNumberModel> parseList(String jsonData){
		Gson gson=new Gson();
		return gson.fromJson(jsonData, new TypeToken<ArrayList<AiOrderShopClassifyNumberModel>>(){}.getType());
	}
}
