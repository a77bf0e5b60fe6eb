/*
 * Pairs a cart entry key with a new quantity for that entry.
 */
package com.share.shareshop.adh.model;

public class UpdateNumberModel {
	public String CartId; // 购物车商品主键
	public int SellNumber; // 商品数量

}
