/*
 * Describes one jump target inside an EDM template: the kind of action a tap triggers, the linked
 * advert and shop ids, and external group buy link details. The action codes are listed on
 * TargetType.
 */
package com.share.shareshop.adh.model;

import java.io.Serializable;

/**
 * 描述：定义EDM模板跳转子项实体
 */
public class ShopAdModelDetail implements Serializable {
	public static final long	serialVersionUID	= 1334596724203911753L;

	/**
	 * 0：无跳转 1：店招链接2：分享url链接3：优惠活动4：咨询详细5：电子相册6：电子邮箱
	 * 7：发起对话8：发起电话9：跳转位置10：推荐店铺
	 */
	public short						TargetType;
	/// 廣告明细链接
	public String						LinkAdvertiseId;
	/// 內外链接买单
	public String						CompanyId;
	/// 内/外链接类型
	public short						ActiveType;
	/// 商家团购外链接url
	public String						TuanUrl;
	/**
	 * 是否外链团购
	 */
	public boolean						IsExternalTuan;

}
