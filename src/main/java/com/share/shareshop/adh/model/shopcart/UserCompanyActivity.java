/*
 * Holds one promotion group of a shop's cart: its goods, the gifts to choose from, the gift counts
 * and the discount, with Type naming the activity kind.
 */
package com.share.shareshop.adh.model.shopcart;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品参加的优惠活动集合；
 */
public class UserCompanyActivity implements Serializable {

	private static final long serialVersionUID = -4618464565204465484L;

	/**
	 * 活动类型[零购：0；团购：1；秒杀：2]
	 */
	public int Type;

	/**
	 * 活动消息结果；
	 */
	public String ActivityMsg;

	/**
	 * 活动名称；
	 */
	public String ActivityName;

	public String ActivityId;

	/**
	 * Goods and Gifts stay null, not empty, when the JSON omits them.
	 */
	public ArrayList<UserShopCartGoods> Goods;

	public ArrayList<UserShopCartGifts> Gifts; // 赠送品集合

	/**
	 * 需要几个赠送品
	 */
	public int GiftNumber;
	public int HaveGiftNumber; // 每层满减情况下规则情况下，选择赠送品的数量情况；
	/**
	 * 活动优惠金额
	 */
	public double PreferentialPrice;
	/**
	 * 是否满足优惠活动；
	 */
	public boolean IsSatisfy;

	public double Total; // 优惠策略，点击后的小计；

}
