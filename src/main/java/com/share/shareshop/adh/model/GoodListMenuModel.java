/*
 * Holds the category tree and business circle lists used by a goods list menu. Gson runs the
 * no-argument constructor, so a JSON object missing either key still yields an empty list. When
 * StringUtil.isNullOrEmpty reports the input empty, parse skips Gson and returns a model with two
 * empty lists.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.share.uitool.base.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodListMenuModel implements Serializable{
	public static final long	serialVersionUID = 8663991547022950603L;
	public GoodListMenuModel(){
		CatModels = new ArrayList<ShopCategoryTreeModel>();
		CircleModels = new ArrayList<SysBusinessCircleModel>();
	}

	public ArrayList<ShopCategoryTreeModel> CatModels;
	public ArrayList<SysBusinessCircleModel> CircleModels;

	public static GoodListMenuModel parse(String json) {
		GoodListMenuModel model;
		if (StringUtil.isNullOrEmpty(json))
			model = new GoodListMenuModel();
		else {
			Gson gson = new Gson();
			model = gson.fromJson(json, GoodListMenuModel.class);
		}
		return model;
	}
}
