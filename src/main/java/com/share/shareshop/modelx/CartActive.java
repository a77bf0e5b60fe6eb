/*
 * One activity group inside a cart, carrying its ID, name, type, the products placed under it and
 * its gift and amount figures. Every member is a stored value with a plain getter and setter;
 * nothing here computes Total or PreferentialPrice from the product list.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;
import java.util.List;

public class CartActive implements Serializable {

	private String CompanyActivityID;
	private String CompanyActivityName;
	/**
	 * Products belonging to this activity; stored by reference, so changes the caller makes to the
	 * list afterwards show through getCompanyGoodsShopCar.
	 */
	private List<CartProduct> CompanyGoodsShopCar;
	// 活动类型
	private int ActivityType;
	// 是否满足活动
	private boolean IsSatisfy;
	// 在活动内选择的赠品数量
	private int GiftNumber;
	// 已经拥有赠送的数量，默认为0
	private int HaveGiftNumber;
	//当前活动总额
	private double Total;
	// 优惠金额
	private double PreferentialPrice;

	public double getTotal() {
		return Total;
	}

	public void setTotal(double total) {
		Total = total;
	}

	public double getPreferentialPrice() {
		return PreferentialPrice;
	}

	public void setPreferentialPrice(double preferentialPrice) {
		PreferentialPrice = preferentialPrice;
	}

	public int getGiftNumber() {
		return GiftNumber;
	}

	public void setGiftNumber(int giftNumber) {
		GiftNumber = giftNumber;
	}

	public int getHaveGiftNumber() {
		return HaveGiftNumber;
	}

	public void setHaveGiftNumber(int haveGiftNumber) {
		HaveGiftNumber = haveGiftNumber;
	}

	public String getCompanyActivityID() {
		return CompanyActivityID;
	}

	public void setCompanyActivityID(String companyActivityID) {
		CompanyActivityID = companyActivityID;
	}

	public String getCompanyActivityName() {
		return CompanyActivityName;
	}

	public void setCompanyActivityName(String companyActivityName) {
		CompanyActivityName = companyActivityName;
	}

	public List<CartProduct> getCompanyGoodsShopCar() {
		return CompanyGoodsShopCar;
	}

	public void setCompanyGoodsShopCar(List<CartProduct> companyGoodsShopCar) {
		CompanyGoodsShopCar = companyGoodsShopCar;
	}

	public int getActivityType() {
		return ActivityType;
	}

	public void setActivityType(int activityType) {
		ActivityType = activityType;
	}

	/**
	 * Boolean getter named with the is prefix added to the field name IsSatisfy, matching the
	 * setIsSatisfy setter.
	 */
	public boolean isIsSatisfy() {
		return IsSatisfy;
	}

	public void setIsSatisfy(boolean isSatisfy) {
		IsSatisfy = isSatisfy;
	}
}
