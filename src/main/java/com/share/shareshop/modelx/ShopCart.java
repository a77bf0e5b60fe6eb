/*
 * Holds one company's group within a user's shopping cart: the company, the user, the total and
 * discounted amounts, the sale-type groups and an all-selected flag. The amounts and the flag are
 * stored exactly as set. Nothing here recomputes them from the list, so code that edits the list
 * must also update the totals and the flag.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCart implements Serializable{

	private String CompanyID;		// 公司Id
	private String CompanyName;		// 公司名称
	private String UserID;			// 用户id
	/**
	 * Stored as a double; no rounding happens in this class.
	 */
	private double ShopCarTotalAmount;// 总金额
	private double ShopCarPreferentialTotalAmount;//优惠后金额
	/**
	 * Starts as an empty ArrayList, so the getter returns a non-null list until the setter
	 * replaces it, possibly with null.
	 */
	private List<CartSellType> CompanySellTypesShopCar = new ArrayList<CartSellType>();// 销售类型列表
	private boolean isCheckedAll;//该项下所有项是否全部选中
	
	
	
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public double getShopCarTotalAmount() {
		return ShopCarTotalAmount;
	}
	public void setShopCarTotalAmount(double shopCarTotalAmount) {
		ShopCarTotalAmount = shopCarTotalAmount;
	}
	public double getShopCarPreferentialTotalAmount() {
		return ShopCarPreferentialTotalAmount;
	}
	public void setShopCarPreferentialTotalAmount(
			double shopCarPreferentialTotalAmount) {
		ShopCarPreferentialTotalAmount = shopCarPreferentialTotalAmount;
	}

	public List<CartSellType> getCompanySellTypesShopCar() {
		return CompanySellTypesShopCar;
	}
	public void setCompanySellTypesShopCar(
			List<CartSellType> companySellTypesShopCar) {
		CompanySellTypesShopCar = companySellTypesShopCar;
	}
	public boolean isCheckedAll() {
		return isCheckedAll;
	}
	/**
	 * This setter is the only way the flag changes; the class never derives it from the states of
	 * the items.
	 */
	public void setIsCheckedAll(boolean isCheckedAll) {
		this.isCheckedAll = isCheckedAll;
	}
	
	
}
