/*
 * Holds one selling method a product supports, as an id and a name, both kept as strings.
 */
package com.share.shareshop.model;

import java.io.Serializable;

/**
 * 商品支持方式
 */
public class ShopSellTypeList implements Serializable {

    private static final long serialVersionUID = 5502934104417289641L;

    /**
     * String here, whereas SellGoodsWay keeps SellTypeId as an int, so matching the two needs a
     * conversion.
     */
    private String SellTypeId;
    private String SellTypeName;

    public String getSellTypeId() {
        return SellTypeId;
    }

    public void setSellTypeId(String sellTypeId) {
        SellTypeId = sellTypeId;
    }

    public String getSellTypeName() {
        return SellTypeName;
    }

    public void setSellTypeName(String sellTypeName) {
        SellTypeName = sellTypeName;
    }

}
