/*
 * Works out the pixel size a thumbnail for a given screen position should be requested at and
 * builds image service paths carrying that size. The constructor picks width and height from the
 * position and a window width, which defaults to AppContext.SCREEN_WIDTH, and resets the mode to
 * Pad. GetThumbnail and GetGaussianBlur then join path, size and mode into one string. A zero size
 * leaves the size segment empty.
 */
package com.share.shareshop.adh.helper;

import com.share.shareshop.AppContext;

public class ImgSize {

	public enum Position {
		HomeSlideDots, HomeSlideImg, GoodsList, HomeMiddleAdvImg, AiOrderShop, AiOrderGood,UCenter;
	}

	public static final String ThumbMod_Fit = "Fit";
	public static final String ThumbMod_Crop = "Crop";
	public static final String ThumbMod_Pad = "Pad";

	/**
	 * Public and set to Pad by the constructor; a caller may switch it to Fit or Crop before
	 * building a path.
	 */
	public String ThumbMod;

	private int iMaxWidth = 1080;
	private int iMiddleWidth = 540;

	private int Width = 0;
	private int Height = 0;

	public ImgSize(Position postion) {
		SetImgSize(postion, AppContext.SCREEN_WIDTH);
	}

	public ImgSize(Position postion, int iWindowWidth) {
		SetImgSize(postion, iWindowWidth);
	}

	private String toThumbString() {
		// Both sides must be non-zero, so the zero sizes chosen for wide screens give an empty
		// segment.
		if (this.Width != 0 && this.Height != 0) {
			return String.format("%1$sx%2$s", this.Width, this.Height);
		}
		return "";
	}

	private void SetImgSize(Position mPosition, int iWindowWidth) {

		ThumbMod = ThumbMod_Pad;

		switch (mPosition) {
		case HomeSlideDots:// 幻灯片切换点
		{
			// Tiers use strict comparisons: a width of exactly 1080 takes the middle tier and
			// exactly 540 the smallest.
			if (iWindowWidth > iMaxWidth) {
				this.Height = 25;
				this.Width = 25;
			} else if (iWindowWidth > iMiddleWidth) {
				this.Height = 20;
				this.Width = 20;
			} else {
				this.Height = 10;
				this.Width = 10;
			}
			break;
		}
		case HomeSlideImg:// 幻灯片
		{
			// Wider than 1080 gives 0x0, so no size is requested.
			if (iWindowWidth > iMaxWidth) {
				this.Height = 0;
				this.Width = 0;
			} else if (iWindowWidth > iMiddleWidth) {
				this.Height = 210;
				this.Width = 720;
			} else {
				this.Height = 157;
				this.Width = 540;
			}
			break;
		}
		case GoodsList:// 商品列表
		{
			if (iWindowWidth > iMaxWidth) {
				this.Height = 320;
				this.Width = 400;
			} else if (iWindowWidth > iMiddleWidth) {
				this.Height = 240;
				this.Width = 300;
			} else {
				this.Height = 160;
				this.Width = 200;
			}
			break;
		}
		case HomeMiddleAdvImg:// 首页中间广告
		{
			if (iWindowWidth > iMaxWidth) {
				this.Height = 0;
				this.Width = 0;
			} else if (iWindowWidth > iMiddleWidth) {
				this.Height = 90;
				this.Width = 348;
			} else {
				this.Height = 60;
				this.Width = 232;
			}
			break;
		}
		case AiOrderShop:// AI商店
		{
			if (iWindowWidth > iMaxWidth) {
				this.Height = 0;
				this.Width = 0;
			} else {
				this.Height = 120;
				this.Width = 120;
			}
			break;
		}
		case AiOrderGood:// AI商品
		{
			if (iWindowWidth > iMaxWidth) {
				this.Height = 0;
				this.Width = 0;
			} else {
				this.Height = 150;
				this.Width = 150;
			}
			break;
		}
		case UCenter:{
			// Ignores the window width passed in and always uses the screen width, with height
			// keeping a 720:384 ratio.
			this.Width = AppContext.SCREEN_WIDTH;
			this.Height = ImgSize.GetHeight(720, 384);
			break;
		}
		default:
			break;
		}
	}

	public String GetThumbnail(String imgPath) {
		if (StringUtils.isNullOrEmpty(imgPath)) {
			return "";
		}
		// Example: GoodsList at window width 720 and path "a.jpg" gives "/a.jpg/300x240/Pad"; at
		// 1200 on HomeSlideImg it gives "/a.jpg//Pad".
		return String.format("/%1$s/%2$s/%3$s", imgPath, toThumbString(), ThumbMod);
	}

	/**
	 * Unlike GetThumbnail, an empty or null path is formatted into the result instead of returning
	 * "".
	 */
	public String GetGaussianBlur(String imgPath) {
		return String.format("/GetGaussianBlur/%1$s/%2$s/%3$s", imgPath, toThumbString(), ThumbMod);
	}

	/**
	 * @param width
	 *            原始图片宽
	 * @param height
	 *            原始图片高
	 * @return 获取去屏幕宽后的高度h
	 */
	public static int GetHeight(int width, int height) {
		return GetHeight(width, height, AppContext.SCREEN_WIDTH);
	}

	/**
	 * @param width
	 *            原始图片宽
	 * @param height
	 *            原始图片高
	 * @param realWidth
	 *            真实宽度
	 * @return 获取去屏幕宽后的高度h
	 */
	private static int GetHeight(int width, int height, int realWidth) {
		// Integer math truncates: screen 1080 with 720x384 gives 1080*384/720 = 576.
		return realWidth * height / width;
	}
}
