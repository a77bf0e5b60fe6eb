/*
 * Shows remote images in ImageViews through the shared Universal Image Loader instance and clears
 * its caches. initImageLoader must configure that instance before any display call. Each display
 * overload funnels into the private six-argument display, which completes relative paths, rebuilds
 * the shared options and hands the request to the loader. Unless a caller passes a listener, a
 * shared listener fades each URI in the first time it loads. Cache clearing is posted to handlers,
 * so it runs later on the handler's looper rather than inside the call.
 */
package com.share.shareshop.adh.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ImageLoaderUtils {
	/**
	 * Shared by every display call that passes no listener, so its record of already shown URIs
	 * spans all views.
	 */
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Rebuilt by each display call just before it is used, so it holds the latest call's settings
	 * and is not kept per view.
	 */
	private static DisplayImageOptions options;

	private static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Handler() binds to the looper of the thread that first loads this class; the clearing runs
	 * when that looper handles the message.
	 */
	private static Handler mHdrClearMCache = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imageLoader.clearMemoryCache();
			System.gc();
		}
	};
	private static Handler mHdrClearCache = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
			System.gc();
		}
	};

	public static void display(String imgUrl, ImageView imgView, int defaultImgId) {
		display(imgUrl, imgView, defaultImgId, 0);
	}

	public static void display(String imgUrl, ImageView imgView, int defaultImgId, int rounded) {
		// The placeholder id is reused as the error id, so loading, empty URI and failure all show
		// the same drawable.
		display(imgUrl, imgView, defaultImgId, defaultImgId, rounded, null);
	}

	public static void display(String imgUrl, ImageView imgView, int defaultImgId, int rounded,
			ImageLoadingListener listener) {
		display(imgUrl, imgView, defaultImgId, defaultImgId, rounded, listener);
	}

	private static void display(String imgUrl, ImageView imgView, int defaultImgId, int errorImgId, int rounded,
			ImageLoadingListener listener) {
		// A null URL does nothing at all: no placeholder is set and the view keeps what it showed.
		if (imgUrl != null) {
			// Any URL containing an http or https scheme is used as is, while a path such as
			// "/a/b.jpg" gets the image host prepended.
			if (!imgUrl.contains("http://") && !imgUrl.contains("https://")) {
				imgUrl = "http://img.shop.example" + imgUrl;
			}
			if (listener == null) {
				listener = animateFirstListener;
			}
			setImageOptions(defaultImgId, errorImgId, errorImgId, rounded);
			imageLoader.displayImage(imgUrl, imgView, options, listener);
		}
	}

	private static void setImageOptions(int imgOnLoading, int imgEmpty, int imgOnFail, int rounded) {
		BitmapDisplayer bitmapDisplayer = new FadeInBitmapDisplayer(1000);// 默认动画
		// A positive radius swaps the 1000 ms fade for rounded corners; zero or a negative radius
		// keeps the fade.
		if (rounded > 0) {
			bitmapDisplayer = new RoundedBitmapDisplayer(rounded);// 如果有圆角
		}
		// Images are cached on disc, downsampled by powers of two and decoded as RGB_565 to halve
		// memory per pixel against ARGB_8888.
		options = new DisplayImageOptions.Builder().showStubImage(imgOnLoading).showImageForEmptyUri(imgEmpty)
				.showImageOnFail(imgOnFail).cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(bitmapDisplayer).build();
	}

	/**
	 * 初始化图片加载
	 */
	public static ImageLoader initImageLoader(Context context) {
		// Five threads below normal priority serve the newest request first (LIFO); disc files are
		// named by the MD5 of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).enableLogging()
				.build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		return imageLoader;
	}

	public static void clearCache() {
		// Memory is cleared by both messages, and only the second also clears the disc cache.
		mHdrClearMCache.obtainMessage().sendToTarget();
		mHdrClearCache.obtainMessage().sendToTarget();
	}

	public static void clearMemoryCache() {
		mHdrClearMCache.obtainMessage().sendToTarget();
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Each URI fades in once per process; later loads of it appear without the
				// animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 1000);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
