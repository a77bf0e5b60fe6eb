/*
 * Exception carrying a type byte and an HTTP status code, made only through the static factory
 * http.
 */
package com.share.shareshop;

/**
 * 应用程序异常：目前只有 HTTP 状态码异常（非 200 的响应）
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	/** HTTP 状态码错误 */
	public static final byte TYPE_HTTP_CODE = 0x01;

	private byte type;
	private int code;

	private AppException(byte type, int code, Exception excp) {
		// The message embeds the code, so 404 gives "HTTP status 404"; http passes a null cause,
		// so getCause returns null.
		super("HTTP status " + code, excp);
		this.type = type;
		this.code = code;
	}

	public byte getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	/** 服务器返回了非 200 的状态码 */
	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}
}
