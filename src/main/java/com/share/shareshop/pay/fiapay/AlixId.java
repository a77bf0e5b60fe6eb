package com.share.shareshop.pay.fiapay;

/**
 * AlixId
 */
public class AlixId {
	
	/**
	 * 基数为 0
	 */
    public static final int BASE_ID = 0;

    //---------------------------------------------------------------
    // 请求回调
    //---------------------------------------------------------------

    /**
     * 请求安全支付回调
     */
    public static final int RQF_PAY = BASE_ID + 1;

    /**
     * 请求安装监测回调
     */
    public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
}
