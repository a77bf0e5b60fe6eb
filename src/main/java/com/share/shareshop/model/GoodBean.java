/*
 * Serializable record for one product as shown in listings and detail views, with prices, stock,
 * hits, merchant, discount, distance, rating, favourite flag, group-buy timing and sale data.
 * Prices, stock and counts are kept as strings, except for range, rank, sec and sellNum. The
 * setters for range, rank and the favourite flag normalise their input, and the other setters
 * store values unchanged.
 */
package com.share.shareshop.model;

import android.annotation.SuppressLint;

import java.io.Serializable;

public class GoodBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String ProName;	//商品名称
	private String ProPic;		//商品图片
	private String ProOldPrice;		//商品原价
	private String IsDiscount;	//	是否打折
	private String ProNowPrice;		//商品现价
	private String ProInfo;		//商品简介
	private String ProStock;	//商品库存
	private String ProHit;		//点击量
	private String ProBrief;		//公司属性/标签
	private String CompanyId;	//公司编号
	private String Name;	//商家名称
	private String ProKey;		//产品编号
	private String DiscountRate;		//折扣率
	/**
	 * Float, so distance can be compared numerically. setRange turns null into 0.
	 */
	private Float Range;		//距离
	/**
	 * Defaults to false, so the getter gives false until a "1" flag arrives.
	 */
	private Boolean IsColl=false;
	private Float Rank;
	/**
	 * The timing, quantity, status and group-buy fields from here on are raw strings. Nothing in
	 * this class parses or checks them.
	 */
	private String StartTime;
	private String EndTime;
	private String nowdate;
	private String AllowwNum;
	private String MustNum;
	private String Info;
	private String Status;
	private String ID;
	private String tuanID;
	private String TuanPrice;
	/**
	 * Starts at -1 and changes only through setSec. No other code in this class reads or sets it.
	 */
	private int sec = -1;
	
	/**
	 * Boxed Integer with no default, so getSellNum returns null until it is set.
	 */
	private Integer sellNum;		//销售量
	private String playType;		//玩法标识
	
	public int getSec() {
		return sec;
	}
	public void setSec(int sec) {
		this.sec = sec;
	}
	public String getTuanID() {
		return tuanID;
	}
	public void setTuanID(String tuanID) {
		this.tuanID = tuanID;
	}
	public String getTuanPrice() {
		return TuanPrice;
	}
	public void setTuanPrice(String tuanPrice) {
		TuanPrice = tuanPrice;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getNowdate() {
		return nowdate;
	}
	public void setNowdate(String nowdate) {
		this.nowdate = nowdate;
	}
	public String getAllowwNum() {
		return AllowwNum;
	}
	public void setAllowwNum(String allowwNum) {
		AllowwNum = allowwNum;
	}
	public String getMustNum() {
		return MustNum;
	}
	public void setMustNum(String mustNum) {
		MustNum = mustNum;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	public String getProOldPrice() {
		return ProOldPrice;
	}
	public void setProOldPrice(String proOldPrice) {
		ProOldPrice = proOldPrice;
	}
	public String getIsDiscount() {
		return IsDiscount;
	}
	public void setIsDiscount(String isDiscount) {
		IsDiscount = isDiscount;
	}
	public String getProNowPrice() {
		return ProNowPrice;
	}
	public void setProNowPrice(String proNowPrice) {
		ProNowPrice = proNowPrice;
	}
	public String getProInfo() {
		return ProInfo;
	}
	public void setProInfo(String proInfo) {
		ProInfo = proInfo;
	}
	public String getProStock() {
		return ProStock;
	}
	public void setProStock(String proStock) {
		ProStock = proStock;
	}
	public String getProHit() {
		return ProHit;
	}
	public void setProHit(String proHit) {
		ProHit = proHit;
	}
	public String getProBrief() {
		return ProBrief;
	}
	public void setProBrief(String proBrief) {
		ProBrief = proBrief;
	}
	public String getCompanyId() {
		return CompanyId;
	}
	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getProKey() {
		return ProKey;
	}
	public void setProKey(String proKey) {
		ProKey = proKey;
	}
	public String getDiscountRate() {
		return DiscountRate;
	}
	public void setDiscountRate(String discountRate) {
		DiscountRate = discountRate;
	}
	public Float getRange() {
		return Range;
	}
	/**
	 * Maps null to 0f, so a missing distance sorts and prints as 0 instead of throwing on
	 * unboxing.
	 */
	public void setRange(Float range) {
		if(null==range){
			this.Range=0f;
		}else{
			this.Range = range;
		}
		
	}
	
	public Boolean getIsColl() {
		return IsColl;
	}
	/**
	 * Only the exact string "1" sets the flag to true. Any other value, including null, keeps the
	 * current value, so this setter cannot clear the flag.
	 */
	public void setIsColl(String isColl) {
		if(null!=isColl&&isColl.equals("1")){
			this.IsColl = true;
		}
	}
	public Float getRank() {
		return Rank;
	}
	/**
	 * The annotation silences the Android lint warning for new Float(0). The result is a 0 rank
	 * when null is passed.
	 */
	@SuppressLint("UseValueOf")
	public void setRank(Float rank) {
		if(null==rank){
			Rank = new Float(0);
		}else{
			Rank = rank;
		}
	}
	public Integer getSellNum() {
		return sellNum;
	}
	public void setSellNum(Integer sellNum) {
		this.sellNum = sellNum;
	}
	public String getPlayType() {
		return playType;
	}
	public void setPlayType(String playType) {
		this.playType = playType;
	}
	/**
	 * Prints the listing fields only. ID, status, info, the timing and quantity fields, the
	 * group-buy id and price, sec and playType are left out.
	 */
	@Override
	public String toString() {
		return "GoodBean [ProName=" + ProName + ", ProPic=" + ProPic
				+ ", ProOldPrice=" + ProOldPrice + ", IsDiscount=" + IsDiscount
				+ ", ProNowPrice=" + ProNowPrice + ", ProInfo=" + ProInfo
				+ ", ProStock=" + ProStock + ", ProHit=" + ProHit
				+ ", ProBrief=" + ProBrief + ", CompanyId=" + CompanyId
				+ ", Name=" + Name + ", ProKey=" + ProKey + ", DiscountRate="
				+ DiscountRate + ", Range=" + Range + ", IsColl=" + IsColl
				+ ", Rank=" + Rank + ", sellNum=" + sellNum + "]";
	}
	
	
	
}
