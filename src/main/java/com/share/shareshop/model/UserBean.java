/*
 * Serializable member record holding identity, contact, avatar, token and a nested UserCountBean
 * of counts. Every field is a plain stored value except Count, whose setter takes a list and keeps
 * only its first element, while the getter returns a single object.
 */
package com.share.shareshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 会员信息
 */

public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String UserId; // 返回会员ID  
	private String pwd; // 返回会员密码
	private String UName; // 返回会员名称
	private String UPhone; // 返回会员电话
	private String UHeadImg; // 返回会员头像
	private String tokenKey; // 身份验证token
	/**
	 * Holds the single counts record; it stays null until setCount receives a non-empty list or
	 * the full constructor supplies one.
	 */
	private UserCountBean Count; // 会员订单数量对象

	public UserBean() {
		super();
	}

	/**
	 * Assigns all seven fields directly with no checks, so nulls are stored as given.
	 */
	public UserBean(String userId, String pwd, String uName, String uPhone,
			String uHeadImg, String tokenKey, UserCountBean count) {
		super();
		UserId = userId;
		this.pwd = pwd;
		UName = uName;
		UPhone = uPhone;
		UHeadImg = uHeadImg;
		this.tokenKey = tokenKey;
		Count = count;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUName() {
		return UName;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	public String getUPhone() {
		return UPhone;
	}

	public void setUPhone(String uPhone) {
		UPhone = uPhone;
	}

	public String getUHeadImg() {
		return UHeadImg;
	}

	public void setUHeadImg(String uHeadImg) {
		UHeadImg = uHeadImg;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

	public UserCountBean getCount() {
		return Count;
	}

	/**
	 * Takes only element 0 of the list; a null or empty list leaves the current Count untouched
	 * instead of clearing it, so a list of two records keeps the first and ignores the second.
	 */
	public void setCount(List<UserCountBean> counts) {
		if (counts != null && counts.size() > 0) {
			Count = counts.get(0);
		}
	}

	@Override
	public String toString() {
		// Builds the text from every field in declaration order, and Count appears through its own
		// toString.
		return "UserBean [UserId=" + UserId + ", pwd=" + pwd + ", UName="
				+ UName + ", UPhone=" + UPhone + ", UHeadImg=" + UHeadImg
				+ ", tokenKey=" + tokenKey + ", Count=" + Count + "]";
	}

}
