/*
 * Builds the token parameter for older requests. It encrypts the current time in milliseconds with
 * DES, using a key derived from the logged-in user's tokenKey, and returns the result as Base64.
 */
package com.share.shareshop.util;

import android.util.Base64;

import com.share.shareshop.ShareCookie;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 请求令牌（老接口的 token 参数）
 */
public class DesUtil {

	/**
	 * 用登录时服务器下发的 tokenKey（MD5 后前 8 字节为 DES 密钥，DES/ECB/PKCS5Padding）
	 * 加密当前时间毫秒数，Base64 输出；出错时返回空串
	 */
	public static String getToken() {
		try {
			String tokenKey = ShareCookie.getUserBean().getTokenKey();
			// MD5 gives 16 bytes, and DESKeySpec uses only the first 8 of them as the key.
			byte[] key = MessageDigest.getInstance("MD5").digest(tokenKey.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(key)));
			// The plaintext is the decimal millisecond count, so each call gives a different
			// token.
			byte[] token = cipher.doFinal(String.valueOf(System.currentTimeMillis())
					.getBytes("UTF-8"));
			return Base64.encodeToString(token, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
