/*
 * Holds a response code, message, body JSON and ETag; Code starts at 0.
 */
package com.share.shareshop.adh.model;

public class HttpResult {
	public int		Code	= 0;
	public String	Msg;
	public String	Json;
	public String	ETag;
}
