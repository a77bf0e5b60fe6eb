/*
 * An empty serializable type; its serialVersionUID is pinned to 1.
 */
package com.share.shareshop.model;

import java.io.Serializable;

/**
 * 商品图片（目前没有代码读取它的字段）
 */
public class ShopPicture implements Serializable {

	private static final long serialVersionUID = 1L;
}
