/*
 * Carries one group-buy offer: the product and shop it belongs to, its price, time window,
 * quantity limits and status. Every value is stored as given, with no checks or conversions. Times
 * and the price stay strings, so any parsing or comparing of StartTime, EndTime and nowdate
 * happens in whatever code reads them.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class ProTuanInfo implements Serializable {
    private static final long serialVersionUID = -2313740670748757999L;

    private String ID;//团id
    private String ProId;//商品id
    /**
     * Kept as a String, so no rounding, parsing or arithmetic happens in this class.
     */
    private String TuanPrice;//团购价
    private String StartTime;//开始时间
    private String EndTime;//结束时间
    /**
     * Integer rather than int, so it reads as null when unset, and unboxing it into an int then
     * throws NullPointerException; the same holds for MustNum and Status.
     */
    private Integer AllowwNum;//允许团购数量
    private Integer MustNum;//第一次拍下数量
    private String Info;//动态描述
    private String CompanyID;//店铺id
    private String CompanyIdName;//店铺名称
    private String CreateTime;//创建时间
    private Integer Status;//状态
    /**
     * Declared in lower case unlike the other fields; its accessors are getNowdate and setNowdate,
     * and it is stored as a string beside StartTime and EndTime with no comparison done here.
     */
    private String nowdate;//当前时间
    
    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getProId() {
        return ProId;
    }

    public void setProId(String proId) {
        ProId = proId;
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

    public Integer getAllowwNum() {
        return AllowwNum;
    }

    public void setAllowwNum(Integer allowwNum) {
        AllowwNum = allowwNum;
    }

    public Integer getMustNum() {
        return MustNum;
    }

    public void setMustNum(Integer mustNum) {
        MustNum = mustNum;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompanyIdName() {
        return CompanyIdName;
    }

    public void setCompanyIdName(String companyIdName) {
        CompanyIdName = companyIdName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public String getNowdate() {
        return nowdate;
    }

    public void setNowdate(String nowdate) {
        this.nowdate = nowdate;
    }
}
