package com.share.shareshop.adh.model;

/**
 * 活动介绍的Model
 * */
public class ActiveIntroModel {
	public String ActiveDesc;// 活动描述
	public String StartTime;// 活动开始时间
	public String EndTime;// 活动结束时间
	public int LimitedBuyCount;// 活动中限购数量
	public int LimitedJoinCount;// 用户参与活动限购数量
	/**
	 * When false, any user may take part, not only first-time buyers.
	 */
	public boolean IsFirstRegUser;// 是否首次下单用户才允许参与

}
