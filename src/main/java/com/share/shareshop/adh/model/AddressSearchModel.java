package com.share.shareshop.adh.model;

/**
 * A searched address with coordinates; IsChangeBackGround starts false.
 */
public class AddressSearchModel {
	public String Name;
	public String Detail;
	
	public double Lat;
	public double Lng;
	/**
	 * 是否改变背景颜色
	 */
	public Boolean IsChangeBackGround=false;
}
