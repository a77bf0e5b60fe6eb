/*
 * Serializable holder for a member's counts and points, all kept as strings. Only setRoomCount
 * alters its input, replacing null with "0"; every other setter stores the value as given.
 */
package com.share.shareshop.model;

import java.io.Serializable;

/**
 * @Description 会员订单数量
 */

public class UserCountBean implements Serializable{
	private static final long serialVersionUID = -5925116412166403799L;
	private String orderCount;
	private String collCount;
	private String msgCount;
	private String UAllPoint;// 返回会员会员积分
	private String  roomCount;

	public UserCountBean() {
		super();
	}

	public UserCountBean(String orderCount, String collCount, String msgCount,
			String uAllPoint,String roomCount) {
		super();
		this.orderCount = orderCount;
		this.collCount = collCount;
		this.msgCount = msgCount;
		UAllPoint = uAllPoint;
		this.roomCount = roomCount;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public String getCollCount() {
		return collCount;
	}

	public void setCollCount(String collCount) {
		this.collCount = collCount;
	}

	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}

	public String getUAllPoint() {
		return UAllPoint;
	}

	public void setUAllPoint(String uAllPoint) {
		UAllPoint = uAllPoint;
	}

	public String getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(String roomCount) {
		// A null argument becomes "0", so after this setter getRoomCount never returns null; an
		// empty string is kept as it is.
		this.roomCount = roomCount==null?"0":roomCount;
	}

	@Override
	public String toString() {
		return "UserCountBean [orderCount=" + orderCount + ", collCount="
				+ collCount + ", msgCount=" + msgCount + ", UAllPoint="
				+ UAllPoint + ", roomCount=" + roomCount + "]";
	}
}
