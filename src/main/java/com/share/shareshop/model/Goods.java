/*
 * Minimal Serializable goods record with only an id, a name and a picture string. Each member is a
 * plain accessor.
 */
package com.share.shareshop.model;

import java.io.Serializable;

public class Goods implements Serializable {
	private static final long serialVersionUID = 7053132546778123207L;
	
	private String ID;//商品编号
	private String ProName;//商品名称
	private String ProPic;//商品图片
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getProName() {
		return ProName;
	}
	public void setProName(String proName) {
		ProName = proName;
	}
	public String getProPic() {
		return ProPic;
	}
	public void setProPic(String proPic) {
		ProPic = proPic;
	}
	
	
}
