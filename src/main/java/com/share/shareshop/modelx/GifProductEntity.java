/*
 * Serializable gift-product record with an ID, a name, a count, two prices, a picture, a stock
 * level and a selection flag. Two getters depend on stock. getGifNumber caps the stored count at
 * the stock and writes the capped value back. isSelect reports false whenever the stock is zero.
 */
package com.share.shareshop.modelx;

public class GifProductEntity extends BaseEntity {

	private static final long serialVersionUID = 5253579467456130714L;

	public GifProductEntity() {
	}

	public String getGifProPic() {
		return GifProPic;
	}

	public void setGifProPic(String gifProPic) {
		GifProPic = gifProPic;
	}

	/**
	 * 赠品产品ID
	 */
	private String GifID;

	/**
	 * 赠品产品名字
	 */
	private String GifName;

	/**
	 * 赠品数量
	 */
	private int GifNumber;

	/**
	 * 赠品原价
	 */
	private double CostPrice;

	/**
	 * 赠品现价
	 */
	private double CurrentPrice;

	/**
	 * 赠品是否被选中
	 */
	private boolean isSelect;

	/**
	 * 赠品图片
	 */
	private String GifProPic;

	/**
	 * 赠品库存
	 */
	private int GifProStock;

	
	public String getGifID() {
		return GifID;
	}

	public void setGifID(String gifID) {
		GifID = gifID;
	}

	public String getGifName() {
		return GifName;
	}

	public void setGifName(String gifName) {
		GifName = gifName;
	}

	/**
	 * Zero stock returns 0 and leaves GifNumber unchanged. Otherwise the field is lowered to the
	 * stock when it exceeds it. With stock 3 and count 5, the field becomes 3 and 3 is returned,
	 * so the original 5 is lost even if stock rises later.
	 */
	public int getGifNumber() {
		if(GifProStock==0){
			return 0;
		}else{
			if(GifProStock<GifNumber){
				GifNumber=GifProStock;
			}
			return GifNumber;
		}
	}

	public void setGifNumber(int gifNumber) {
		GifNumber = gifNumber;
	}

	public double getCostPrice() {
		return CostPrice;
	}

	public void setCostPrice(double costPrice) {
		CostPrice = costPrice;
	}

	public double getCurrentPrice() {
		return CurrentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		CurrentPrice = currentPrice;
	}

	/**
	 * Zero stock forces false without clearing the stored flag, so the earlier choice returns once
	 * the stock is non-zero again.
	 */
	public boolean isSelect() {
		if(GifProStock==0){
			return false;
		}else{
			return isSelect;
		}
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getGifProStock() {
		return GifProStock;
	}

	public void setGifProStock(int gifProStock) {
		GifProStock = gifProStock;
	}
}
