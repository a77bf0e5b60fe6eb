/*
 * Describes an EDM layout template: a layout count code, template picture, image size and the jump
 * targets for its cells. parseList reads a JSON array of templates. The nested ShopAdModelDetail
 * entries are also Serializable, so a whole template can be serialized.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：定义EDM数据实体
 */
public class ShopAdModel implements Serializable {

	public static final long					serialVersionUID	= -5835480803164246017L;
	/// 模板数量【1、单行单列；2、单行双列；3、双行单列；4、单行三例；】
	public int									ModelNum;
	/// 模板图片
	public String								ModelPic;
	/// 图片宽
	public int									ImgWidth;
	/// 图片高
	public int									ImgHeight;
	/// 跳转明细
	public ArrayList<ShopAdModelDetail>	DetailLst;

	public static ArrayList<ShopAdModel> parseList(String json) {
		Gson gson = new Gson();
		ArrayList<ShopAdModel> obj = gson.fromJson(json, new TypeToken<ArrayList<ShopAdModel>>() {}.getType());
		return obj;
	}

}
