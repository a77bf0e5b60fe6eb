/*
 * Describes one server push message: its title, sender id, status code, body, creation time
 * string, type and related business id. parse maps one JSON object onto these fields by name.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

/**
 * 描述：服务端推送信息实体
 */
public class PushInfoModel {
	/// 推送信息编号
	public String	PropelId;
	/// 推送信息标题
	public String	PTitle;
	/// 推送用户业务编号（店铺编号）
	public String	PushUserId;
	/// 推送信息状态(1未读、2已读、3已删除、4主动(推荐，促销))
	public int		Status;
	/// 推送信息内容
	public String	Info;
	/// 推送时间
	public String	Createtime;
	/// 推送类型（对应消息类型业务）
	public int		TypeId;
	/// 推送信息相关业务编号(活动编号)
	public String	CorrelativeID;

	public static PushInfoModel parse(String json) {
		Gson gson = new Gson();
		PushInfoModel obj = gson.fromJson(json, PushInfoModel.class);
		return obj;
	}
}
