/*
 * Serializable record of one activity's amounts within an order: the product total, the
 * preferential amount and the transaction amount. toJson turns it into a fastjson JSONObject
 * carrying the activity ID and the three amounts, leaving ID and OrderCode out.
 */
package com.share.shareshop.modelx;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ActiveAmount implements Serializable {

	private String ID;
	private String OrderCode;
	private String ActiveID;
	private double ProductAllAmount;
	private double PreferentialAmount;
	private double TransactionAmount;

	public ActiveAmount() {
		super();
	}

	/**
	 * Stores the six values positionally; the three doubles sit next to each other, so swapping
	 * them still compiles.
	 */
	public ActiveAmount(String iD, String orderCode, String activeID,
			double productAllAmount, double preferentialAmount,
			double transactionAmount) {
		super();
		ID = iD;
		OrderCode = orderCode;
		ActiveID = activeID;
		ProductAllAmount = productAllAmount;
		PreferentialAmount = preferentialAmount;
		TransactionAmount = transactionAmount;
	}

	/**
	 * Builds a new JSONObject on each call with four keys named like the fields; the doubles go in
	 * as numbers. ID and OrderCode are never written, so a reader of this JSON cannot recover
	 * them.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ActiveID", ActiveID);
		jsonObject.put("ProductAllAmount", ProductAllAmount);
		jsonObject.put("PreferentialAmount", PreferentialAmount);
		jsonObject.put("TransactionAmount", TransactionAmount);
		return jsonObject;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getActiveID() {
		return ActiveID;
	}

	public void setActiveID(String activeID) {
		ActiveID = activeID;
	}

	public double getProductAllAmount() {
		return ProductAllAmount;
	}

	public void setProductAllAmount(double productAllAmount) {
		ProductAllAmount = productAllAmount;
	}

	public double getPreferentialAmount() {
		return PreferentialAmount;
	}

	public void setPreferentialAmount(double preferentialAmount) {
		PreferentialAmount = preferentialAmount;
	}

	public double getTransactionAmount() {
		return TransactionAmount;
	}

	public void setTransactionAmount(double transactionAmount) {
		TransactionAmount = transactionAmount;
	}
}
