/*
 * Holds one page of push messages. parse reads TotalPageCount, CurrentPageIndex and a List array
 * from JSON, and Gson builds each element as a PushInfoModel.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 描述：推送消息推送分页集合

 */
public class PushInfoPageListModel {
	/// 总共页数
	public int	TotalPageCount;
	/// 当前页面
	public int	CurrentPageIndex;
	/// 推送列表
	public ArrayList<PushInfoModel>	List;

	public static PushInfoPageListModel parse(String json) {
		Gson gson = new Gson();
		PushInfoPageListModel obj = gson.fromJson(json, PushInfoPageListModel.class);
		return obj;
	}
}
