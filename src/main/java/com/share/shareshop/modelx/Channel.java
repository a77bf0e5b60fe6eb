/*
 * Serializable channel entry with an ID, a name, a shop URL, an image URL and an integer sort
 * value, each exposed through a plain getter and setter.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;

public class Channel implements Serializable {

	private static final long serialVersionUID = 6307315761222422235L;
	
	
	private String ID;
	private String Name;
	private String ShopUrl;// 返回店铺的绑定域名或Url
	private String ImageUrl;// 图片Url
	/**
	 * Stored as given; this class does no ordering with it.
	 */
	private int Sort;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getShopUrl() {
		return ShopUrl;
	}

	public void setShopUrl(String shopUrl) {
		ShopUrl = shopUrl;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

}
