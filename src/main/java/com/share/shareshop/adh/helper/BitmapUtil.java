/*
 * Decodes a raw resource into an RGB_565 bitmap at a given sample size, closing the stream even
 * when decoding throws.
 */
package com.share.shareshop.adh.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 位图工具
 */
public class BitmapUtil {

	/**
	 * 按采样率读取资源图片（RGB_565，省内存）
	 */
	public static Bitmap GetBitmap(Context context, int resId, int inSampleSize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// A sample size of 2 decodes at half the width and height, a quarter of the pixels;
		// BitmapFactory treats values below 1 as 1.
		opt.inSampleSize = inSampleSize;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
