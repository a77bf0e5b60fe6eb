/*
 * Holds one shop's section of the cart, with its goods grouped by activity in Activity, the shop
 * totals, and two state flags.
 */
package com.share.shareshop.adh.model.shopcart;

import com.share.shareshop.adh.model.BizIntroLinkerModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 对购物车按公司进行分割处理；
 */
public class UserCompanyShopCart implements Serializable{

	private static final long serialVersionUID = -1753748427786199666L;
	/**
	 * 公司主键；
	 */
	public String Id;
	/**
	 * 公司名；
	 */
	public String Name;
	
	public String SellTypeInfo;//如：商户配送
	/**
	 * 导购集合；
	 */
	public ArrayList<BizIntroLinkerModel> Linker;
	/**
	 * 商品总金额
	 */
	public double TotalAmount;
	/**
	 * 优惠总额
	 */
	public double PreferentialPrice;
	
	/**
	 * 数量小计
	 */
	public int TotalProSum;
	
   /**
    * 购买活动集合；
    */
  public ArrayList<UserCompanyActivity> Activity;
  
  /**
   * Separate from the cart-wide UserShopCart.IsCheckedAll flag; the two fields are not linked.
   */
  public boolean IsCheckedAll;//是否全选
  
  public boolean IsOpen;

 
}
