/*
 * Holds one order's header data as plain fields filled through setters, mostly strings plus a few
 * numeric codes. Only two members add logic. setGoodCount turns a null count into "0".
 * isCashOnDelivery maps the numeric pay type from getOPayTypeName to a yes-or-no answer.
 * OrderDetailBean keeps one of these, taken from the head of a list, as its order header.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class OrderCodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int OrderType;
    private String ValidateCode;//验证码
    private String OrderCode;
    private Integer Status;
    private String AccountPrice;
    private String Addtime;
    private String Name;
    private String ProPic;
    private String CompanyId;
    /**
     * Numeric pay-type code held as an Integer; isCashOnDelivery unboxes it, so it must be set
     * before that method is called.
     */
    private Integer OPayTypeName;
    private String BuyerUserName;
    private String BuyerAddress;
    /**
     * Starts as an empty string, so getBuyerPhone returns "" rather than null until a setter call,
     * though setBuyerPhone(null) still stores null.
     */
    private String BuyerPhone = "";
    private String PayId;
    /**
     * Null until setGoodCount is first called; after that it is never null, because the setter
     * replaces a null argument with "0".
     */
    private String GoodCount;

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public String getValidateCode() {
        return ValidateCode;
    }

    public void setValidateCode(String validateCode) {
        ValidateCode = validateCode;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public String getAccountPrice() {
        return AccountPrice;
    }

    public void setAccountPrice(String accountPrice) {
        AccountPrice = accountPrice;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getProPic() {
        return ProPic;
    }

    public void setProPic(String proPic) {
        ProPic = proPic;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public Integer getOPayTypeName() {
        return OPayTypeName;
    }

    public void setOPayTypeName(Integer oPayTypeName) {
        OPayTypeName = oPayTypeName;
    }

    public String getBuyerUserName() {
        return BuyerUserName;
    }

    public void setBuyerUserName(String buyerUserName) {
        BuyerUserName = buyerUserName;
    }

    public String getBuyerAddress() {
        return BuyerAddress;
    }

    public void setBuyerAddress(String buyerAddress) {
        BuyerAddress = buyerAddress;
    }

    public String getBuyerPhone() {
        return BuyerPhone;
    }

    public void setBuyerPhone(String buyerPhone) {
        BuyerPhone = buyerPhone;
    }

    public String getPayId() {
        return PayId;
    }

    public void setPayId(String payId) {
        PayId = payId;
    }

    public String getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(String goodCount) {
        if (goodCount == null) {
            GoodCount = "0";
        } else {
            GoodCount = goodCount;
        }
    }

    //判断是否是货到付款
    public boolean isCashOnDelivery() {
        // The switch unboxes the Integer, so a null pay type throws NullPointerException here.
        // Codes 1, 2 and 5 return false and every other code returns true; for example a pay type
        // of 2 gives false and 3 gives true.
        switch(getOPayTypeName()) {
            case 1:
            case 2:
            case 5:
                return false;
            default:
                return true;
        }
    }
}
