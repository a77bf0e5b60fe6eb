/*
 * Serializable record for one merchant, holding name, code, coordinates, hit count, icon data,
 * address, phone, opening hours, pictures, collect count, attribute text, rating, creation time,
 * favourite flag and range. Most values are kept as strings exactly as given. Only the two Float
 * setters and the favourite setter normalise their input: nulls become 0, and a "1" flag becomes
 * true.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class Company implements Serializable{
	private static final long serialVersionUID = -6230791376572115995L;
	private String ID;
	private String Name;
	private String Code;
	private String LevelNum;
	/**
	 * Longitude and latitude are strings, so callers must parse them before doing any distance
	 * maths.
	 */
	private String ComPLon;
	private String CompLat;
	private String HitNum;
	private Float IconNum;
	private String Icon;
	private String Address;
	private String Phone;
	private String OpenedTime;
	private String ClosedTime;
	private String BottomTitle;
	private String BackPic;
	private String collnum;
	private String Attribute;
	private String ProPic;
	private Float goodRate;
	private String CreateTime;
	/**
	 * Starts as false, so getIsColl returns false rather than null even when no flag was ever
	 * supplied.
	 */
	private Boolean IsColl=false;
	private String Range;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getLevelNum() {
		return LevelNum;
	}
	public void setLevelNum(String levelNum) {
		LevelNum = levelNum;
	}
	public String getComPLon() {
		return ComPLon;
	}
	public void setComPLon(String comPLon) {
		ComPLon = comPLon;
	}
	public String getCompLat() {
		return CompLat;
	}
	public void setCompLat(String compLat) {
		CompLat = compLat;
	}
	
	public String getHitNum() {
		return HitNum;
	}
	public void setHitNum(String hitNum) {
		HitNum = hitNum;
	}
	public Float getIconNum() {
		return IconNum;
	}
	public void setIconNum(Float iconNum) {
		// Null becomes 0 via float unboxing, so IconNum is never null once set. Before any call it
		// is still null.
		IconNum = iconNum==null?0:iconNum;
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getOpenedTime() {
		return OpenedTime;
	}
	public void setOpenedTime(String openedTime) {
		OpenedTime = openedTime;
	}
	public String getClosedTime() {
		return ClosedTime;
	}
	public void setClosedTime(String closedTime) {
		ClosedTime = closedTime;
	}
	public String getBottomTitle() {
		return BottomTitle;
	}
	public void setBottomTitle(String bottomTitle) {
		BottomTitle = bottomTitle;
	}
	public String getBackPic() {
		return BackPic;
	}
	public void setBackPic(String backPic) {
		BackPic = backPic;
	}
	public String getCollnum() {
		return collnum;
	}
	public void setCollnum(String collnum) {
		this.collnum = collnum;
	}
	public String getAttribute() {
		return Attribute;
	}
	public void setAttribute(String attribute) {
		Attribute = attribute;
	}
	public String getProPic() {
		return ProPic;
	}
	public void setProPic(String proPic) {
		ProPic = proPic;
	}
	public Float getGoodRate() {
		return goodRate;
	}
	public void setGoodRate(Float goodRate) {
		// Same null-to-0 rule as setIconNum. For example, a missing rate becomes 0.0 rather than
		// null.
		this.goodRate = goodRate==null?0:goodRate;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public Boolean getIsColl() {
		return IsColl;
	}
	/**
	 * The getter returns Boolean, but this setter takes a String flag. Only the exact text "1"
	 * sets true. Null, "0" or any other text leaves the current value, so once it is true this
	 * setter never turns it back to false.
	 */
	public void setIsColl(String isColl) {
		if(null!=isColl&&isColl.equals("1")){
			this.IsColl = true;
		}
	}
	public String getRange() {
		return Range;
	}
	public void setRange(String range) {
		Range = range;
	}
	
}
