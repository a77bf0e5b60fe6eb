/*
 * Holds a shop's invoice support, a string flag plus the list of supported invoice types, with the
 * rest inherited from BaseEntity.
 */
package com.share.shareshop.modelx;

import java.util.List;

/**
 * 发票信息
 */
public class InvoiceEntity extends BaseEntity {

	private static final long serialVersionUID = 6649156031512010135L;
	
	/**
	 * Defaults to "0", so an object whose flag is never set reports no invoice support; the flag
	 * is a string, not a boolean.
	 */
	private String IsSupportInvoice="0";		// 是否支持发票(0:否,1:是)
	/**
	 * Null until set.
	 */
	private List<InvoiceInfo> InvoiceList;		// 支持发票类型
	
	public String getIsSupportInvoice() {
		return IsSupportInvoice;
	}
	public void setIsSupportInvoice(String isSupportInvoice) {
		IsSupportInvoice = isSupportInvoice;
	}
	public List<InvoiceInfo> getInvoiceList() {
		return InvoiceList;
	}
	public void setInvoiceList(List<InvoiceInfo> invoiceList) {
		InvoiceList = invoiceList;
	}

	
}
