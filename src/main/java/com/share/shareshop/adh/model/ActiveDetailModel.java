/*
 * Describes one activity with its company, location, goods and contact people, and builds it from
 * JSON with Gson, which matches JSON keys to these field names exactly.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ActiveDetailModel {
	public String Id;
	public String Name;
	public String Image;
	public String ImageBase64;
	public String Info;
	public int Type;// 活动类型,0-品牌活动,1-优惠活动,2-超市
	public int Status;// 状态,0-开始报名,1-报名中,2-已报名,3-结束报名
	public String StartTimeString;
	public String EndTimeString;
	public String CompanyId;
	public String CompanyName;
	public String CompanyAddress;
	public float Range;
	public float MapLat;
	public float MapLng;

	public List<ShopGoodsListItemModel> GoodsList;
	public ArrayList<BizIntroLinkerModel> Linker;

	/**
	 * 数据转换
	 */
	public static ActiveDetailModel parse(String jsonData) {
		// A new Gson is made per call; a null jsonData gives a null result, and keys missing from
		// the JSON leave fields at their Java defaults.
		Gson gson = new Gson();
		ActiveDetailModel obj = gson.fromJson(jsonData,ActiveDetailModel.class);
		return obj;
	}

}
