/*
 * Comment counts per content type, parsed as a list from JSON.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CommentStatistical {
	/**
	 * 评论内容类型,0-品牌活动,1-优惠活动,2-超市,3-商家,4-体验店,10-活动+商家=标签
	 * */
	public int Type;
	/**
	 * 评论数
	 * */
	public String CommentNum;
	/**
	 * 评论类型名称
	 * */
	public String TypeName;
	public int ContentTotal;

	public static List<CommentStatistical> parseList(String jsonData) {
		Gson gson = new Gson();
		// A TypeToken over List lets Gson build CommentStatistical elements, with Gson choosing
		// the concrete list class.
		return gson.fromJson(jsonData, new TypeToken<List<CommentStatistical>>() {
		}.getType());

	}
}
