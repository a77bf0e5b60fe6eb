/*
 * A serializable goods entry with id, name and image, used in BizDetailModel's special and
 * recommended lists.
 */
package com.share.shareshop.adh.model;

import java.io.Serializable;

public class BizDetailGoodsListModel implements Serializable {

	public static final long serialVersionUID = -1882146075576088987L;
	public String Id;// 国际机构Id,
	public String ProName;// 商品名称
	public String ProPic;// 商品默认图片
}
