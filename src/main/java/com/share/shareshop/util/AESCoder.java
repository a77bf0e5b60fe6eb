/*
 * Encrypts and decrypts strings with AES-128 in CBC mode. The key is derived from a seed string by
 * SHA-256. encrypt puts a fresh random 16-byte IV in front of the ciphertext and Base64-encodes
 * both together. decrypt splits that IV off again, so the two methods only work as a pair with the
 * same seed.
 */
package com.share.shareshop.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（本地保存的密码用）：密钥为 seed 的 SHA-256 前 16 字节，AES/CBC/PKCS5Padding，
 * 密文为 Base64(随机 IV + 密文)
 */
public class AESCoder {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// Because each call uses a new random IV, encrypting the same text twice gives different
		// output.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(seed), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
		// Anything not longer than the 16-byte IV has no ciphertext at all. With PKCS5 padding, a
		// real value always adds at least one 16-byte block, so it is at least 32 bytes.
		if (in.length <= IV_LENGTH) {
			throw new IllegalArgumentException("not an encrypted value");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(seed), new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec getKey(String seed) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		// Only the first 16 of the 32 digest bytes are used, which makes this an AES-128 key.
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
