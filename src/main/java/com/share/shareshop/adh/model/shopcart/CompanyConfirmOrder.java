/*
 * Holds one shop's part of an order being confirmed: goods grouped by activity, delivery and
 * payment choices, invoice, address and the shop's amounts. It sits inside
 * ConfirmOrderModel.CompanyShopCart and is Serializable, so every object it holds must be
 * Serializable too for Java serialization to succeed.
 */
package com.share.shareshop.adh.model.shopcart;

import com.share.shareshop.adh.model.BizIntroLinkerModel;
import com.share.shareshop.adh.model.UserShipingAddress;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 按公司分组返回结果；
 */
public class CompanyConfirmOrder implements Serializable {

	private static final long serialVersionUID = -6889223441225409565L;

	/**
	 * 公司主键；
	 */
	public String Id;
	/**
	 * 公司名；
	 */
	public String Name;
	/**
	 * 公司宣传图片；
	 */
	public String Pic;
	/**
	 * 地址坐标经度-x
	 */
	public String MapLng;
	/**
	 * 地址坐标纬度-y
	 */
	public String MapLat;
	/**
	 * 配送方式 如：商家配送；
	 */
	public String SellTypeInfo;
	/**
	 * 支付方式
	 */
	public ConfirmOrderType PayType;
	/**
	 * 公司商品集合小计；
	 */
	public double TotalAmount;

	/**
	 * 数量小计
	 */
	public int TotalProSum;
	/**
	 * 优惠总额
	 */
	public double PreferentialPrice;
	/**
	 * 导购集合；
	 * 
	 */
	public ArrayList<BizIntroLinkerModel> Linker;

	/**
	 * 发票；
	 */
	public ConfirmOrderInvoice Invoice;

	/**
	 * 购买活动 优惠策略活动集合；
	 */
	public ArrayList<UserCompanyActivity> Activity;

	/**
	 * 商品（运费+优惠）小计；
	 */
	public double RealityPrice;

	/**
	 * Shares the ConfirmOrderType shape with PayType and with the SellTypeList entries.
	 */
	public ConfirmOrderType SellType;// 当前的物流方式；

	/**
	 * 配送地址,返回空为到店自取
	 */
	public UserShipingAddress Address;

	public ArrayList<ConfirmOrderType> SellTypeList; // 配送方式集合

	/**
	 * 运费
	 */
	public double ShippingAmount;
	/**
	 * 0：否 配送超距离；1：是 配送没有超距离 指定公司以内；
	 */
	public boolean IsDeliveryRange;
	/**
	 * 配送距离
	 */
	public double DeliveryDistance;

	// 递送是否超出比例；
	public boolean IsDeliveryAmount;

	/**
	 * 订单备注（下单时随订单提交）
	 */
	public String OrderRemark;

}
