/*
 * Shows an advert detail page inside a WebView. onCreate builds the target URL from the intent:
 * type 3 puts an id onto the advert-detail endpoint, and type 4 takes a raw url extra and adds a
 * scheme when it has none. The page is then loaded in onStart rather than onCreate, so it reloads
 * each time the activity becomes visible again. onResume sends an analytics event once for
 * whatever name is waiting in the static statisticalEventName field, then clears it.
 */
package com.share.shareshop.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class ActyAdvertDetail extends ADHBaseActivity {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private int type;//type=3 表示id，type=4 表示地址
	private String id;
    private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		// A missing "type" extra falls back to 3, so the id branch runs.
		type = getIntent().getIntExtra("type", 3);
		if(type==3){
		id = getIntent().getStringExtra("id");
		Log.e("type=3,id="+id);
		}
		else if (type == 4)
		{
			mUrl = getIntent().getStringExtra("url");
			Log.e("typ=4,url=="+mUrl);
		}
		
		// For example, id "17" gives url_advert_detail + "?TypeID=3&id=17".
		if(type==3)
			mUrl = UrlConstant.url_advert_detail+"?TypeID="+3+"&id="+id;
		else if (type == 4)
		{
			if (StringUtil.isNullOrEmpty(mUrl))
			{
				
			}
			else if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://"))
				mUrl = "http://"+mUrl;
		}
		Log.e("url==="+mUrl);
		inintWebView();
	}

	@SuppressLint("SetJavaScriptEnabled") private void inintWebView() {
		mWebView = (WebView) findViewById(R.id.webview);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}
			
			// Returning true after loading the URL into this view keeps link navigation inside
			// this WebView instead of passing it to another app.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override public void onProgressChanged(WebView view, int newProgress)
			{
				mProgressBar.setProgress(newProgress);
				mProgressBar.postInvalidate();
				// The bar is hidden the first time progress reaches 100. Nothing here shows it
				// again for later loads in this activity.
				if (newProgress == 100)
				{
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		
		mNavBar.mTvTitle.setText("详情");
	}
	
	@Override protected void onStart()
	{
		super.onStart();
		mLoadUrl(mUrl);
	}
	
	// 加载Web页面
	private void mLoadUrl(String url)
	{
		// The guard skips loading if onStart runs before inintWebView has assigned the view.
		if (mWebView != null)
			mWebView.loadUrl(url);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The event is only sent when a name has been stored. Clearing it afterwards means one
		// assignment yields one event, even across later resumes.
		if(!StringUtil.isNullOrEmpty(ActyAdvertDetail.statisticalEventName)){
			MobclickAgent.onEvent(ActyAdvertDetail.this, ActyAdvertDetail.statisticalEventName);
		}
		ActyAdvertDetail.statisticalEventName = "";
	}

	/**
	 * This is public and static so it can be set before the activity opens. onResume consumes it.
	 */
	public static String statisticalEventName = "";
}
