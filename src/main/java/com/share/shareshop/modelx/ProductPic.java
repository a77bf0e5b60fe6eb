/*
 * One picture in a product's image series. ShopId links it to the product, and it also carries its
 * own ID, URL and add time as a string; Product.ShopShopPic holds a list of these.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;

public class ProductPic implements Serializable{

	private String ID;// 图片ID
	private String ShopId;// 商品ID
	private String PicUrl;// 图片地址
	private String AddTime;// 添加时间
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getShopId() {
		return ShopId;
	}
	public void setShopId(String shopId) {
		ShopId = shopId;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
}
