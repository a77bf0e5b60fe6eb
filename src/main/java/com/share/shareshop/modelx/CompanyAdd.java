/*
 * A shop's position and delivery range as doubles; Mapx is the longitude and Mapy the latitude,
 * and all three are 0 until set.
 */
package com.share.shareshop.modelx;

/**
 * 店铺位置和配送范围（0 表示不限）
 */
public class CompanyAdd {

	private double Mapx;// 经度
	private double Mapy;// 纬度
	private double Range;// 配送范围

	public double getMapx() {
		return Mapx;
	}
	public void setMapx(double mapx) {
		Mapx = mapx;
	}
	public double getMapy() {
		return Mapy;
	}
	public void setMapy(double mapy) {
		Mapy = mapy;
	}
	public double getRange() {
		return Range;
	}
	public void setRange(double range) {
		Range = range;
	}
}
