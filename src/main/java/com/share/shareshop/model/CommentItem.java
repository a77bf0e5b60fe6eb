/*
 * Serializable record for one user comment, with rating, text, type, author id, name, nickname,
 * head image, time and an anonymity flag. Apart from the rating setter, every member is a plain
 * accessor.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class CommentItem implements Serializable{
	private static final long serialVersionUID = 4976187894906742547L;
	private String ID;
	private Float Rank;
	private String Info;
	private Integer Type;
	private String UserId;
	private String AddTime;
	private String UName;
	private String UNickname;
	private String UHeadImg;
	/**
	 * Boxed Boolean with no default, so getIsNoName returns null until the setter runs.
	 */
	private Boolean IsNoName;
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public Float getRank() {
		return Rank;
	}
	public void setRank(Float rank) {
		// A null rating is stored as 0. The ternary mixes int 0 with Float, so the value is
		// unboxed to float and boxed again. Rank stays null only if setRank is never called.
		Rank = rank==null?0:rank;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public Integer getType() {
		return Type;
	}
	public void setType(Integer type) {
		Type = type;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getUName() {
		return UName;
	}
	public void setUName(String uName) {
		UName = uName;
	}
	public String getUNickname() {
		return UNickname;
	}
	public void setUNickname(String uNickname) {
		UNickname = uNickname;
	}
	public String getUHeadImg() {
		return UHeadImg;
	}
	public void setUHeadImg(String uHeadImg) {
		UHeadImg = uHeadImg;
	}
	public Boolean getIsNoName() {
		return IsNoName;
	}
	public void setIsNoName(Boolean isNoName) {
		IsNoName = isNoName;
	}
	
}
