/*
 * Records one bought product, group buys included. It holds the order code, product, prices,
 * quantity, group-buy id and flag, attributes, buyer, time, picture and activity. Every accessor
 * stores and returns its value unchanged, with no checks. Most numbers are kept as strings;
 * NowPrice is a double and ActiveType an int.
 */
package com.share.shareshop.model;

import java.io.Serializable;

/**
 * 购买商品记录（包含团购）
 * ClassName:ShopOrderBean
 *
 */
public class ShopOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String OrderCode;//订单编号

    private String ProId;//商品id
    private String ProName;//商品名称
    /**
     * OldPrice is a String while NowPrice is a double, so comparing or subtracting the two needs
     * OldPrice parsed first.
     */
    private String OldPrice;
    /**
     * Primitive double, so it is 0.0 until setNowPrice runs and can never be null.
     */
    private double NowPrice;//现价
    private String BuyNum;//购买数量
    /**
     * A String flag, where ShopListBean uses an Integer for the same field, so a check here must
     * compare against the string "1" rather than the number 1.
     */
    private String IsTuan;//1：是
    private String TuanId;//团购id
    private String PropertyValue;//属性

    private String UserId;//用户id
    private String AddTime;//创建时间

    private String ProPic;//商品


    private String ActiveId;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int ActiveType;


    public int getActiveType() {
        return ActiveType;
    }

    public void setActiveType(int activeType) {
        ActiveType = activeType;
    }

    public String getActiveId() {
        return ActiveId;
    }

    public void setActiveId(String activeId) {
        ActiveId = activeId;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getProId() {
        return ProId;
    }

    public void setProId(String proId) {
        ProId = proId;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public String getOldPrice() {
        return OldPrice;
    }

    public void setOldPrice(String oldPrice) {
        OldPrice = oldPrice;
    }

    public double getNowPrice() {
        return NowPrice;
    }

    public void setNowPrice(double nowPrice) {
        NowPrice = nowPrice;
    }

    public String getBuyNum() {
        return BuyNum;
    }

    public void setBuyNum(String buyNum) {
        BuyNum = buyNum;
    }

    public String getIsTuan() {
        return IsTuan;
    }

    public void setIsTuan(String isTuan) {
        IsTuan = isTuan;
    }

    public String getTuanId() {
        return TuanId;
    }

    public void setTuanId(String tuanId) {
        TuanId = tuanId;
    }

    public String getPropertyValue() {
        return PropertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        PropertyValue = propertyValue;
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

    public String getProPic() {
        return ProPic;
    }

    public void setProPic(String proPic) {
        ProPic = proPic;
    }

    @Override
    public String toString() {
        // ActiveId and ActiveType are not printed.
        return "ShopOrderBean [OrderCode=" + OrderCode + ", ProId=" + ProId
                + ", ProName=" + ProName + ", OldPrice=" + OldPrice
                + ", NowPrice=" + NowPrice + ", BuyNum=" + BuyNum + ", IsTuan="
                + IsTuan + ", TuanId=" + TuanId + ", PropertyValue="
                + PropertyValue + ", UserId=" + UserId + ", AddTime=" + AddTime
                + ", ProPic=" + ProPic + "]";
    }
}
