/*
 * A generic page of results; every counter starts at 0 and Lst at null until filled.
 */
package com.share.shareshop.adh.model;

import java.util.ArrayList;

/**
 * 分页数据Model基类
 */
public class BasePagedModel<T> {
	/**
	 * 当前页序列
	 */
	public int CurrentPageIndex = 0;
	/**
	 * 每面容量
	 */
	public int PageSize = 0;
	/**
	 * 总记录数
	 */
	public int TotalItemCount = 0;
	/**
	 * 总页数
	 */
	public int TotalPageCount = 0;

	public ArrayList<T> Lst = null;

}
