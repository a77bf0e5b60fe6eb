/*
 * One row of an activity list, filled by Gson when ActivePageListModel parses a page and its List.
 */
package com.share.shareshop.adh.model;

/**
 * 活动的列表项
 */
public class ActiveListModel {
	public String Id;
	public String Name;
	public String Image;
	public int Type;
	public int Status;
	public double Range;
	public String CompanyName;
	public String StartTimeString;
	public String EndTimeString;
	public double Price;
	public int Sort;
	public String EndTime;
	public String ImageBase64;
	public boolean IsExternalTuan;// 判断是否是外联商团(0,1)
	public String TuanUrl;// 外联商团链接地址
}
