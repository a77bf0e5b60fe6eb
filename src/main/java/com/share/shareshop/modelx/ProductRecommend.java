/*
 * A reduced product record that holds only the ID, name and picture fields that Product also has,
 * without extending it, and serializes with a fixed serialVersionUID.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;

public class ProductRecommend implements Serializable {

	private static final long serialVersionUID = 6523701771381312851L;
	private String ID;//商品ID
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
