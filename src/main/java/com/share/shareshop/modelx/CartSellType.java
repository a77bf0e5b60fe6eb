/*
 * Serializable cart group for one sell type, holding its name, introduction, number, amounts, a
 * checked-all flag and the CartActive groups beneath it. Together with CartActive and CartProduct
 * it forms a three-level tree: sell type, then activities, then products. TotalAmount,
 * PreferentialPrice and ShippingAmount are stored values; nothing here sums them from the nested
 * lists.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;
import java.util.List;

public class CartSellType implements Serializable {

	/**
	 * Integer list stored by reference with no copy; it stays null until its setter is called.
	 */
	private List<Integer> SellTypeTransformOrderType;

	public List<Integer> getSellTypeTransformOrderType() {
		return SellTypeTransformOrderType;
	}

	public void setSellTypeTransformOrderType(
			List<Integer> sellTypeTransformOrderType) {
		SellTypeTransformOrderType = sellTypeTransformOrderType;
	}

	private int CompanySellNumber;
	private String CompanySellTypeName;
	private String CompanySellTypeIntroduce;
	/**
	 * Activity groups under this sell type; each one holds its own product list.
	 */
	private List<CartActive> CompanyActivityShopCar;
	// 合计金额
	private double TotalAmount;
	// 现金优惠
	private double PreferentialPrice;
	// 运费
	private double ShippingAmount;

	/**
	 * Written by both setIsSellTypeCheckedAll and setSellTypeCheckedAll; whichever runs last
	 * decides the value.
	 */
	private boolean isSellTypeCheckedAll;// 是否选择

	public int getCompanySellNumber() {
		return CompanySellNumber;
	}

	public void setCompanySellNumber(int companySellNumber) {
		CompanySellNumber = companySellNumber;
	}

	public String getCompanySellTypeName() {
		return CompanySellTypeName;
	}

	public void setCompanySellTypeName(String companySellTypeName) {
		CompanySellTypeName = companySellTypeName;
	}

	public String getCompanySellTypeIntroduce() {
		return CompanySellTypeIntroduce;
	}

	public void setCompanySellTypeIntroduce(String companySellTypeIntroduce) {
		CompanySellTypeIntroduce = companySellTypeIntroduce;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public double getPreferentialPrice() {
		return PreferentialPrice;
	}

	public void setPreferentialPrice(double preferentialPrice) {
		PreferentialPrice = preferentialPrice;
	}

	public List<CartActive> getCompanyActivityShopCar() {
		return CompanyActivityShopCar;
	}

	public void setCompanyActivityShopCar(
			List<CartActive> companyActivityShopCar) {
		CompanyActivityShopCar = companyActivityShopCar;
	}

	public boolean isSellTypeCheckedAll() {
		return isSellTypeCheckedAll;
	}

	/**
	 * Writes the same flag as setSellTypeCheckedAll; the two setters are interchangeable.
	 */
	public void setIsSellTypeCheckedAll(boolean isSellTypeCheckedAll) {
		this.isSellTypeCheckedAll = isSellTypeCheckedAll;
	}

	public double getShippingAmount() {
		return ShippingAmount;
	}

	public void setShippingAmount(double shippingAmount) {
		ShippingAmount = shippingAmount;
	}

	/**
	 * Second setter for the same checked-all flag as setIsSellTypeCheckedAll.
	 */
	public void setSellTypeCheckedAll(boolean isSellTypeCheckedAll) {
		this.isSellTypeCheckedAll = isSellTypeCheckedAll;
	}

}
