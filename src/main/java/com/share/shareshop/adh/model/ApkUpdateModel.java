/*
 * Describes an available app version, parsed from JSON by Gson; fields absent from the JSON keep
 * their defaults, so a missing Type reads as false.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

/**
 * apk 版本更新 Model
 */
public class ApkUpdateModel {

	/**
	 * 版本名称
	 * */
	public String Name;
	/**
	 * 下载地址
	 * */
	public String DownUrl;
	/**
	 * 版本描述
	 * */
	public String Info;
	/**
	 * 版本号
	 * */
	public long VersionNum;
	/**
	 * 大小
	 * */
	public String Size;

	/**
	 * 类型;true:老版本,需要更新
	 * */
	public boolean Type;

	public static ApkUpdateModel parse(String jsonData) {
		Gson gson = new Gson();
		ApkUpdateModel obj = gson.fromJson(jsonData, ApkUpdateModel.class);
		return obj;
	}
}
