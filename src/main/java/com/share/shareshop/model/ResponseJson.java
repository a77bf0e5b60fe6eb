/*
 * Extends the envelope with paging data: a total count, rows typed as Object so any JSON value can
 * land there, and an errorCode string.
 */
package com.share.shareshop.model;

/**
 * 带分页的返回信封：BaseEntity 加上 total、rows（JSON 数组，取 toString() 再解析）和 errorCode
 */
public class ResponseJson extends BaseEntity {

	private int total;
	private Object rows;
	private String errorCode;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public Object getRows() {
		return rows;
	}

	public void setRows(Object rows) {
		this.rows = rows;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
