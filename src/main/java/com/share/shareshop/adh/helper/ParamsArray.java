/*
 * Every put adds two entries at the next indexes, so repeating a key keeps both pairs; two puts of
 * "q" give a size of 4.
 */
package com.share.shareshop.adh.helper;

import android.util.SparseArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * GET 请求参数：键、值依次成对存放（valueAt(i) 为键，valueAt(i + 1) 为值），
 * 由 ApiClient.makeGetUrl 拼成查询串。键和值都按 UTF-8 做 URL 编码后存入。
 */
public class ParamsArray extends SparseArray<String> {

	public void put(String key, String value) {
		append(size(), encode(key));
		append(size(), encode(value));
	}

	public void put(String key, int value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, double value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, boolean value) {
		put(key, String.valueOf(value));
	}

	private static String encode(String s) {
		try {
			// String.valueOf turns a null key or value into the text "null" before encoding, and
			// URLEncoder writes a space as "+".
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
