/*
 * A serializable latest-offer entry in BizDetailModel, with activity type, current and old price,
 * and an optional external group-buy link.
 */
package com.share.shareshop.adh.model;

import java.io.Serializable;

public class BizDetailNewFavorableModel implements Serializable {

	public static final long serialVersionUID = -786869828887177347L;
	public String Id;// 活动Id
	public String ProName;// 活动商品名称
	public String ProPic;// 活动商品默认图片
	public int ProType;// 活动类型
	public double ProNowPrice;// 商品现价
	public double ProOldPrice;// 商品原价
	public boolean IsExternalTuan;// 判断是否是外联商团
	public String TuanUrl;// 外联商团链接地址
}
