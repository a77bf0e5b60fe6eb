/*
 * Shows a web page inside the app. The WebView from the layout loads the URL passed in the intent,
 * with JavaScript turned on. A progress bar fills while the page loads and is hidden once loading
 * reaches 100.
 */
package com.share.shareshop.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.share.shareshop.R;
import com.share.shareshop.adh.base.ADHBaseActivity;

/**
 * In-app web page: loads the "intentkey_string_url" extra under the "itnentkey_string_title" title.
 */
public class ActyWeb extends ADHBaseActivity {

	private WebView mWebView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		mWebView = (WebView) findViewById(R.id.webview);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open in this same WebView instead of another app, and returning true tells
				// WebView that the load has been handled here.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// Once the bar is GONE, nothing sets it visible again, so later link loads in this
				// activity show no progress.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		// The title and URL keys must match, letter for letter, the spellings the caller used when
		// putting the extras.
		mNavBar.mTvTitle.setText(getIntent().getStringExtra("itnentkey_string_title"));
		mWebView.loadUrl(getIntent().getStringExtra("intentkey_string_url"));
	}
}
