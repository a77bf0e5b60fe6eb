/*
 * A mutable bean for one table booking: shop name, arrival time, party size, room requirement and
 * remark, each with a getter and a setter. The arrival time is kept as text, and PeopleNum is 0
 * until set.
 */
package com.share.shareshop.model;

/**
 * 一条订台记录
 */
public class DingTaiBean {

	private String Name;// 店铺名称
	private String ToStoreTime;// 到店时间
	private int PeopleNum;// 人数
	private String RoomType;// 包间要求
	private String Remark;// 备注

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getToStoreTime() {
		return ToStoreTime;
	}
	public void setToStoreTime(String toStoreTime) {
		ToStoreTime = toStoreTime;
	}
	public int getPeopleNum() {
		return PeopleNum;
	}
	public void setPeopleNum(int peopleNum) {
		PeopleNum = peopleNum;
	}
	public String getRoomType() {
		return RoomType;
	}
	public void setRoomType(String roomType) {
		RoomType = roomType;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
}
