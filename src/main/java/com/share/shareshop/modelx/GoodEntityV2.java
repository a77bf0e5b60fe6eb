/*
 * Serializable response for one activity's goods listing. It carries the activity's name, info,
 * ID, start and end times and focus flag, a cart count string, an integer total and a list of
 * Product rows. All members are plain stored values.
 */
package com.share.shareshop.modelx;

import java.util.List;

public class GoodEntityV2 extends BaseEntity {

	private static final long serialVersionUID = -5164619160721140465L;
	/**
	 * 活动名称
	 */
	private String Name;
	/**
	 * 活动信息
	 */
	private String ActivityInfo;

	/**
	 * 活动id
	 */
	private String ActivityId;

	/**
	 * 活动开始时间
	 */
	private String ActiveStartTime;

	/**
	 * 活动结束时间
	 */
	private String ActiveEndTime;

	/**
	 * 是否收藏
	 */
	private boolean IsFocus;

	/**
	 * 购物车数量
	 */
	private String CarNum;

	/**
	 * Stored independently of rows, so it need not equal rows.size().
	 */
	private int total;

	/**
	 * Stays null until setRows is called; the list is stored by reference.
	 */
	private List<Product> rows;

	
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getActivityInfo() {
		return ActivityInfo;
	}

	public void setActivityInfo(String activityInfo) {
		ActivityInfo = activityInfo;
	}

	public String getActivityId() {
		return ActivityId;
	}

	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}

	public String getActiveStartTime() {
		return ActiveStartTime;
	}

	public void setActiveStartTime(String activeStartTime) {
		ActiveStartTime = activeStartTime;
	}

	public String getActiveEndTime() {
		return ActiveEndTime;
	}

	public void setActiveEndTime(String activeEndTime) {
		ActiveEndTime = activeEndTime;
	}

	public boolean isIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}

	public String getCarNum() {
		return CarNum;
	}

	public void setCarNum(String carNum) {
		CarNum = carNum;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Product> getRows() {
		return rows;
	}

	public void setRows(List<Product> rows) {
		this.rows = rows;
	}

}
