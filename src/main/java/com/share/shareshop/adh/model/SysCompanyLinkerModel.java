/*
 * Holds one shop contact name and phone, listed under ShopOrderViewModel.LInkUserTel.
 */
package com.share.shareshop.adh.model;

/**
 * 公用类
 */
public class SysCompanyLinkerModel {
	public String LinkUserName; // 联系人
	public String LInkUserTel; // 联系电话

}
