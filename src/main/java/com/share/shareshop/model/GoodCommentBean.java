/*
 * Serializable container for a product's comments, with a list of header entries and a separate
 * list object.
 */
package com.share.shareshop.model;

import java.io.Serializable;
import java.util.List;

public class GoodCommentBean implements Serializable{

	private static final long serialVersionUID = 638223610148432657L;
	private List<CommentHeader> Comment; //评论头部
	/**
	 * The field has the same name as its type. Java keeps field and type names apart, so the
	 * getter's return type still resolves to the class.
	 */
	private CommentList CommentList;//评论列表
	
	public List<CommentHeader> getComment() {
		return Comment;
	}
	public void setComment(List<CommentHeader> comment) {
		Comment = comment;
	}
	public CommentList getCommentList() {
		return CommentList;
	}
	public void setCommentList(CommentList commentList) {
		CommentList = commentList;
	}
	
}
