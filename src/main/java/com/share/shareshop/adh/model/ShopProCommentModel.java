package com.share.shareshop.adh.model;

public class ShopProCommentModel {

	public String Info; // 评论内容
	/**
	 * The 0-5 range is not enforced; values pass through as parsed.
	 */
	public float Rank; // 评论级别 0-5
	public String UNickName; // 评论人
	public String AddTimeString; // 评论时间
	public boolean IsNoName; // 是否匿名
	public String UHeadImg; // 头像图片名称
}
