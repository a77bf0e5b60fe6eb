/*
 * A shop returned by a store search, holding its id and name plus a checked flag that stays false
 * until setChecked is called.
 */
package com.share.shareshop.model;

/**
 * 搜索要添加的店铺结果；checked 只是界面上的选中状态
 */
public class SearchMyStore {

	private String ID;// 店铺id
	private String Name;// 店铺名称
	private boolean checked;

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
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
