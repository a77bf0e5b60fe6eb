/*
 * Serializable pair of a contact name and a merchant phone number. GoodsDetailBean.Linker holds a
 * list of these.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class LinkerEntity implements Serializable{

	private static final long serialVersionUID = 8244990553650132249L;

	private String LinkUserName;//联系人姓名
	private String LInkUserTel;//商家联系电话
	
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
	
}
