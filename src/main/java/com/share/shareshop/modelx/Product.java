/*
 * Holds the full data of one product as plain serializable fields with accessors. Those fields
 * cover its prices, stock and activity flag, the shop's address, coordinates and phone links,
 * coupon and favourite state, and the lists of sale types, series pictures and attributes.
 * ProductActive extends it and reads the prices and stock to work out discount labels and activity
 * state. Serializing a Product also serializes the three lists, so their element types must be
 * serializable as well.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;
import java.util.List;

/**
 * 商品实体
 */
public class Product implements Serializable {

	private static final long serialVersionUID = -39130559108531313L;

	private String ID;// 商品ID
	private String ProName;// 商品名称
	private String ProBrief;// 商品介绍
	private String ProPic;// 商品图片
	/**
	 * ProductActive.getZl divides ProNowPrice by this value; at 0 or below it reports "10折"
	 * without dividing.
	 */
	private double ProOldPrice;// 原价
	private double ProNowPrice;// 现价
	private String AddTime;// 添加时间
	private String Range;// 排序规则
	private String CompanyId;// 业务单位ID
	private String ProdectTypeId;
	/**
	 * An int flag rather than a boolean, so an unset value reads as 0, meaning not taking part.
	 */
	private int Activity;// 是否参与活动(0 不参加 ，1 参加活动)
	private String Name;// 活动名称
	/**
	 * ProductActive.getActiceState counts an item with stock of 0 or less as ended, even inside
	 * its time window.
	 */
	private int ProStock;// 库存
	private int sellNum;

	private String Address;// 地址
	/**
	 * Longitude and latitude are doubles defaulting to 0 when the response omits them.
	 */
	private double ComPLon;// 店铺经纬度
	private double CompLat;

	private String ActivityInfo;// 活动
	/**
	 * Phone contacts for the shop, kept as a list because a shop can have several.
	 */
	private List<StoreLink> Linker;// 电话
	private String ShopsImg;// 店铺头像

	private int Rank;// 优惠卷
	private String ActivityId;// 优惠卷的活动编号
	/**
	 * An int, not a boolean, so it defaults to 0 when unset.
	 */
	private int IsColl;// 是否收藏
	private int CommCount;// 评论人数
	private int GoodsCount;// 多少件商品

	/**
	 * Defaults to 0 until set; nothing in this class updates it when the cart changes.
	 */
	private int CarNum;// 购物车商品数量

	/**
	 * Null until set; the setter keeps the caller's list rather than a copy, as do the other list
	 * setters.
	 */
	private List<SellType> SellTypeList;// 销售的类型
	private List<ProductPic> ShopShopPic;// 系列图片
	private List<ProductAttribute> GoodAttribute;// 商品属性

	public String getActivityId() {
		return ActivityId;
	}

	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getProName() {
		return ProName;
	}

	public void setProName(String proName) {
		ProName = proName;
	}

	public String getProPic() {
		return ProPic;
	}

	public void setProPic(String proPic) {
		ProPic = proPic;
	}

	public double getProOldPrice() {
		return ProOldPrice;
	}

	public void setProOldPrice(double proOldPrice) {
		ProOldPrice = proOldPrice;
	}

	public double getProNowPrice() {
		return ProNowPrice;
	}

	public void setProNowPrice(double proNowPrice) {
		ProNowPrice = proNowPrice;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getRange() {
		return Range;
	}

	public void setRange(String range) {
		Range = range;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	public String getProdectTypeId() {
		return ProdectTypeId;
	}

	public void setProdectTypeId(String prodectTypeId) {
		ProdectTypeId = prodectTypeId;
	}

	public int getActivity() {
		return Activity;
	}

	public void setActivity(int activity) {
		Activity = activity;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public double getComPLon() {
		return ComPLon;
	}

	public void setComPLon(double comPLon) {
		ComPLon = comPLon;
	}

	public double getCompLat() {
		return CompLat;
	}

	public void setCompLat(double compLat) {
		CompLat = compLat;
	}

	public int getRank() {
		return Rank;
	}

	public void setRank(int rank) {
		Rank = rank;
	}

	public int getProStock() {
		return ProStock;
	}

	public void setProStock(int proStock) {
		ProStock = proStock;
	}

	public int getSellNum() {
		return sellNum;
	}

	public void setSellNum(int sellNum) {
		this.sellNum = sellNum;
	}

	public int getIsColl() {
		return IsColl;
	}

	public void setIsColl(int isColl) {
		IsColl = isColl;
	}

	public int getCommCount() {
		return CommCount;
	}

	public void setCommCount(int commCount) {
		CommCount = commCount;
	}

	public int getGoodsCount() {
		return GoodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		GoodsCount = goodsCount;
	}

	public List<SellType> getSellTypeList() {
		return SellTypeList;
	}

	public void setSellTypeList(List<SellType> sellTypeList) {
		SellTypeList = sellTypeList;
	}

	public List<ProductPic> getShopShopPic() {
		return ShopShopPic;
	}

	public void setShopShopPic(List<ProductPic> shopShopPic) {
		ShopShopPic = shopShopPic;
	}

	public List<StoreLink> getLinker() {
		return Linker;
	}

	public void setLinker(List<StoreLink> linker) {
		Linker = linker;
	}

	public List<ProductAttribute> getGoodAttribute() {
		return GoodAttribute;
	}

	public void setGoodAttribute(List<ProductAttribute> goodAttribute) {
		GoodAttribute = goodAttribute;
	}

	public String getProBrief() {
		return ProBrief;
	}

	public void setProBrief(String proBrief) {
		ProBrief = proBrief;
	}

	public String getShopsImg() {
		return ShopsImg;
	}

	public void setShopsImg(String shopsImg) {
		ShopsImg = shopsImg;
	}

	public String getActivityInfo() {
		return ActivityInfo;
	}

	public void setActivityInfo(String activityInfo) {
		ActivityInfo = activityInfo;
	}

	public int getCarNum() {
		return CarNum;
	}

	public void setCarNum(int CarNum) {
		this.CarNum = CarNum;
	}
}
