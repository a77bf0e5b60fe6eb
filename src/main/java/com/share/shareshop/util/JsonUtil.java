/*
 * Parses a JSON string into an instance of the given class through fastjson's JSON.parseObject.
 */
package com.share.shareshop.util;

import com.alibaba.fastjson.JSON;

/**
 * json转换工具 使用格式为：<br/>
 * <br/>
 * JsonUtil.getObject("jsonString", JavaBean.class);<br/>
 * 将json字符串转换为JavaBean对象<br/>
 * 
 * 
 */
public class JsonUtil extends JSON {

	public static <E> E getObject(String jsonString, Class<E> clazz) {
		return JSON.parseObject(jsonString, clazz);
	}

}
