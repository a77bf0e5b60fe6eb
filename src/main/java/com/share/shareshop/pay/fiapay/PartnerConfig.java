/*
 * Holds one constant string naming an APK file.
 */
package com.share.shareshop.pay.fiapay;

public class PartnerConfig {

	/**
	 * 安全支付服务apk的名称
	 */
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
}
