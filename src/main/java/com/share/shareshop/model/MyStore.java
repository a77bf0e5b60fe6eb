/*
 * One shop in the user's store list. It holds the id, the name, a numeric button type that chooses
 * the row's action, and a ClickType flag with a plain getter and setter, all mutable.
 */
package com.share.shareshop.model;

/**
 * 我的微店列表中的一家店
 */
public class MyStore {

	private String ID;// 店铺id
	private String Name;// 店铺名称
	private int BtnType;// 按钮类型：1 逛逛，3 请求上商品，其他 请求上线
	private boolean ClickType;

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getBtnType() {
		return BtnType;
	}
	public void setBtnType(int btnType) {
		BtnType = btnType;
	}
	public boolean isClickType() {
		return ClickType;
	}
	public void setClickType(boolean clickType) {
		ClickType = clickType;
	}
}
