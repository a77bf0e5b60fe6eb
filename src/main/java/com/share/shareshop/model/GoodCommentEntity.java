/*
 * Wraps a single GoodCommentBean under data, which is null until set.
 */
package com.share.shareshop.model;

/**
 * 商品评论返回：data 为评论头部和分页评论列表
 */
public class GoodCommentEntity {

	private GoodCommentBean data;

	public GoodCommentBean getData() {
		return data;
	}
	public void setData(GoodCommentBean data) {
		this.data = data;
	}
}
