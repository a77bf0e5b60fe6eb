/*
 * Wraps an order detail as one order header, a list of bought items and a list of company entries.
 * setOrderCode takes a list but keeps only its first entry in orderFirst, and getOrderCode hands
 * that single OrderCodeBean back.
 */
package com.share.shareshop.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private OrderCodeBean orderFirst;
    private List<OrderCodeBean> OrderCode;

    public OrderCodeBean getOrderCode() {
        return orderFirst;
    }

    /**
     * A null or empty list leaves orderFirst as it was, so getOrderCode returns null if no
     * non-empty list was ever passed; with three entries, only the first is kept.
     */
    public void setOrderCode(List<OrderCodeBean> orderCode) {
        if(orderCode != null && orderCode.size() > 0) {
            orderFirst = orderCode.get(0);
        }
    }

    private List<ShopListBean> ShopList;
    private List<CompanyTelBean> Company;

    public List<ShopListBean> getShopList() {
        return ShopList;
    }

    public void setShopList(List<ShopListBean> shopList) {
        ShopList = shopList;
    }

    public List<CompanyTelBean> getCompany() {
        return Company;
    }

    public void setCompany(List<CompanyTelBean> company) {
        this.Company = company;
    }

    @Override
    public String toString() {
        return "OrderDetailBean [OrderCode=" + OrderCode + ", orderFirst="
                + orderFirst + ", ShopList=" + ShopList + ", Company="
                + Company + "]";
    }

}
