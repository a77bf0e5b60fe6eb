/*
 * Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare); not the real SDK.
 * There is no share sheet or share service here: show() shares nowhere and reports the share as
 * completed (onComplete, action Platform.ACTION_SHARE) on the main thread to the callback set.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> mParams = new HashMap<String, Object>();
	private PlatformActionListener mCallback;

	public OnekeyShare() {
	}

	public void setTitle(String title) {
		mParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.put("titleUrl", titleUrl);
	}

	public void setUrl(String url) {
		mParams.put("url", url);
	}

	public void setSiteUrl(String siteUrl) {
		mParams.put("siteUrl", siteUrl);
	}

	public void setText(String text) {
		mParams.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		mParams.put("imageUrl", imageUrl);
	}

	public void setComment(String comment) {
		mParams.put("comment", comment);
	}

	public void setSite(String site) {
		mParams.put("site", site);
	}

	public void setLongitude(float longitude) {
		mParams.put("longitude", longitude);
	}

	public void setLatitude(float latitude) {
		mParams.put("latitude", latitude);
	}

	/** No share sheet is shown either way. */
	public void setSilent(boolean silent) {
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void show(Context context) {
		final PlatformActionListener callback = mCallback;
		if (callback == null) {
			return;
		}
		final Platform platform = new Platform();
		// The shared content goes back as the result map.
		final HashMap<String, Object> res = new HashMap<String, Object>(mParams);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onComplete(platform, Platform.ACTION_SHARE, res);
			}
		});
	}
}
