/*
 * Callback that MainPay calls through doCance after a failed or unverified payment, for type 10
 * when callbacks are requested.
 */
package com.share.shareshop.pay.fiapay;

public interface CacelCallBack {

	void doCance();
}
