/*
 * A serializable channel entry with an image and a link, held in BizDetailModel's ShopsChannel.
 */
package com.share.shareshop.adh.model;

import java.io.Serializable;

public class ChannelModel implements Serializable{
	
	public static final long serialVersionUID = -7755435947193842677L;
	public String ImageUrl;// 商铺频道图片地址
	public String ShopUrl;// 商铺连接
	
}
