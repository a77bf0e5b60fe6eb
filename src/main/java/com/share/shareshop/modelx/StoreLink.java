/*
 * A shop's contact person. The shop id and record id can only be set here, while the name and
 * phone number have both a getter and a setter; the odd LInkUserTel casing appears in the field
 * and both accessors.
 */
package com.share.shareshop.modelx;

/**
 * 店铺联系人；访问器保留 LInkUserTel 的大小写（与 model.LinkerEntity 相同）
 */
public class StoreLink extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String CompanyId;// 店铺id
	private String Id;
	private String LinkUserName;// 联系人姓名
	private String LInkUserTel;// 联系电话

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getLinkUserName() {
		return LinkUserName;
	}
	public void setLinkUserName(String linkUserName) {
		LinkUserName = linkUserName;
	}
	public String getLInkUserTel() {
		return LInkUserTel;
	}
	public void setLInkUserTel(String lInkUserTel) {
		LInkUserTel = lInkUserTel;
	}
}
