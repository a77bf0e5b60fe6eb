/*
 * An address picked on a map, whose id, name and type can only be read here while the detail text
 * and coordinates can also be changed. Latitude and longitude are strings, so they must be parsed
 * before any math on them.
 */
package com.share.shareshop.modelx;

/**
 * 一个地址（地图选点用）；Type 为数字文本
 */
public class AddressEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String Id;
	private String Name;
	private String DetailAddr;// 详细地址
	private String Lat;// 纬度
	private String Lon;// 经度
	private String Type;

	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
	public String getDetailAddr() {
		return DetailAddr;
	}
	public void setDetailAddr(String detailAddr) {
		DetailAddr = detailAddr;
	}
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getLon() {
		return Lon;
	}
	public void setLon(String lon) {
		Lon = lon;
	}
	public String getType() {
		return Type;
	}
}
