/*
 * Carries one product as shown to a buyer, together with the selling shop's name, address, phone
 * and coordinates. It also holds the product's discount, group-buy price and id, rating, comment
 * count, sales and upload count. Values pass through setters unchanged except for two. Rank is
 * read and written as 0 when null, and setIsColl maps the string "1" to true. No toString is
 * declared, so printing an instance falls back to Object's form.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    private static final long serialVersionUID = 1768616685951434386L;

    private String ID;
    private String ProName;
    private String ProPic;
    private String ProOldPrice;
    /**
     * Boolean wrapper with no default, so getIsDiscount returns null when the flag was never set,
     * and unboxing it in a condition then throws NullPointerException.
     */
    private Boolean IsDiscount;
    private String ProNowPrice;
    private String ProInfo;
    private Integer ProStock;
    private Integer ProHit;
    private String ProBrief;
    private String CompanyId;
    private String ProKey;
    private Float DiscountRate;
    private String Name;
    private String Address;
    private String Phone;
    private String TuanPrice;
    private String ComPLon;
    private String CompLat;
    private String ProdectTypeId;
    /**
     * Starts false and can only become true, through setIsColl receiving exactly "1"; any other
     * string, including "0" or null, leaves it as it is.
     */
    private Boolean IsColl = false;
    /**
     * Null only until setRank is called, since the setter stores 0 for a null argument; getRank
     * also returns 0 while the field is still null, so callers never get null from it.
     */
    private Float Rank;
    private Integer CommCount;
    private String tuanID;
    /**
     * Integer and stored as given, so unlike ShopBean's long sellNum a null here stays null and is
     * returned as null.
     */
    private Integer sellNum;//上次更新销量
    /**
     * Stored as a String although it is a count, so no number check or conversion happens in this
     * class.
     */
    private String GoodsCount;//商家的上传商品数量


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

    public Boolean getIsDiscount() {
        return IsDiscount;
    }

    public void setIsDiscount(Boolean isDiscount) {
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

    public Integer getProStock() {
        return ProStock;
    }

    public void setProStock(Integer proStock) {
        ProStock = proStock;
    }

    public Integer getProHit() {
        return ProHit;
    }

    public void setProHit(Integer proHit) {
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

    public String getProKey() {
        return ProKey;
    }

    public void setProKey(String proKey) {
        ProKey = proKey;
    }

    public Float getDiscountRate() {
        return DiscountRate;
    }

    public void setDiscountRate(Float discountRate) {
        DiscountRate = discountRate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public Float getRank() {
        return Rank == null ? 0f : Rank;
    }

    public void setRank(Float rank) {
        Rank = rank == null ? 0f : rank;
    }

    public Integer getCommCount() {
        return CommCount;
    }

    public void setCommCount(Integer commCount) {
        CommCount = commCount;
    }

    public Integer getSellNum() {
        return sellNum;
    }

    public void setSellNum(Integer sellNum) {
        this.sellNum = sellNum;
    }

    public String getTuanPrice() {
        return TuanPrice;
    }

    public void setTuanPrice(String tuanPrice) {
        this.TuanPrice = tuanPrice;
    }

    public String getTuanID() {
        return tuanID;
    }

    public void setTuanID(String tuanID) {
        this.tuanID = tuanID;
    }

    public String getProdectTypeId() {
        return ProdectTypeId;
    }

    public void setProdectTypeId(String prodectTypeId) {
        ProdectTypeId = prodectTypeId;
    }

    public Boolean getIsColl() {
        return IsColl;
    }

    public void setIsColl(String isColl) {
        if(isColl != null && isColl.equals("1")) {
            IsColl = true;
        }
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

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        GoodsCount = goodsCount;
    }

}
