/*
 * Stand-in for afinal's image loader (net.tsz.afinal.FinalBitmap); not the real library.
 * Its placeholder settings are handed on to universal-image-loader's display options.
 */
package net.tsz.afinal;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FinalBitmap {

	private final DisplayImageOptions.Builder mOptions = new DisplayImageOptions.Builder();

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** The image shown while loading. */
	public FinalBitmap configLoadingImage(int resId) {
		mOptions.showStubImage(resId);
		return this;
	}

	/** The image shown when loading fails. */
	public FinalBitmap configLoadfailImage(int resId) {
		mOptions.showImageOnFail(resId);
		return this;
	}
}
