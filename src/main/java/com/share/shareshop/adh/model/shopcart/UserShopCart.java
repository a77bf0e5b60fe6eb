/*
 * Holds the user's whole cart split by shop, with overall amounts and a select-all flag, and
 * parses it from one JSON object with Gson. The getters and setters only wrap the public fields.
 * Gson reads and writes those fields directly by reflection, so parse never calls the setters, and
 * any logic added to them would be skipped there.
 */
package com.share.shareshop.adh.model.shopcart;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 存放到DB的数据，传入到后台进行价格的计算;
 */
public class UserShopCart implements Serializable {

	private static final long serialVersionUID = -1465389412391770486L;

	/**
	 * 用户主键
	 */
	public String UserId;
	
	/**
	 * 折扣后价格
	 */
	 public double TotalAmount;
	 
	/**
	 * 优惠总额
	 */
	 public double PreferentialTotalAmount;
	 
	/*
	 * 按公司放入；
	 */
	public ArrayList<UserCompanyShopCart> CompanyShopCart;
	
	/**
	 * 是否全选
	 */
	public boolean IsCheckedAll;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public double getPreferentialTotalAmount() {
		return PreferentialTotalAmount;
	}

	public void setPreferentialTotalAmount(double preferentialTotalAmount) {
		PreferentialTotalAmount = preferentialTotalAmount;
	}

	public ArrayList<UserCompanyShopCart> getCompanyShopCart() {
		return CompanyShopCart;
	}

	public void setCompanyShopCart(ArrayList<UserCompanyShopCart> companyShopCart) {
		CompanyShopCart = companyShopCart;
	}
	
	
	public boolean isIsCheckedAll() {
		return IsCheckedAll;
	}

	public void setIsCheckedAll(boolean isCheckedAll) {
		IsCheckedAll = isCheckedAll;
	}

	/**
	 * Gson builds the nested shops, activities, goods and gifts in the same pass; null input gives
	 * null.
	 */
	public static UserShopCart parse(String JsonStr) {
		Gson gson = new Gson();
		UserShopCart data;
		data = gson.fromJson(JsonStr, UserShopCart.class);
		return data;
	}

}
