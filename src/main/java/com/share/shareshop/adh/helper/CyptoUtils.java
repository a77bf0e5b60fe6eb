/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters.
 */
package com.share.shareshop.adh.helper;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class CyptoUtils {

	/**
	 * 字符串（UTF-8）的 MD5，32 位小写十六进制
	 */
	public static String getMD5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The mask after the shift drops sign extension from negative bytes; for example,
				// byte 0xA3 appends "a" and then "3".
				sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
				sb.append(Character.forDigit(b & 0x0f, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
