package com.share.shareshop.modelx;

/**
 * 支持的发票类型；作为 Filter 项放进菜单（name 为显示名称）
 */
public class InvoiceInfo extends Filter {

	private static final long serialVersionUID = 1L;
}
