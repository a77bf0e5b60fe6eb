package com.share.shareshop.pay.fiapay;

/**
 * 服务地址常量
 */
public class Constant {
	
	/**
	 * 默认服务地址
	 */
	public static final String server_url = "https://msp.alipay.com/x.htm";
	
}
