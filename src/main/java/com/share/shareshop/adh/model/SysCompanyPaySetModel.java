/*
 * Holds a shop's payment settings and parses them from a JSON object with Gson; it reaches orders
 * through ShopOrderPayParameterModel.PaySetModel.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

public class SysCompanyPaySetModel {
	public String Partner; // 合作者身份ID
	public String Seller; // 卖家支付宝用户名
	public String RsaAlipayPublic; // 支付宝账号对应的公钥
	public String RsaPrivate; // 私钥

	public static SysCompanyPaySetModel parse(String JsonStr) {
		Gson gson = new Gson();
		SysCompanyPaySetModel data;
		data = gson.fromJson(JsonStr, SysCompanyPaySetModel.class);
		return data;
	}

}
