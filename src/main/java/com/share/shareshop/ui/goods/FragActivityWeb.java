/*
 * Shows a promotion's description page in a WebView, titled for either a flash sale or a group
 * buy. onCreateView reads the id and type from the arguments before it builds the title bar and
 * loads the page, because the title reads the type and the URL needs both values. Links clicked in
 * the page open in the same WebView, and a progress bar tracks loading until it completes.
 */
package com.share.shareshop.ui.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.shareshop.ui.base.TitleBarFragment;
import com.share.shareshop.util.OOMKillerUtil;
import com.share.uitool.base.StringUtil;

public class FragActivityWeb extends TitleBarFragment implements View.OnClickListener {

	private ProgressBar mProgressBar;
	private WebView mWebView;
	private View mContentView;
	private String mId = "";
	private int type = 1;//1 普通团购类型  2 秒杀类型

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = OOMKillerUtil
				.safetyInflate(inflater, R.layout.frag_activity_web);
		initGoodsInfo();
		initTitle(mContentView);
		initLayout();
		return mContentView;
	}

	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		// 2 秒杀类型
		if(type == 2){
			titleBar.getTextTitle().setText("秒杀说明");
		}else{
			titleBar.getTextTitle().setText("团购说明");
		}
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getBtnBack().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}
			}
		});
		
		titleBar.showImgBtnRight(R.drawable.title_icon_more,
				new OnQuickMenuLisenter(getActivity()));
	}

	private void initGoodsInfo() {
		Bundle bd = getArguments();
		if (bd != null) {
			mId = bd.getString("goods_detail_key_id");
			// Bundle.getInt returns 0 for a missing key, so a missing type replaces the default of
			// 1 with 0 and the group-buy branches are taken; only 2 selects the flash-sale title
			// and URL.
			type = bd.getInt("goodsdetailfrag_key_type");
		}

		if (StringUtil.isNullOrEmpty(mId)) {
			// The warning does not stop setup; initLayout still loads the page with whatever id
			// was read.
			showToast("数据错误，请联系商家!");
		}
	}

	private void initLayout() {
		mProgressBar = (ProgressBar) mContentView
				.findViewById(R.goods_detail_web.progress_bar);

		mWebView = (WebView) mContentView.findViewById(R.goods_detail_web.web);

		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptEnabled(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the clicked URL here and returning true keeps navigation inside this
				// WebView instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				mProgressBar.postInvalidate();
				if (newProgress == 100) {
					// Once progress reaches 100 the bar is hidden and nothing here shows it again,
					// so later in-page navigations load without it.
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		if(type == 2){
			// For example, type 2 and id 15 load the flash-sale base URL followed by "?ID=15".
			mWebView.loadUrl(UrlConstant.url_activity_detailseckill_web + "?ID="
					+ mId);
		}else{
			mWebView.loadUrl(UrlConstant.url_activity_detail_web + "?ID="
					+ mId);
		}
	}

	public void onClick(View v) {

	}
}
