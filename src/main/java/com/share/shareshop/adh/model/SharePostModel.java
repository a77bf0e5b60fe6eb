package com.share.shareshop.adh.model;

/**
 * OperaType defaults to 0, which is neither listed operation type.
 */
public class SharePostModel {
	/// 业务编号
	public String CompanyId;
	/// 商品编号或活动编号或咨询编号
	public String RelatedBusinesses;
	/// 分享平台编号
	public String SharePlatform;
	/// 设备唯一编号
	public String MobileCode;
	/// 备注信息
	public String Info;
	/// 操作类型【1、注册；2、登录】
	public int OperaType;

}
