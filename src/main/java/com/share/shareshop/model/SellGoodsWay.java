/*
 * Pairs a shop id with one way of selling goods, given as a numeric id, a name and a remark, all
 * stored through plain setters.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class SellGoodsWay implements Serializable {
    private static final long serialVersionUID = -3656137779428641707L;

    private String CompanyId;//店铺id
    private String SellTypeName;//出售方式名称
    private String Remark;//备注
    /**
     * A primitive int, so it reads 0 before setSellTypeId is called; ShopSellTypeList holds a
     * field of the same name as a String.
     */
    private int SellTypeId;//出售方式id

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getSellTypeName() {
        return SellTypeName;
    }

    public void setSellTypeName(String sellTypeName) {
        SellTypeName = sellTypeName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getSellTypeId() {
        return SellTypeId;
    }

    public void setSellTypeId(int sellTypeId) {
        SellTypeId = sellTypeId;
    }
}
