/*
 * A page of ShopBean rows. rows is null until set, so check it before iterating or appending it.
 */
package com.share.shareshop.model;

import java.util.List;

/**
 * 店铺分页列表 {"total":n,"rows":[ShopBean...]}；total 是总数，不一定等于 rows.size()
 */
public class ShopEntity {

	private int total;
	private List<ShopBean> rows;

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<ShopBean> getRows() {
		return rows;
	}
	public void setRows(List<ShopBean> rows) {
		this.rows = rows;
	}
}
