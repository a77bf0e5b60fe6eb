/*
 * Holds a serializable sale type record with id, name and remark; its serialVersionUID is fixed.
 */
package com.share.shareshop.adh.model;

import java.io.Serializable;

public class SellTypeModel implements Serializable{
	public static final long serialVersionUID = 58892421045184910L;
	/// 编号
	public int SellTypeId;
	/// 销售类型
	public String SellTypeName;
	/// 备注
	public String Remark;
}
