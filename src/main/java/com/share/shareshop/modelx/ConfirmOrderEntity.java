/*
 * Order-confirmation data: the goods total, the discount, the sell type ID, the selected cart
 * products and the per-activity amounts. Both lists start out empty, so their getters return a
 * list rather than null unless a setter is given null.
 */
package com.share.shareshop.modelx;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单实体
 * 
 */
public class ConfirmOrderEntity extends BaseEntity {

	private static final long serialVersionUID = 1997463233347893587L;

	private double countPrice;// 商品总计

	private double favorablePrice;// 优惠金额

	private int sellTypeId;// 销售类型ID

	/**
	 * Initialised to an empty ArrayList, so callers can add to it right away; setCartProducts
	 * replaces the list by reference.
	 */
	private List<CartProduct> cartProducts = new ArrayList<CartProduct>();

	/**
	 * Same rule as cartProducts: empty at first and replaced by reference on set.
	 */
	private List<ActiveAmount> listActiveAmounts = new ArrayList<ActiveAmount>();

	public double getCountPrice() {
		return countPrice;
	}

	public void setCountPrice(double countPrice) {
		this.countPrice = countPrice;
	}

	public double getFavorablePrice() {
		return favorablePrice;
	}

	public void setFavorablePrice(double favorablePrice) {
		this.favorablePrice = favorablePrice;
	}

	public int getSellTypeId() {
		return sellTypeId;
	}

	public void setSellTypeId(int sellTypeId) {
		this.sellTypeId = sellTypeId;
	}

	public List<CartProduct> getCartProducts() {
		return cartProducts;
	}

	public void setCartProducts(List<CartProduct> cartProducts) {
		this.cartProducts = cartProducts;
	}

	public List<ActiveAmount> getListActiveAmounts() {
		return listActiveAmounts;
	}

	public void setListActiveAmounts(List<ActiveAmount> listActiveAmounts) {
		this.listActiveAmounts = listActiveAmounts;
	}
	
}
