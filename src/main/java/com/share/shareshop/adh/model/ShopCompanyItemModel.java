package com.share.shareshop.adh.model;

/**
 * 描述：店铺定义
 */
public class ShopCompanyItemModel {
	/// 店铺编号
	public String	Id;
	/// 店铺名称
	public String	Name;
	/// 店铺简介（介绍）
	public String	Introduction;
	/// 图片base64加密
	public String	ProPicBase64;
	/// 店铺主图
	public String	ProPic;
	/// 网点收藏数量
	public int		IconNum;
	/// 网点评论数量
	public int		SellNum;
	/// 网点浏览数量
	public int		HitNum;
	/// 当前用户是否收藏
	public boolean	IsColl;
	/// 经度
	public double	MapLng;
	/// 纬度
	public double	MapLat;
	/// 距离大小
	public double	Range;
}
