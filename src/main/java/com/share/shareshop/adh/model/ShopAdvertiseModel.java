package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：广告实体
 */
public class ShopAdvertiseModel implements Serializable {
	/**
	 * Changing this value makes earlier serialized adverts unreadable. ModelLst relies on
	 * ShopAdModel staying Serializable.
	 */
	public static final long	serialVersionUID	= -7863600659096511402L;
	/// 广告编号
	public String				Id;
	/// 广告所属业务标识
	public String				CompanyId;
	/// 广告图片
	public String				Img;
	/// 图片base64加密
	public String				ImgBase64;
	/// 广告位类型 0：美容店招 1：首页广告 2：店招区域优惠切换
	public int					Type;
	/// 跳转链接 0：无跳转 1：店招链接 2：分享url链接 3：优惠活动 4：咨询详细 5：电子相册 6：电子邮箱7：发起对话
	public int					ActiveType;
	/// 內外链接买单
	public String				RelatedBusinesses;
	/// 模块跳转链接
	public ArrayList<ShopAdModel>	ModelLst;
	/// 广告语
	public String				Content;
	/// 排序
	public int					OrderSort;
	/**
	 * 是否外链团购
	 */
	public boolean				IsExternalTuan;

	/**
	 * Nested ModelLst and its DetailLst are parsed in the same pass, and null or empty json yields
	 * null.
	 */
	public static ShopAdvertiseModel parse(String json) {
		Gson gson = new Gson();
		ShopAdvertiseModel obj = gson.fromJson(json, ShopAdvertiseModel.class);
		return obj;
	}

	/**
	 * The TypeToken keeps ShopAdvertiseModel as the element type, so each item is fully typed, not
	 * a map.
	 */
	public static ArrayList<ShopAdvertiseModel> parseList(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, new TypeToken<ArrayList<ShopAdvertiseModel>>() {}.getType());
	}
}
