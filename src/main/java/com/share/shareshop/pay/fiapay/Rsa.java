/*
 * Signs and verifies text with SHA1WithRSA through java.security, always over the content's UTF-8
 * bytes. sign turns any failure into an unchecked IllegalStateException, while doCheck prints the
 * error and returns false, so a bad key or signature never throws out of a check.
 */
package com.share.shareshop.pay.fiapay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 签名/验签（SHA1WithRSA）。密钥为 Base64 文本：私钥 PKCS#8，公钥 X.509；
 * 均由服务器下发（PublicSvc.GetPaySet）
 */
public class Rsa {

	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	private static final String CHARSET = "UTF-8";

	/**
	 * 用商户私钥对内容签名，返回 Base64 签名
	 */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			signature.update(content.getBytes(CHARSET));
			// NO_WRAP leaves out the line breaks that DEFAULT would insert every 76 characters, so
			// the signature stays on one line.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("RSA sign failed", e);
		}
	}

	/**
	 * 用公钥校验内容的 Base64 签名；密钥或签名格式不对时返回 false
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			PublicKey pubKey = KeyFactory.getInstance(ALGORITHM).generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(pubKey);
			signature.update(content.getBytes(CHARSET));
			// The content must be exactly the bytes that were signed; any change, even whitespace,
			// makes verify return false.
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
