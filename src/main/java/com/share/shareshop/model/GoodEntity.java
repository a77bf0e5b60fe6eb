/*
 * Pairs an int total with a list of GoodBean rows. Unlike the beans it holds, it is not
 * Serializable.
 */
package com.share.shareshop.model;

import java.util.List;

public class GoodEntity {

	private int total;
	private List<GoodBean> rows;
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<GoodBean> getRows() {
		return rows;
	}
	public void setRows(List<GoodBean> rows) {
		this.rows = rows;
	}
	/**
	 * Prints total and the row list. The list's own formatting calls GoodBean.toString for each
	 * row.
	 */
	@Override
	public String toString() {
		return "GoodEntity [total=" + total + ", rows=" + rows + "]";
	}
	
	
}
