/*
 * Holds one purchased line item of an order: product, prices, quantity, group-buy link, chosen
 * attributes, buyer, time, picture, activity and whether it has been commented on. OrderDetailBean
 * keeps a list of these as its ShopList. ShopOrderBean has nearly the same fields. Here, though,
 * prices are Double, quantity and the group-buy flag are Integer, and IsComment is extra.
 */
package com.share.shareshop.model;

import java.io.Serializable;

//订单列表
public class ShopListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String OrderCode;//订单编号

    private String ProId;//商品id
    private String ProName;//商品名称
    /**
     * Double wrappers, so either price reads null when not supplied, and no rounding is applied to
     * what is stored.
     */
    private Double OldPrice;
    private Double NowPrice;//现价
    private Integer BuyNum;//购买数量
    /**
     * Integer, so null and values other than 1 can both be stored; nothing here checks it against
     * TuanId.
     */
    private Integer IsTuan;//1：是
    /**
     * Boolean wrapper, so it is null rather than false when the flag was never set.
     */
    private Boolean IsComment;//是否评论
    private String TuanId;//团购id
    private String PropertyValue;//属性

    private String UserId;//用户id
    private String AddTime;//创建时间

    private String ProPic;//商品图片

    private String ActiveId;
    /**
     * Primitive int, so it reads 0 when never set, while ActiveId reads null in the same case.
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

    public Double getOldPrice() {
        return OldPrice;
    }

    public void setOldPrice(Double oldPrice) {
        OldPrice = oldPrice;
    }

    public Double getNowPrice() {
        return NowPrice;
    }

    public void setNowPrice(Double nowPrice) {
        NowPrice = nowPrice;
    }

    public Integer getBuyNum() {
        return BuyNum;
    }

    public void setBuyNum(Integer buyNum) {
        BuyNum = buyNum;
    }

    public Integer getIsTuan() {
        return IsTuan;
    }

    public void setIsTuan(Integer isTuan) {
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

    public Boolean getIsComment() {
        return IsComment;
    }

    public void setIsComment(Boolean isComment) {
        IsComment = isComment;
    }

    @Override
    public String toString() {
        // Leaves out ActiveId and ActiveType, so two items that differ only in their activity
        // print the same text.
        return "ShopListBean [OrderCode=" + OrderCode + ", ProId=" + ProId
                + ", ProName=" + ProName + ", OldPrice=" + OldPrice
                + ", NowPrice=" + NowPrice + ", BuyNum=" + BuyNum + ", IsTuan="
                + IsTuan + ", TuanId=" + TuanId + ", PropertyValue="
                + PropertyValue + ", UserId=" + UserId + ", AddTime=" + AddTime
                + ", ProPic=" + ProPic + ", IsComment=" + IsComment + "]";
    }
}
