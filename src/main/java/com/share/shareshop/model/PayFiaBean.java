/*
 * Holds four text settings for payment signing: the partner id, the seller account, the service's
 * public key and the merchant's private key. Values are stored exactly as given, with no parsing
 * or checks.
 */
package com.share.shareshop.model;

/**
 * 商家的支付宝支付参数（由服务器下发）
 */
public class PayFiaBean {

	private String Partner;// 合作者身份ID
	private String Seller;// 卖家账号
	private String RsaAlipayPublic;// 支付宝公钥
	private String RsaPrivate;// 商户私钥

	public String getPartner() {
		return Partner;
	}
	public void setPartner(String partner) {
		Partner = partner;
	}
	public String getSeller() {
		return Seller;
	}
	public void setSeller(String seller) {
		Seller = seller;
	}
	public String getRsaAlipayPublic() {
		return RsaAlipayPublic;
	}
	public void setRsaAlipayPublic(String rsaAlipayPublic) {
		RsaAlipayPublic = rsaAlipayPublic;
	}
	public String getRsaPrivate() {
		return RsaPrivate;
	}
	public void setRsaPrivate(String rsaPrivate) {
		RsaPrivate = rsaPrivate;
	}
}
