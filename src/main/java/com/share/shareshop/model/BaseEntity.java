package com.share.shareshop.model;

/**
 * 老接口（.ashx）的返回信封：{"success":..., "msg":..., "data":...}。
 * data 按文本取出，由调用方再解析（是对象或数组时 fastjson 给出其 JSON 文本）。
 * 注意：与 modelx.BaseEntity（实体的空 Serializable 基类）不是同一个类。
 */
public class BaseEntity {

	private boolean success;
	private String msg;
	private String data;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
