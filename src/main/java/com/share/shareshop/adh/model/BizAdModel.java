/*
 * An advertising block with its sort position and ads; it is Serializable because BizDetailModel,
 * which is Serializable, holds it.
 */
package com.share.shareshop.adh.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BizAdModel implements Serializable {

	public static final long serialVersionUID = 6598320003910074586L;
	public int ModelSort;
	public ArrayList<ShopAdvertiseModel> AdvList;
}
