/*
 * Display-name and request-key pair used as one filter option.
 */
package com.share.shareshop.modelx;

public class Filter extends BaseEntity {

	private static final long serialVersionUID = -6028649213707409604L;

	public Filter() {
		super();
	}

	/**
	 * Does not call super() explicitly; Java inserts it, so it matches the no-argument form.
	 */
	public Filter(String name, String key) {
		this.name = name;
		this.key = key;
	}

	/**
	 * 显示的名称
	 */
	public String name;
	/**
	 * 请求的键值
	 */
	public String key;

}
