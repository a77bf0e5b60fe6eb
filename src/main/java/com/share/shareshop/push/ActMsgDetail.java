/*
 * Shows the detail page of a pushed message, ad or news item in a WebView. onCreate reads the id,
 * type and PushUserId extras, sets the title and builds the page URL for that type. It then
 * configures the WebView, and onStart loads the URL each time the activity starts.
 */
package com.share.shareshop.push;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.base.ADHBaseActivity;

public class ActMsgDetail extends ADHBaseActivity implements View.OnClickListener {

	private String id; // 消息id
	private String pushUserId;
	private String mUrl; // 连接地址
	private int type = 1; // 消息类型 1:消息，3:广告，4:新闻
	private String pid = "";

	private WebView mWebView;
	private ProgressBar mProgressBar; // WebView加载进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		// The navigation bar's back button is routed to onClick, which handles
		// navigation_ibtn_left.
		mNavBar.setBackLsn(this);

		id = getIntent().getStringExtra("id");
		pid = getIntent().getStringExtra("pid");
		pushUserId= getIntent().getStringExtra("PushUserId");
		Log.e("", "id=" + UrlConstant.url_msg_detial + id + ",pid=" + pid);
		// Type defaults to 1 (message) when the extra is absent.
		type = getIntent().getIntExtra("type", 1);
		// Types 1 and 4 add PushUserId and type 3 omits it; e.g. type 3 with id "42" yields
		// url_msg_detial + "?TypeID=3&id=42". Any other type leaves mUrl null and the title
		// unchanged.
		switch (type) {
		case 1:
			mNavBar.mTvTitle.setText("消息详情");
			mUrl = UrlConstant.url_msg_detial + "?TypeID=" + type + "&id=" + id + "&PushUserId=" + pushUserId;
			Log.e("url", "mUrl=" + mUrl);
			break;
		case 3:
			mUrl = UrlConstant.url_msg_detial + "?TypeID=" + type + "&id=" + id;
			mNavBar.mTvTitle.setText("广告详情");
			break;
		case 4:
			mUrl = UrlConstant.url_msg_detial + "?TypeID=" + type + "&id=" + id + "&PushUserId=" + pushUserId;
			mNavBar.mTvTitle.setText("新闻详情");
			break;

		default:
			break;
		}

		inintWebView();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void inintWebView() {
		mWebView = (WebView) findViewById(R.id.webview);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				mProgressBar.postInvalidate();
				// The bar is hidden at 100 and never made visible again, so later reloads show no
				// progress.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to the activity reloads the page.
		mLoadUrl(mUrl);
	}

	private void mLoadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_ibtn_left:
			this.onBackPressed();
			break;

		default:
			break;
		}

	}

}
