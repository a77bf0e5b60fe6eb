/*
 * Starts a payment through the secure pay service and reports its result. payDetail builds a
 * quoted, &-joined order string from paySet and the arguments, signs it with Rsa using
 * paySet.RsaPrivate, and appends the URL-encoded signature and sign type. It then hands the string
 * to MobileSecurePayer.pay together with mHandler and RQF_PAY. mHandler gets the result string,
 * takes the status code out of it and verifies its signature with paySet.RsaAlipayPublic. It then
 * shows a dialog and notifies either the caller's refresh handler or cancelCallback. Both paths
 * read paySet, which only the five-argument constructor sets.
 */
package com.share.shareshop.pay.fiapay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.SysCompanyPaySetModel;

import java.net.URLEncoder;
import java.util.Locale;

@SuppressLint({ "HandlerLeak", "HandlerLeak" })
public class MainPay {

	static String TAG = "Payment";
	private ProgressDialog mProgress = null;
	private Context context;
	private int type;
	private boolean isNeedCallBack;
	private CacelCallBack cancelCallback;
	private SysCompanyPaySetModel paySet;
	private String currTradeNo;
	private String currTotalFee;
	private Handler refreshHandler;
	
	// No-argument Handler, so it uses the looper of the thread that constructs MainPay; payDetail
	// passes it to MobileSecurePayer.pay with RQF_PAY as the message code.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				Log.e(TAG, strRet);
				switch (msg.what) {
				case AlixId.RQF_PAY:
					closeProgress();

					BaseHelper.log(TAG, strRet);
					try {
						// Status is the text between "resultStatus={" (14 chars) and "};memo=":
						// for "resultStatus={9000};memo=..." start is 0+14=14, end is 18, giving
						// "9000"; a missing marker makes substring throw, handled by the inner
						// catch.
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);
						// 校验签名，返回1表示校验失败
						ResultChecker resultChecker = new ResultChecker(strRet);
						// Only a return value of 1 counts as a failed signature; every other value
						// falls through to the status check.
						int retVal = resultChecker.checkSign(paySet.RsaAlipayPublic);
						if (retVal == 1) {
							BaseHelper.showDialog(
									(Activity) context,
									"提示",
									context.getResources()
											.getString(
													R.string.check_sign_failed),
									android.R.drawable.ic_dialog_alert);
							
							// The cancel callback fires only when type is 10 and isNeedCallBack is
							// set, so cancelCallback must be non-null in that case.
							if(type==10 && isNeedCallBack){
								cancelCallback.doCance();
							}
						} else {
							if (tradeStatus.equals("9000")) {// 支付成功
								BaseHelper.showDialog(
										(Activity) context,
										"提示",
										"支付成功。交易状态码：" + tradeStatus,
										R.drawable.infoicon);
								// Only the "9000" success path notifies refreshHandler, the
								// handler payDetail stored from its caller.
								if (refreshHandler != null) {
									refreshHandler.sendEmptyMessage(888);
								}
							} else {// 支付失败
								BaseHelper.showDialog(
										(Activity) context,
										"提示",
										"支付失败。交易状态码:" + tradeStatus,
										R.drawable.infoicon);
								
								if(type==10 && isNeedCallBack){
									cancelCallback.doCance();
								}
								
							}
						}
					} catch (Exception e) {
						// Any parsing or verification exception shows the raw result string
						// instead of a status, and still runs the type-10 cancel callback.
						e.printStackTrace();
						BaseHelper.showDialog((Activity) context, "提示", strRet,
								R.drawable.infoicon);
						
						if(type==10 && isNeedCallBack){
							cancelCallback.doCance();
						}
					}

					break;
				case AlixId.RQF_INSTALL_CHECK:

					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public MainPay(Context context) {
		this.context = context;
	}
	
	public MainPay(Context context, int type, boolean isNeedCallBack,
			CacelCallBack cancelCallback,SysCompanyPaySetModel paySetModel) {
		this.context = context;
		this.type = type;
		this.isNeedCallBack = isNeedCallBack;
		this.cancelCallback = cancelCallback;
		this.paySet=paySetModel;
	}
	

	/**
	 * 完整的符合支付宝参数规范的订单信息
	 */
	private String getOrderInfo(String outTradeNo, String subject, String body,
			String totalFee, int type) {
		// Amount is normalized to two decimals, e.g. "12.5" becomes "12.50"; Locale.US keeps a dot
		// as separator, and a non-numeric value throws NumberFormatException, which payDetail
		// turns into a toast.
		double d = Double.parseDouble(totalFee);
		String total = String.format(Locale.US, "%.2f", d);
		
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + paySet.Partner + "\"";
		orderInfo += "&";
		// 签约卖家支付宝账号
		orderInfo += "seller=" + "\"" + paySet.Seller + "\"";
		orderInfo += "&";
		// 商户网站唯一订单号
		orderInfo += "out_trade_no=" + "\"" + outTradeNo + "\"";
		orderInfo += "&";
		// 商品名称
		orderInfo += "subject=" + "\"" + subject + "\"";
		orderInfo += "&";
		// 商品详情
		orderInfo += "body=" + "\"" + body + "\"";
		orderInfo += "&";
		// 商品金额
		orderInfo += "total_fee=" + "\"" + total + "\"";
		orderInfo += "&";
		// 服务器异步通知页面路径
		if (type == 1) {
			orderInfo += "notify_url=" + "\""
					+ "http://shop.example/PayCallBack/Alipay" + "\"";
		} else {
			orderInfo += "notify_url=" + "\""
					+ "http://shop.example/PayCallBack/Alipay" + "\"";
		}

		Log.d("PAY", "pay: " + orderInfo);

		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 */
	String sign(String signType, String content) {
		// Signs the order text with the merchant RSA private key held in paySet.
		return Rsa.sign(content, paySet.RsaPrivate);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	String getCharset(){
		return "charset=\"utf-8\"";
	}
	

	/**
	 * pay function.
	 */
	public void payDetail(String outTradeNo, String subject, String body,
			String totalFee, int type, Handler handler) {

		// check to see if the MobileSecurePay is already installed.
		// 查看MobileSecurePay是否已经安装
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
				context);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// refreshHandler is replaced before the install check, so it changes even when payment
		// never starts.
		refreshHandler=handler;
		if (!isMobile_spExist) {
			return;
		}

		if (!checkInfo()) {
			BaseHelper.showDialog(
					(Activity) context,
					"提示",
					"支付宝暂时不能支付。请联系示例商城客服。",
					R.drawable.infoicon);
			return;
		}
		
		try{
			// start pay for this order.
			// 构造支付订单参数列表
			String orderInfo = getOrderInfo(outTradeNo, subject, body,
					totalFee, type);
			// 对支付参数信息进行签名
			Log.v("orderInfo", "orderInfo=" + orderInfo);
			String signType = getSignType();
			// The signature covers orderInfo alone; sign and sign_type are appended afterwards,
			// giving ...&notify_url="..."&sign="<encoded>"&sign_type="RSA".
			String strsign = sign(signType, orderInfo);
			Log.v("sign:", strsign);
			// 对签名进行编码
			strsign = URLEncoder.encode(strsign);
			// 组装好参数
			String info = orderInfo + "&sign=" + "\"" + strsign + "\""
					+ "&" + getSignType();

			Log.v("orderInfo:", info);
			// start the pay.
			// 调用pay接口进行支付
			MobileSecurePayer msp = new MobileSecurePayer();
			boolean bRet = msp.pay(info, mHandler, AlixId.RQF_PAY,
					(Activity) context);

			// The progress dialog appears only after a successful hand-off; any earlier dialog is
			// closed first so none is left open, and mHandler closes this one when the result
			// arrives.
			if (bRet) {
				// show the progress bar to indicate that we have started paying.
				// 显示"正在支付"进度条
				closeProgress();
				mProgress = BaseHelper.showProgress(context, null, "正在支付", false,
						true);
			}
		}catch(Exception e){
			// Failures in building, signing or handing off the order end in a toast, and no dialog
			// or callback follows.
			ToastUtils.show(context, R.string.remote_call_failed, 2);
		}
		
	}

	/**
	 * check some info.the partner,seller etc.
	 * 
	 */
	private boolean checkInfo() {
		String partner = paySet.Partner;
		String seller = paySet.Seller;
		// Partner and seller must both be non-null and non-empty; otherwise payDetail shows a
		// notice and stops.
		if ((partner == null || partner.length() <= 0)
				|| (seller == null || seller.length() <= 0))
			return false;

		return true;
	}

	/**
	 * close the progress bar
	 */
	void closeProgress() {
		// Clears mProgress after dismissing, so repeated calls are harmless; exceptions from
		// dismiss are printed and swallowed.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back key event.
	 * 
	 * 对back按键进行处理。
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the hosting activity, so context must be an Activity here, as in the
		// dialog casts above.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseHelper.log(TAG, "onKeyDown back");
			((Activity) context).finish();
			return true;
		}

		return false;
	}

	// Turns a dialog cancel into a back-key press on the given activity, passing a null KeyEvent.
	static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
}
