/*
 * One product attribute: its name and the list of value strings it can take.
 */
package com.share.shareshop.modelx;

import java.io.Serializable;
import java.util.List;

/**
 * 商品属性
 */
public class ProductAttribute implements Serializable{

	private String AttributeName;// 属性名称
	/**
	 * Null until set; the setter stores the caller's list itself, so later edits to that list show
	 * through here.
	 */
	private List<String> ValueName;// 属性值列表

	public String getAttributeName() {
		return AttributeName;
	}

	public void setAttributeName(String attributeName) {
		AttributeName = attributeName;
	}

	public List<String> getValueName() {
		return ValueName;
	}

	public void setValueName(List<String> valueName) {
		ValueName = valueName;
	}
}
