/*
 * Serializable holder for a goods detail response, with sections for shop data, pictures,
 * attributes, sell types, serial attributes, group-buy details, group-buy categories and contact
 * phones. Every section is a List, even where one entry might be expected, so callers index into
 * it. A section is null until its setter runs, and it may be empty.
 */
package com.share.shareshop.model;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailBean implements Serializable{
	private static final long serialVersionUID = -8536538520514904198L;
	/**
	 * Shop info comes as a list. Code that needs one shop must check for null or empty before it
	 * reads element 0.
	 */
	private List<ShopInfo> Shop;
	private List<ShopPicture> ShopPic;
	private List<ShopAttr> ShopAttribute;
	/**
	 * Entries here are separate from EnumSellType. Any link between them comes from code that
	 * reads these entries.
	 */
	private List<ShopSellTypeList> SellTypeList;
	private List<SerialAttribute> SerialAttr;
	private List<ProTuanInfo> ProTuan;					//团购信息
	private List<ProTuanTypeCls> ProTuanType;			//团购分类列表
	/**
	 * Holds LinkerEntity items, each a contact name and phone number. This is the same shape as
	 * CompanyTelBean, without its toString.
	 */
	private List<LinkerEntity> Linker;				//公司联系电话
	
	public List<ShopInfo> getShop() {
		return Shop;
	}
	public void setShop(List<ShopInfo> shop) {
		Shop = shop;
	}
	public List<ShopPicture> getShopPic() {
		return ShopPic;
	}
	public void setShopPic(List<ShopPicture> shopPic) {
		ShopPic = shopPic;
	}
	public List<ShopAttr> getShopAttribute() {
		return ShopAttribute;
	}
	public void setShopAttribute(List<ShopAttr> shopAttribute) {
		ShopAttribute = shopAttribute;
	}
	public List<ShopSellTypeList> getSellTypeList() {
		return SellTypeList;
	}
	public void setSellTypeList(List<ShopSellTypeList> sellTypeList) {
		SellTypeList = sellTypeList;
	}
	public List<SerialAttribute> getSerialAttr() {
		return SerialAttr;
	}
	public void setSerialAttr(List<SerialAttribute> serialAttr) {
		SerialAttr = serialAttr;
	}
	public List<ProTuanInfo> getProTuan() {
		return ProTuan;
	}
	public void setProTuan(List<ProTuanInfo> proTuan) {
		ProTuan = proTuan;
	}
	public List<ProTuanTypeCls> getProTuanType() {
		return ProTuanType;
	}
	public void setProTuanType(List<ProTuanTypeCls> proTuanType) {
		ProTuanType = proTuanType;
	}
	public List<LinkerEntity> getLinker() {
		return Linker;
	}
	public void setLinker(List<LinkerEntity> linker) {
		Linker = linker;
	}
	
}
