/*
 * Labels a detail page by index: 0 for ordinary goods, 1 for group buying, 2 for flash sale.
 */
package com.share.shareshop.adh.enums;

public enum DetailInfoType {

	Others(0,"商品"),
	TuanGou(1,"团购"),
	MiaoSha(2,"秒杀");
	
	public int Index;
	public String StringValue;
	
	private DetailInfoType(int index, String value) {
		Index = index;
		StringValue = value;
	}
}
