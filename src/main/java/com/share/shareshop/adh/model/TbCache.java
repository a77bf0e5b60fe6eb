package com.share.shareshop.adh.model;

/**
 * Plain holder: nothing here checks ExpDate, so callers decide when an entry expires.
 */
public class TbCache {
	/**
	 * API的数据存储
	 * 1、指定缓存API URL，缓存返回结果 API Name = Key
	 * 2、指定缓存的自定义名称，作为缓存键，如 AutoLogin  Name= Key
	 */
	/**
	 * API 名称
	 */
	public String ETag; 
	/**
	 * 过期时间
	 */
	public long ExpDate;
	
	/**
	 * 过期缓存返回结果
	 */
	public String MValue;
	
}
