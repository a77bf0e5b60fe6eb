/*
 * A page of DingTaiBean rows with a total count; the two are set independently, so total may be
 * larger than the rows held.
 */
package com.share.shareshop.model;

import java.util.List;

/**
 * 订台分页列表 {"total":n,"rows":[DingTaiBean...]}
 */
public class DingTaiEntity {

	private int total;
	private List<DingTaiBean> rows;

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<DingTaiBean> getRows() {
		return rows;
	}
	public void setRows(List<DingTaiBean> rows) {
		this.rows = rows;
	}
}
