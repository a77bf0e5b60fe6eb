package com.share.shareshop.adh.model;

import com.google.gson.Gson;

/**
 * 描述：商城用户资料定义
 */
public class MemberModel {
	/// 商城TokenKey
	public String	tokenKey;
	/// 商城业务标识
	public String	ShopId;
	/// 用户标识
	public String	UserId;
	/// 用户昵称
	public String	UName;
	/// 用户电话
	public String	UPhone;
	/// 用户头像
	public String	UHeadImg;
	/// 用户背景图
	public String	UHeadBackImg;
	/// 用户总积分
	public int		UAllPoint;
	/// 用户收藏数量
	public int		CollectCount;
	/// 用户聊天信息数量
	public int		MsgCount;
	/// 用户订单数量
	public int		OrderCount;
	/// 用户钱库总金额
	public int		RoomCount;

	/**
	 * Gson matches keys to field names case-sensitively, so tokenKey must stay lower-case while
	 * the rest are capitalised.
	 */
	public static MemberModel parse(String json) {
		Gson gson = new Gson();
		MemberModel obj = gson.fromJson(json, MemberModel.class);
		return obj;
	}
}
