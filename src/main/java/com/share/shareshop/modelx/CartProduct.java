/*
 * Serializable cart line item: keys, name, picture, two prices, quantity, stock, property text,
 * gift and selection flags, plus the activity and sell type it falls under. All members are plain
 * stored values. The only default is activityId, which starts as "0" when the no-argument
 * constructor is used.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;
import java.util.List;

public class CartProduct implements Serializable {

	private static final long serialVersionUID = -3946377959039713655L;

	/**
	 * Leaves every field at its Java default except activityId, which keeps its initial "0".
	 */
	public CartProduct() {
	}

	// 当前活动类型
	private int activityType;
	// 当前活动的ID
	private String activityId = "0";
	// 销售类型
	private int sellTypeId;

	// 当前产品在购物车的唯一主键
	private String ProPrimaryKey;
	// 产品ID
	private String ProID;
	// 产品名称
	private String ProName;
	// 产品图片
	private String ProPic;
	// 单价
	private double PreferentialPrice;
	// 原价
	private double CostPrice;
	// 产品购买数量
	private int ProNumber;

	// 是否是赠品
	private boolean isGift;
	
	//库存
	private int ProStock;

	// 产品属性
	private String ProductProperty;

	/**
	 * Integer list stored by reference without copying; it is not set by the full constructor and
	 * stays null until setProTransformOrderType is called.
	 */
	private List<Integer> ProTransformOrderType;

	public List<Integer> getProTransformOrderType() {
		return ProTransformOrderType;
	}

	public void setProTransformOrderType(List<Integer> proTransformOrderType) {
		ProTransformOrderType = proTransformOrderType;
	}

	// 选择状态
	private boolean isSelect;

	/**
	 * Fourteen positional arguments, with the two booleans isGift and isSelect side by side and
	 * two ints, activityType and sellTypeId, at separate positions, so a swapped pair compiles
	 * silently. The given activityId replaces the "0" default even when it is null.
	 * ProTransformOrderType is left untouched.
	 */
	public CartProduct(String proPrimaryKey, String proID, String proName,
			String proPic, double preferentialPrice, double costPrice,
			int proNumber, String productProperty, int proStock,boolean isGift,boolean isSelect,int activityType,String activityId,int sellTypeId) {
		super();
		ProPrimaryKey = proPrimaryKey;
		ProID = proID;
		ProName = proName;
		ProPic = proPic;
		PreferentialPrice = preferentialPrice;
		CostPrice = costPrice;
		ProNumber = proNumber;
		ProductProperty = productProperty;
		ProStock = proStock;
		this.isGift = isGift;		
		this.isSelect = isSelect;
		this.activityType=activityType;
		this.activityId=activityId;
		this.sellTypeId=sellTypeId;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public int getSellTypeId() {
		return sellTypeId;
	}

	public void setSellTypeId(int sellTypeId) {
		this.sellTypeId = sellTypeId;
	}

	public String getProPrimaryKey() {
		return ProPrimaryKey;
	}

	public void setProPrimaryKey(String proPrimaryKey) {
		ProPrimaryKey = proPrimaryKey;
	}

	public String getProID() {
		return ProID;
	}

	public void setProID(String proID) {
		ProID = proID;
	}

	public String getProName() {
		return ProName;
	}

	public void setProName(String proName) {
		ProName = proName;
	}

	public String getProPic() {
		return ProPic;
	}

	public void setProPic(String proPic) {
		ProPic = proPic;
	}

	/**
	 * Returns the unit price; this class never multiplies it by ProNumber, so any line total is
	 * computed elsewhere.
	 */
	public double getPreferentialPrice() {
		return PreferentialPrice;
	}

	public void setPreferentialPrice(double preferentialPrice) {
		PreferentialPrice = preferentialPrice;
	}

	public double getCostPrice() {
		return CostPrice;
	}

	public void setCostPrice(double costPrice) {
		CostPrice = costPrice;
	}

	public int getProNumber() {
		return ProNumber;
	}

	public void setProNumber(int proNumber) {
		ProNumber = proNumber;
	}

	public String getProductProperty() {
		return ProductProperty;
	}

	public void setProductProperty(String productProperty) {
		ProductProperty = productProperty;
	}

	/**
	 * Getter for the selection flag; it pairs with setIsSelect rather than setSelect.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getProStock() {
		return ProStock;
	}

	public void setProStock(int proStock) {
		ProStock = proStock;
	}

	/**
	 * Getter for the gift flag; its setter is setIsGift.
	 */
	public boolean isGift() {
		return isGift;
	}

	public void setIsGift(boolean isGift) {
		this.isGift = isGift;
	}
	
}
