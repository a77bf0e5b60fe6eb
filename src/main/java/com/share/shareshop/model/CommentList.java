/*
 * A page of CommentItem rows plus a total count. The two are set separately, so total need not
 * equal rows.size(), and rows is null until set.
 */
package com.share.shareshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评论分页列表 {"total":n,"rows":[CommentItem...]}
 */
public class CommentList implements Serializable {

	private static final long serialVersionUID = 1L;
	private int total;
	private List<CommentItem> rows;

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<CommentItem> getRows() {
		return rows;
	}
	public void setRows(List<CommentItem> rows) {
		this.rows = rows;
	}
}
