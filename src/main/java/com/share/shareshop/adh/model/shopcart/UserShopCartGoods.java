/*
 * Holds one goods entry of the cart inside a promotion group, with its prices, quantity, stock,
 * selection flag and list of specifications.
 */
package com.share.shareshop.adh.model.shopcart;

import com.share.shareshop.adh.model.ShopGoodsAttributeModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车商品；
 */
public class UserShopCartGoods implements Serializable {

	private static final long serialVersionUID = 8484080275347708433L;

	public String PrimaryKey; // 购物车的Guid

	public String Pic;// 商品图片；
	public String ProductId; // 商品Id
	public String Name;// 商品名称；

	public String Property; // 商品属性值；

	/**
	 * 商品现价；
	 */
	public double PreferentialPrice;

	/**
	 * 商品销售单价；
	 */
	public double CostPrice;
	/**
	 * 商品数量；
	 */
	public int Number;
	/**
	 * 商品库存；
	 */
	public int Stock;
	/**
	 * 是否是赠送品;
	 */
	public boolean IsGift;
	/**
	 * Defaults to false, so goods arrive unselected unless the JSON sets IsSelect.
	 */
	public boolean IsSelect;
	
	public ArrayList<ShopGoodsAttributeModel> GoodsAttributeList; //规格列表

}
