/*
 * Holds one goods attribute name with its possible values in a plain string array.
 */
package com.share.shareshop.adh.model;

import java.io.Serializable;

public class ShopGoodsAttributeModel implements Serializable{
	public static final long	serialVersionUID	= 6943574095887900085L;
	public String	AttributeName;
	public String[]	ValueName;
}
