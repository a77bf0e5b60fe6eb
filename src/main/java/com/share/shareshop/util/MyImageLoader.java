/*
 * Wraps the Universal Image Loader singleton for the app. getInstance returns one shared wrapper.
 * displayImage configures the underlying loader on first use, loads a URL into an ImageView with
 * per-call options, and fades the image in once a bitmap arrives. The configuration uses an
 * unlimited disk cache under the app's cache directory and default_img_goods as the default
 * placeholder; the placeholder passed to each call overrides it.
 */
package com.share.shareshop.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;

import java.io.File;

public class MyImageLoader extends SimpleImageLoadingListener {

	private AnimateFirstDisplayListener animate = new AnimateFirstDisplayListener();
	/**
	 * Application context captured when the class loads; initImgLoad uses it to find the cache
	 * directory and build the configuration.
	 */
	private static AppContext mInstance = AppContext.getInstance();

	private static MyImageLoader loader;
	private static ImageLoader imageLoader;

	private MyImageLoader() {
	}

	/**
	 * Creates the wrapper on the first call and returns the same one afterwards.
	 */
	public static final MyImageLoader getInstance() {
		if (loader == null) {
			loader = new MyImageLoader();
		}
		return loader;
	}

	/**
	 * The first call configures the shared loader; later calls reuse it.
	 */
	private static final ImageLoader getLoader() {
		if (imageLoader == null) {
			initImgLoad(R.drawable.default_img_goods);
		}
		return imageLoader;
	}

	/**
	 * defaultImg is shown while loading and when url is empty; animate fades the image in only
	 * when a bitmap was actually loaded.
	 */
	public void displayImage(String url, int defaultImg, ImageView imageView) {
		getLoader().displayImage(url, imageView,
				getTarOptions(defaultImg), animate);
	}

	private static void initImgLoad(int defaultImg) {
		final String cacheImgDir = "/NanNing/cache/images/";
		final File imgloadCacheDir = StorageUtils.getOwnCacheDirectory(
				mInstance, cacheImgDir);
		// 创建图片加载的options
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc().showImageForEmptyUri(defaultImg)
				.showStubImage(defaultImg).build();
		// 创建图片加载配置信息
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mInstance).discCache(new UnlimitedDiscCache(imgloadCacheDir))
				.defaultDisplayImageOptions(defaultOptions).enableLogging()
				.build();
		// 初始化加载配置
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		imageLoader.destroy();
		imageLoader.init(config);
	}

	/**
	 * Unlike the defaults, these options also cache in memory, so repeated displays of one URL can
	 * skip the disk cache.
	 */
	private DisplayImageOptions getTarOptions(int defaultImg) {
		return new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.showImageForEmptyUri(defaultImg).showStubImage(defaultImg)
				.build();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			FadeInBitmapDisplayer.animate(imageView, 500);
		}
	}

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// 500 is the fade-in duration in milliseconds.
				FadeInBitmapDisplayer.animate(imageView, 500);
			}
		}
	}

}
