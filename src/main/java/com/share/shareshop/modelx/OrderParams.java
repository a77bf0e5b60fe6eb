/*
 * Collects the fields of an order submission, which callers fill through the setters before
 * calling toJson to build a fastjson JSONObject. Each key in that object matches its field name.
 * Nothing is validated or converted here. Prices, counts and IDs are carried as strings, except
 * OrderType.
 */
package com.share.shareshop.modelx;

import com.alibaba.fastjson.JSONObject;

public class OrderParams {
	
	private String ActiveType;// 商品属性（1：普通商品，2：团购，3：秒杀）
	private String ActiveId;// 活动Id
	/**
	 * Amounts are strings and pass through unchanged; this class does no parsing or rounding.
	 */
	private String AccountPrice;// 账户支付使用金额
	private String FavorablePrice;// 优惠金额
	private String ClientMobileType;// 客户端类型（1：安卓手机，2：苹果手机）
	private String UserId;// 用户Id
	private String OrderRemark;// 备注
	private String InvoiceBody;// 发票内选项（0：商品明细，1：工艺礼品，2：设备）
	private String InvoiceType;// 发票类型（0：电子发票，1：增值税发票）
	private String InvoiceTitle;// 发票抬头
	private String BuyerAddressId;// 收货地址
	private String PayId;
	private String PayTypeId;// 支付方式
	/**
	 * Unlike the other fields this is an int, so an order type that was never set is sent as 0
	 * rather than null.
	 */
	private int OrderType;	// 订单属性（1：普通，2：取货）
	private String CompanyId;//订单所属店铺
	private String PropertyValue;//商品属性ID
	private String BuyNum;//购买数量
	private String ShopID;//商品ID
	private String ClientType;//客户端标记，区别商城，上门，外球（五二），中球（六三）
	/**
	 * This is the only key in toJson that starts with a lowercase letter, because it copies this
	 * field's name.
	 */
	private String type;//贷款方式

	/**
	 * Builds a new object on each call and puts all twenty fields under their own names, including
	 * fields that are still null. A field added to the class must also be added here, or it is
	 * left out of the submitted order. Key spelling such as ShopID and CompanyId must match
	 * exactly what the receiving side expects, so renaming a key changes the request.
	 */
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		json.put("ActiveType", ActiveType);
		json.put("ActiveId", ActiveId);
		json.put("AccountPrice", AccountPrice);
		json.put("FavorablePrice", FavorablePrice);
		json.put("ClientMobileType", ClientMobileType);
		json.put("UserId", UserId);
		json.put("OrderRemark", OrderRemark);
		json.put("InvoiceBody", InvoiceBody);
		json.put("InvoiceType", InvoiceType);
		json.put("InvoiceTitle", InvoiceTitle);
		json.put("BuyerAddressId", BuyerAddressId);
		json.put("PayId", PayId);
		json.put("PayTypeId", PayTypeId);
		// Stored as an Integer, not a string, so the value's type differs from every other entry.
		json.put("OrderType", OrderType);
		json.put("CompanyId",CompanyId);
		json.put("PropertyValue",PropertyValue);
		json.put("BuyNum",BuyNum);
		json.put("ShopID",ShopID);
		json.put("ClientType",ClientType);
		json.put("type", type);
		return json;
	}
	
	public String getActiveType() {
		return ActiveType;
	}

	public void setActiveType(String activeType) {
		ActiveType = activeType;
	}

	public String getActiveId() {
		return ActiveId;
	}

	public void setActiveId(String ActiveId) {
		this.ActiveId = ActiveId;
	}

	public String getAccountPrice() {
		return AccountPrice;
	}

	public void setAccountPrice(String accountPrice) {
		AccountPrice = accountPrice;
	}

	public String getFavorablePrice() {
		return FavorablePrice;
	}

	public void setFavorablePrice(String favorablePrice) {
		FavorablePrice = favorablePrice;
	}

	public String getClientMobileType() {
		return ClientMobileType;
	}

	public void setClientMobileType(String clientMobileType) {
		ClientMobileType = clientMobileType;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getOrderRemark() {
		return OrderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		OrderRemark = orderRemark;
	}

	public String getInvoiceBody() {
		return InvoiceBody;
	}

	public void setInvoiceBody(String invoiceBody) {
		InvoiceBody = invoiceBody;
	}

	public String getInvoiceType() {
		return InvoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		InvoiceType = invoiceType;
	}

	public String getInvoiceTitle() {
		return InvoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		InvoiceTitle = invoiceTitle;
	}

	public String getBuyerAddressId() {
		return BuyerAddressId;
	}

	public void setBuyerAddressId(String buyerAddressId) {
		BuyerAddressId = buyerAddressId;
	}

	public String getPayId() {
		return PayId;
	}

	public void setPayId(String payId) {
		PayId = payId;
	}

	public String getPayTypeId() {
		return PayTypeId;
	}

	public void setPayTypeId(String payTypeId) {
		PayTypeId = payTypeId;
	}

	public int getOrderType() {
		return OrderType;
	}

	public void setOrderType(int orderType) {
		OrderType = orderType;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	public String getPropertyValue() {
		return PropertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		PropertyValue = propertyValue;
	}

	public String getBuyNum() {
		return BuyNum;
	}

	public void setBuyNum(String buyNum) {
		BuyNum = buyNum;
	}

	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopID) {
		ShopID = shopID;
	}

	public String getClientType() {
		return ClientType;
	}

	public void setClientType(String clientType) {
		ClientType = clientType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
