package com.share.shareshop.adh.model;

/**
 * 描述：商品评论集合分页
 */
public class PageShopProCommentListModel extends
		BasePagedModel<ShopProCommentModel> {
}
