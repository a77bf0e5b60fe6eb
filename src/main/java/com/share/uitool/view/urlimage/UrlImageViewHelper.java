package com.share.uitool.view.urlimage;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads an image from a URL into an ImageView with the app's shared ImageLoader (initialised by
 * the application).
 */
public class UrlImageViewHelper {

	/**
	 * Shows defaultResource at once and while loading, and keeps it when the URL is empty or fails.
	 */
	public static void setUrlDrawable(ImageView imageView, String url, int defaultResource) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(defaultResource)
				.showImageForEmptyUri(defaultResource).showImageOnFail(defaultResource).cacheInMemory()
				.cacheOnDisc().build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
