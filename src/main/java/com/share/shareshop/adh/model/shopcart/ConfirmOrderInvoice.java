/*
 * Holds the invoice settings that CompanyConfirmOrder carries per shop; both boolean flags default
 * to false when the JSON omits them.
 */
package com.share.shareshop.adh.model.shopcart;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmOrderInvoice implements Serializable {

	private static final long serialVersionUID = 5614302362440221161L;
	/**
	 * 发票抬头
	 */
	public String InvoiceTitle;
	/**
	 * 发票类型
	 */
	public String InvoiceType;
	/**
	 * 发票内容
	 */
	public String InvoiceBody;
	/**
	 * 数组发票内容
	 */
	public ArrayList<String> InvoiceList;
	/**
	 * 是否需要发票
	 */
	public boolean IsInvoice;
	
	public boolean IsSetInvoice;
}
