package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 描述：商铺分类树实体
 */
public class ShopCategoryTreeModel {
	/**
	 * " Id": 0, " ParentId": 0, " Name": null, " DisplayName": null, "
	 * HasChild": true, "Children": []
	 **/
	/// 编号
	public String								Id;
	/// 父节点编号
	public String								ParentId;
	/// 分类名称
	public String								Name;
	/// 图片地址
	public String								PicUrl;
	/// 显示名称（自添加：美容家居->二级分类->显示名称）
	public String								DisplayName;
	/// 该节点是否含有子节点
	public boolean								HasChild;
	/// 子节点集合
	public ArrayList<ShopCategoryTreeModel>		Children;

	/**
	 * Children are parsed recursively to any depth. HasChild comes from the JSON on its own, so
	 * check Children for null as well.
	 */
	public static ArrayList<ShopCategoryTreeModel> parseList(String json) {
		Gson gson = new Gson();
		ArrayList<ShopCategoryTreeModel> obj = gson.fromJson(json, new TypeToken<ArrayList<ShopCategoryTreeModel>>() {}.getType());
		return obj;
	}

}
