/*
 * Set of six goods filters: price, type, special price, recommendation, sort order and activity.
 * Each one starts as a Filter named "全部" with an empty key. isFilter reports whether any filter
 * has a non-empty key, using the private isEmpty check on each filter.
 */
package com.share.shareshop.modelx;

import android.text.TextUtils;

/**
 * 商品筛选条件
 * 
 */
public class FilterGoods extends BaseEntity {

	private static final long serialVersionUID = 4833514906321139667L;
	/**
	 * 按价格
	 */
	private Filter pirce = new Filter("全部", "");

	/**
	 * 按类型
	 */
	private Filter goodsType = new Filter("全部", "");

	/**
	 * 按特价
	 */
	private Filter teJia = new Filter("全部", "");
	/**
	 * 按推荐
	 */
	private Filter tuiJian = new Filter("全部", "");

	/**
	 * 排序
	 */
	private Filter orderSuer = new Filter("全部", "");

	/**
	 * 按活动
	 */
	private Filter activity = new Filter("全部", "");

	/**
	 * Spelled getPirce, matching the field; renaming it changes the bean property name.
	 */
	public Filter getPirce() {
		return pirce;
	}

	public void setPirce(Filter pirce) {
		this.pirce = pirce;
	}

	public Filter getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(Filter goodsType) {
		this.goodsType = goodsType;
	}

	public Filter getTeJia() {
		return teJia;
	}

	public void setTeJia(Filter teJia) {
		this.teJia = teJia;
	}

	public Filter getTuiJian() {
		return tuiJian;
	}

	public void setTuiJian(Filter tuiJian) {
		this.tuiJian = tuiJian;
	}

	public Filter getOrderSuer() {
		return orderSuer;
	}

	public void setOrderSuer(Filter orderSuer) {
		this.orderSuer = orderSuer;
	}

	public Filter getActivity() {
		return activity;
	}

	public void setActivity(Filter activity) {
		this.activity = activity;
	}

	/**
	 * 是否有进行筛选。
	 */
	public boolean isFilter() {
		// Returns false only when all six keys are null or empty. With the defaults every key is
		// "", so the result is false; setting just the price filter's key to "x" makes it true.
		return !(isEmpty(pirce) && isEmpty(goodsType) && isEmpty(activity)
				&& isEmpty(orderSuer) && isEmpty(teJia) && isEmpty(tuiJian));
	}

	/**
	 * 判断是否为空
	 */
	private boolean isEmpty(Filter filter) {
		// Looks only at key, not name; a filter field set to null through its setter makes this
		// throw when isFilter runs.
		return TextUtils.isEmpty(filter.key);
	}

}
