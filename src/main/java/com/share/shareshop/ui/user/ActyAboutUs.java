/*
 * Shows one of three help pages in a WebView, chosen by the int extra "type", and sets the title
 * to match. Case 2 appends the string extra "id" to the help-article query, and a progress bar
 * follows the page load until it is hidden at 100.
 */
package com.share.shareshop.ui.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.share.shareshop.R;
import com.share.shareshop.adh.base.ADHBaseActivity;

/**
 * 关于我们
 * 
 */
public class ActyAboutUs extends ADHBaseActivity {

	private WebView webView;
	private String url = "";
	private ProgressBar mProgressBar;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// A missing extra reads as 0, which opens the about page.
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 0:
			url = "http://m.shopsite.example/HelpInfo/About";
			mNavBar.mTvTitle.setText("关于我们");
			break;
		case 1:
			url = "http://m.shopsite.example/HelpInfo/Service";
			mNavBar.mTvTitle.setText("服务协议");
			break;
		case 2:
			String id = getIntent().getStringExtra("id");
			url = "http://m.shopsite.example/HelpInfo/HelpNews?ID=" + id;
			mNavBar.mTvTitle.setText("使用帮助");
			break;

		default:
			break;
		}

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);// 设置WebView可以执行JS脚本代码，默认是禁止的
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置排版引擎，正常、适应屏幕大小、单列
		// Color 0 is fully transparent, so the layout's background shows behind the page.
		webView.setBackgroundColor(0);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				mProgressBar.setProgress(newProgress);
				mProgressBar.postInvalidate();
				// Nothing here makes the bar visible again, so later page loads show no progress.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(url);

	}

}
