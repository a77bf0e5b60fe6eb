/*
 * Pulls the result section out of a payment result string and checks its RSA signature. checkSign
 * gets the text inside result={...} from getResult, takes the signed part before &sign_type= and
 * the quoted value after &sign=, and passes both with the public key to Rsa.doCheck.
 */
package com.share.shareshop.pay.fiapay;

/**
 * 校验安全支付返回结果的签名。结果形如
 * resultStatus={9000};memo={...};result={partner="..."&...&success="true"&sign_type="RSA"&sign="..."}，
 * 被签名的内容是 result 中 &sign_type= 之前的部分
 */
public class ResultChecker {

	/** result 为空（如用户取消），没有可校验的内容 */
	public static final int RESULT_INVALID_PARAM = 0;
	/** 没有签名或签名不对 */
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	/** 签名正确 */
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private String mContent;

	public ResultChecker(String content) {
		this.mContent = content;
	}

	/**
	 * @param publicKey 支付宝公钥（Base64）
	 * @return RESULT_INVALID_PARAM / RESULT_CHECK_SIGN_FAILED / RESULT_CHECK_SIGN_SUCCEED
	 */
	public int checkSign(String publicKey) {
		String result = getResult();
		if (result == null || result.length() == 0) {
			return RESULT_INVALID_PARAM;
		}
		int signTypeIndex = result.indexOf("&sign_type=");
		String sign = getQuotedValue(result, "&sign=\"");
		if (signTypeIndex < 0 || sign == null || publicKey == null) {
			return RESULT_CHECK_SIGN_FAILED;
		}
		String signContent = result.substring(0, signTypeIndex);
		return Rsa.doCheck(signContent, sign, publicKey) ? RESULT_CHECK_SIGN_SUCCEED
				: RESULT_CHECK_SIGN_FAILED;
	}

	/**
	 * result={...} 花括号里的内容；没有 result 段时为 null
	 */
	private String getResult() {
		if (mContent == null) {
			return null;
		}
		String key = "result={";
		// result={ counts only at the very start or right after a semicolon, so a longer key that
		// ends in result does not match.
		int start = mContent.startsWith(key) ? 0 : mContent.indexOf(";" + key);
		if (start < 0) {
			return null;
		}
		start = mContent.indexOf(key, start) + key.length();
		// The last closing brace ends the section, so for resultStatus={9000};memo={};result={ab}
		// the content is ab.
		int end = mContent.lastIndexOf('}');
		if (end < start) {
			return null;
		}
		return mContent.substring(start, end);
	}

	private static String getQuotedValue(String text, String prefix) {
		int start = text.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = text.indexOf('"', start);
		// An unclosed quote gives null, and the check then fails.
		return end < 0 ? null : text.substring(start, end);
	}
}
