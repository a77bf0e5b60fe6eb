/*
 * Holds one gift item offered by a promotion, listed under UserCompanyActivity.Gifts, with its
 * counts, prices and stock.
 */
package com.share.shareshop.adh.model.shopcart;

import java.io.Serializable;

/**
 * 购物车赠送品；
 */
public class UserShopCartGifts implements Serializable {

	private static final long serialVersionUID = 1502436529707789419L;
	public String Id; // 这里放赠送品的Guid，因为不是商品；
	public String Pic;
	/**
	 * 赠送品名称；
	 */
	public String Name;
	/**
	 * 赠送品数量
	 */
	public int Number;
	/**
	 * 赠送品现在的价格；
	 */
	public double PreferentialPrice;
	/**
	 * 赠送品销售单价
	 */
	public double CostPrice;
	/**
	 * 赠送品库存；
	 */
	public int Stock;
	
	

}
