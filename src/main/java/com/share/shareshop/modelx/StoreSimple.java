/*
 * One shop in the cart, shown as a tab, with its id, its name and a list of SellType entries. The
 * list is stored and returned as the same reference, so changes made through the getter reach this
 * object.
 */
package com.share.shareshop.modelx;

import java.util.List;

/**
 * 购物车里的一家店（店铺标签页）
 */
public class StoreSimple extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String CompanyID;// 店铺id
	private String CompanyName;// 店铺名称
	private List<SellType> SysCompanySellTypeList;// 店铺的销售类型

	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public List<SellType> getSysCompanySellTypeList() {
		return SysCompanySellTypeList;
	}
	public void setSysCompanySellTypeList(List<SellType> sysCompanySellTypeList) {
		SysCompanySellTypeList = sysCompanySellTypeList;
	}
}
