/*
 * Serializable pair of a contact name and a phone number for a company. It has one contact per
 * instance.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class CompanyTelBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String LinkUserName;		//公司联系电话表
	private String LInkUserTel;			
	public String getLinkUserName() {
		return LinkUserName;
	}
	public void setLinkUserName(String linkUserName) {
		LinkUserName = linkUserName;
	}
	public String getLInkUserTel() {
		return LInkUserTel;
	}
	public void setLInkUserTel(String lInkUserTel) {
		LInkUserTel = lInkUserTel;
	}
	/**
	 * Prints both fields in brackets. A null field shows as the text null.
	 */
	@Override
	public String toString() {
		return "CompanyTelBean [LinkUserName=" + LinkUserName
				+ ", LInkUserTel=" + LInkUserTel + "]";
	}
	
	
}
