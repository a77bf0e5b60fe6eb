package com.share.shareshop.adh.model;

/**
 * 支付所需资料
 */
public class ShopOrderPayParameterModel {
	public String OrderCode; // 定单号
	/**
	 * Boxed Double, so it is null rather than 0 when absent.
	 */
	public Double AccountPrice; // 定单金额
	public APIResult<SysCompanyPaySetModel> PaySetModel; // 支付宝设置，APIResult 表示返回信息中包含状态码和描述信息
}
