/*
 * Serializable activity record with text, ID, start and end time strings, a name and a focus flag.
 * getActivityInfoByTime formats the date range for display. isEmpty reports whether any of four
 * core fields is missing; the name and the flag are not considered.
 */
package com.share.shareshop.modelx;

import android.text.TextUtils;

public class ActivityInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 3624598303547250123L;

	private String ActivityInfo;
	private String ActivityId;
	private String ActiveStartTime;
	private String ActiveEndTime;
	private boolean IsFocus;
	
public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

/**
 * Declared after its accessors; like the other fields it is set through the constructor or
 * setName.
 */
private	String Name;
	
	
		
	
	public ActivityInfoEntity() {
		super();
	}

	/**
	 * Name is the fifth argument, between the end time and isFocus, so it differs from the field
	 * order.
	 */
	public ActivityInfoEntity(String activityInfo, String activityId,
			String activeStartTime, String activeEndTime,String Name, boolean isFocus) {
		super();
		this.Name = Name;
		ActivityInfo = activityInfo;
		ActivityId = activityId;
		ActiveStartTime = activeStartTime;
		ActiveEndTime = activeEndTime;
		IsFocus = isFocus;
		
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

	/**
	 * Keeps the text before the first space of each time, so a start value "A B" and an end value
	 * "C D" give "活动时间:A到C". Both times must be non-null, or split throws.
	 */
	public String getActivityInfoByTime() {
		return "活动时间:"+ActiveStartTime.split(" ")[0] + "到" + ActiveEndTime.split(" ")[0];
	}

	public boolean isIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}

	/**
	 * True when any of ActivityId, ActiveEndTime, ActiveStartTime or ActivityInfo is null or
	 * empty; Name and IsFocus never affect the result.
	 */
	public boolean isEmpty(){
		return TextUtils.isEmpty(ActivityId)||TextUtils.isEmpty(ActiveEndTime)
				||TextUtils.isEmpty(ActiveStartTime)||TextUtils.isEmpty(ActivityInfo);
	}
}
