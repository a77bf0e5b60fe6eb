/*
 * Full details of an organization: address, coordinates, distance, images, favourite and like
 * flags, channels, contacts, goods lists, ads and delivery modes, built from JSON by Gson. The
 * class is Serializable, and the nested models defined among these files implement Serializable as
 * well.
 */
package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class BizDetailModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable while the class stays compatible.
	 */
	public static final long serialVersionUID = -2688584913537267628L;

	public String Id;// 国际机构Id,
	public String Name;// 公司名称
	public String Address;// 机构地址
	public double ComPLon;// 地址坐标X
	public double CompLat;// 地址坐标Y
	public double Range;// 提供外卖的商铺,返回公司距离当前位置的距离
	public String ProPic;// 国际机构Banner图片地址
	public String BackPic;// 国际机构 背景图片地址
	public boolean IsColl;// 是否已经收藏
	public boolean IsApprove;// 用户是否赞过此机构

	public ArrayList<ChannelModel> ShopsChannel;// 服务商频道集合
	public ArrayList<BizIntroLinkerModel> Linker;// 联系人集合
	public ArrayList<BizDetailGoodsListModel> GoodS;// 特惠商家集合
	public ArrayList<BizDetailGoodsListModel> GoodR;// 推荐商家
	public ArrayList<BizDetailNewFavorableModel> GoodA;// 最新优惠活动集
	public BizAdModel Advertise;// 广告
	/**
	 * 点餐系统：支持的配送方式
	 * 格式["1"="配送","2"="自提"]
	 * 配送方式，1=配送(平台提供骑手),2=自提，3=上门服务，4=预定
	 * 注意：老版本不返回此项参数,默认老版本的是1配送方式
	 */
	public ArrayList<SellTypeModel> SellTypeList;

	/**
	 * 数据转换
	 */
	public static BizDetailModel parse(String jsonData) {
		Gson gson = new Gson();
		// A response without SellTypeList leaves that field null rather than an empty list.
		BizDetailModel obj = gson.fromJson(jsonData, BizDetailModel.class);
		return obj;
	}

}
