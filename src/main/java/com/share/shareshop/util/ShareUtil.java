package com.share.shareshop.util;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.share.shareshop.R;
import com.share.uitool.base.StringUtil;

public class ShareUtil {
	/** 默认标题 */
	private static final String DEFAULT_TITLE = "爱店汇";
	/** 默认分享内容 */
	public static final String DEFAULT_BODY = "亲，我正在爱店汇购买我喜欢的商品，都超物美价廉呢！怎么样？心动了吧？那赶紧也来体验一下吧！ "
			+ "http://" + "www.shopapp.example"
			+ "/share.html ";
	/** 默认加载链接 */
	private static final String DEFAULT_URL = "http://"
			+ "www.shopapp.example" + "/share.html";
	/** 默认真的很赞 */
	private static final String DEFAULT_COMMENT = "真的很赞！";

	/**
	 * 使用默认标题和内容分享网络图片
	 * 
	 * @param ctx
	 * @param imgUrl
	 *            网络图片地址
	 * @param callback
	 *            分享后的回调函数，可以为空
	 */
	public static void shareNetImg(Context ctx, String imgUrl,
			PlatformActionListener callback) {
		// Title and body are null, so the defaults apply; coordinates of 0 mean no location is
		// attached.
		ShareUtil.doShare(ctx, null, null, null, imgUrl, 0, 0, callback);
	}

	/**
	 * 执行分享
	 * 
	 * @param ctx
	 * @param title
	 * @param body
	 *            text
	 * @param logoPath
	 *            logo图片地址
	 * @param logoPathNet
	 *            logo图片网络地址
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param callback 
	 *            分享后的回调函数，可以为空
	 * @return 是否已启动分享
	 */
	private static boolean doShare(Context ctx, String title, String body,
			String logoPath, String logoPathNet, float longitude, float latitude,
			PlatformActionListener callback) {
		// Without a context nothing is shown and false is returned.
		if (ctx == null) {
			return false;
		}
		// The SDK is initialized and a new OnekeyShare is built on every call; title, title link,
		// link and site link always use the fixed share page.
		ShareSDK.initSDK(ctx);
		OnekeyShare oks = new OnekeyShare();
		// 指定值
		if (StringUtil.isNullOrEmpty(title)) {
			title = DEFAULT_TITLE;
		}
		// 标题
		oks.setTitle(title);
		// 标题的网络链接
		oks.setTitleUrl(DEFAULT_URL);
		// 链接
		oks.setUrl(DEFAULT_URL);
		// 站点链接
		oks.setSiteUrl(DEFAULT_URL);
		// 分享文本
		if (StringUtil.isNullOrEmpty(body)) {
			body = DEFAULT_BODY;
		}
		oks.setText(body);
		// 带标题的图片网络地址
		if (!StringUtil.isNullOrEmpty(logoPathNet)) {
			// An image is attached only when a network address is given.
			oks.setImageUrl(logoPathNet);
		}
		oks.setComment(DEFAULT_COMMENT);
		oks.setSite(ctx.getString(R.string.app_name));
		// 如果有经纬度的话
		if (longitude != 0 && latitude != 0) {
			// Location is attached only when both values are nonzero, so a point on the equator or
			// the prime meridian is dropped.
			oks.setLongitude(longitude);
			oks.setLatitude(latitude);
		}
		// 是否直接分享（true则直接分享）
		oks.setSilent(false);
		// 设置分享后的回调函数
		oks.setCallback(callback);
		// 启动分享GUI
		oks.show(ctx);
		// True means the share UI was launched, not that sharing succeeded; the outcome arrives
		// through callback.
		return true;
	}

}
