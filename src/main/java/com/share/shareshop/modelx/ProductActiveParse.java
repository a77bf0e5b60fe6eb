/*
 * Wraps one page of products that carry activity data: the rows, a total count and the server's
 * current time as a string.
 */
package com.share.shareshop.modelx;

import java.util.List;

/**
 * 带有活动信息的商品列表
 */
public class ProductActiveParse {
	/**
	 * Kept unparsed here; each ProductActive has its own nowdate field, which it parses on its
	 * own.
	 */
	private String nowdate; // 服务器当前时间
	private int total;
	/**
	 * Null until set; the setter stores the caller's list.
	 */
	private List<ProductActive> rows;

	public String getNowdate() {
		return nowdate;
	}

	public void setNowdate(String nowdate) {
		this.nowdate = nowdate;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ProductActive> getRows() {
		return rows;
	}

	public void setRows(List<ProductActive> rows) {
		this.rows = rows;
	}

}
