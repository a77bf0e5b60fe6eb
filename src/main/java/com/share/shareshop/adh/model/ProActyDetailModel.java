package com.share.shareshop.adh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品活动详细信息
 */
public class ProActyDetailModel {
	/// 商品业务编号
	public String						CompanyId;
	/// 商品编号
	public String						ProId;
	/// 商品名称
	public String						ProName;
	/// 商品活动编号
	public String						ProActivityId;
	/// 商品活动名称
	public String						ProActivityName;
	/// 商品活动商品数量
	public int							ProStock;
	/// 当前价格(活动商品专用价)
	public double						NowPrice;
	/// 私人账户价格(活动商品专用价)
	public double						OldPrice;
	/// 商品活动类型
	public int							ProActivityType;
	/// 明细类型【1、商品；2、活动】
	public int							DetailType;
	/// 评论总数（只在商品模式有用）
	public int							CommentCount;
	/// 销量（只在商品模式有用）
	public long							SaleCount;
	/// 商品相册集合(只用在DetailType=1)
	public List<String>					ProImgs;
	/// 商品属性(只用在DetailType=1)
	public ArrayList<ShopGoodsAttributeModel>	ProAttribute;
	/// 优惠活动客商信息实体(只用在DetailType=2)
	public ActiveIntroModel			Activity;
	/// 收藏标识(只用在DetailType=1)
	public boolean						IsCollect;
	/// 商铺名称
	public String						ShopName;
	/// 商铺地址
	public String						ShopAddress;
	/// 商铺图标
	public String						ShopImg;
	/// 商铺跟业务关联业务联系人
	public ArrayList<BizIntroLinkerModel>		ShopLinker;
}
