/*
 * One activity-support option, pairing a relative icon path with a display name; both are plain
 * mutable strings.
 */
package com.share.shareshop.modelx;

/**
 * 活动支持的选项：图标（相对路径）和名称
 */
public class ActiveSupport extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String Pic;// 图标相对路径
	private String Name;// 名称

	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
