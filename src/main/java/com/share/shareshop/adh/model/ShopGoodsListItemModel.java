/*
 * Holds one goods or activity list entry with prices, stock, picture data, sale type ids, album
 * and attributes. It is Serializable, and its attribute entries are too, so the nested list can be
 * serialized with it. parseList reads a JSON array of entries.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品实体
 */
public class ShopGoodsListItemModel implements Serializable{
	public static final long	serialVersionUID	= 1526995085827533063L;
	/// 编号
	public String	Id;
	/// 商品名称（或活动名称）
	public String	ProName;
	/**
	 * 活动类型1:秒杀活动 2:团购 3：买一赠一
	 */
	public int		Activity;
	/// 当前价格（折后价格团购价格）
	public double	ProNowPrice;
	/// 前价格（私人价格、原价）
	public double	ProOldPrice;
	/// 图片base64加密
	public String	ProPicBase64;
	/// 商品主图
	public String	ProPic;
	/// 商品库存数量（秒杀活动）
	public int		ProStock;
	/// 商品所属销售分类
	public List<Integer> SellTypeIdLst;
	/// 商品相册
	public ArrayList<String>	PicLst;
	/// 商品属性
	public ArrayList<ShopGoodsAttributeModel>	GoodsAttributeList;
	/// 客商所属业务编号（商铺编号）
	public String CompanyId;
	///销售属性集合
	public String SellTypes;

	public static ArrayList<ShopGoodsListItemModel> parseList(String json) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps ArrayList<ShopGoodsListItemModel>, so Gson builds
		// typed items rather than generic maps.
		ArrayList<ShopGoodsListItemModel> obj = gson.fromJson(json, new TypeToken<ArrayList<ShopGoodsListItemModel>>() {
		}.getType());
		return obj;
	}
}
