package com.share.shareshop.adh.model;

import java.util.ArrayList;

public class ShopItemModel {
	/// 商铺ID
	public String	Id;
	/// 商铺名称
	public String	Name;
	/// 是否认证
	public boolean	IsCert;
	/// 总数
	public int		TotalGoodsCount;
	/// 距离
	public double	Range;
	/**
	 * 商圈名称
	 */
	public String BusinessCircleName;

	/// 商铺商品
	public ArrayList<ShopGoodsListItemModel>	Goods;

	/**
	 * Gson keeps true when the key is absent, because the default constructor runs this
	 * initializer.
	 */
	public boolean	ShowMore		= true;	//进入详细界面
}
