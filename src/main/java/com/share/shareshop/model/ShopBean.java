/*
 * Holds one shop's listing data: identity, location strings, name, heat, rating, sales and whether
 * the user has collected it. Most setters store their value as is. setHitNum, setSellNum and
 * setIconNum replace null with zero, and setIsColl turns a string flag into a Boolean. toString
 * prints only the display fields, leaving out ID, Code, LevelNum, sellNum and both coordinates.
 */
package com.share.shareshop.model;

import java.io.Serializable;

/**
 *商城实体类
 */
public class ShopBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ID;
    private String Code;
    private String LevelNum;
    private String ComPLon;
    private String CompLat;
    private String Name;
    private Integer Order;
    private String CityId;
    private String Introduction;
    /**
     * Primitive long, so it is 0 before any setter call; setHitNum takes a Long so that a null
     * input can be mapped to 0 instead of failing on unboxing.
     */
    private long HitNum;//热度
    private Float IconNum;//评分
    private long sellNum;//上次更新销量
    private String Icon;
    private String ProPic;
    /**
     * Starts false; setIsColl can only switch it to true, never back to false.
     */
    private Boolean IsColl = false;
    /**
     * Has no null default, unlike IconNum, so getRange returns null until a range is set.
     */
    private Float Range;

    public String getID() {
        return ID;
    }
    public void setID(String iD) {
        ID = iD;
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
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public Integer getOrder() {
        return Order;
    }
    public void setOrder(Integer order) {
        Order = order;
    }
    public String getCityId() {
        return CityId;
    }
    public void setCityId(String cityId) {
        CityId = cityId;
    }
    public String getIntroduction() {
        return Introduction;
    }
    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }
    public long getHitNum() {
        return HitNum;
    }
    public void setHitNum(Long hitNum) {
        if (hitNum == null) {
            HitNum= 0L;
        }else {
            HitNum = hitNum;
        }
    }
    public Float getIconNum() {
        return IconNum;
    }
    public void setIconNum(Float iconNum) {
        if(iconNum == null) {
            IconNum = 0.0f;
        }else {
            IconNum = iconNum;
        }
    }
    public String getIcon() {
        return Icon;
    }
    public void setIcon(String icon) {
        Icon = icon;
    }
    public String getProPic() {
        return ProPic;
    }
    public void setProPic(String proPic) {
        ProPic = proPic;
    }
    public Boolean getIsColl() {
        return IsColl;
    }
    public void setIsColl(String isColl) {
        // Only the exact string "1" sets true; "0", "true", null or any other value leaves the
        // current value untouched, so a bean already set to true stays true.
        if(isColl != null && isColl.equals("1")) {
            IsColl = true;
        }
    }
    public Float getRange() {
        return Range;
    }
    public void setRange(Float range) {
        Range = range;
    }
    public long getSellNum() {
        return sellNum;
    }
    /**
     * Like setHitNum, a null Long stores 0, so getSellNum never fails on a missing value.
     */
    public void setSellNum(Long sellNum) {
        if(sellNum == null) {
            this.sellNum =0;
        }else {
            this.sellNum = sellNum;
        }
    }
    @Override
    public String toString() {
        return "ShopBean [Name=" + Name + ", Order=" + Order + ", CityId="
                + CityId + ", Introduction=" + Introduction + ", HitNum="
                + HitNum + ", IconNum=" + IconNum + ", Icon=" + Icon
                + ", ProPic=" + ProPic + ", IsColl=" + IsColl + ", Range="
                + Range + "]";
    }

}
