package com.share.shareshop.ui.aiorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopAdvertiseModel;
import com.share.shareshop.adh.services.AdvertSvc;
import com.share.shareshop.adh.services.ApiClient;
import com.share.shareshop.e.EnumOrderType;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.AdvUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_aiorder)
public class ActyAiOrder extends ADHBaseActivity
{
    /**
     * Start page URL, assigned in initView before SetWebView loads it; onPageStarted and
     * isShopHost also compare against it, so it must hold the final URL before any page loads.
     */
    private String urlIndex = "";

    @ViewById(R.id.webviewaiorder)
    WebView webView;
    /**
     * Page kind from the launch bundle: 0 and 2 open the order index with location and an
     * order-type filter, 1 opens the service index with only the city, and any other value leaves
     * the order index URL without query parameters and the title empty.
     */
    private int type;
    /**
     * These shop fields, together with isShowImg, aiOrderType and configurationId below, are
     * copied from the query of the page's login link and replayed by loadUrlCallBack;
     * getQueryParameter gives null for a missing key, so they can hold null.
     */
    private String shopId = "";
    private String shopName = "";
    private String cityId = "";
    private String lng = "";
    private String lat = "";
    private String isShowImg = "";
    private String aiOrderType = "";
    private String configurationId = "";
    /**
     * Prevents a second login screen: cleared when login is started and set back to true in
     * onActivityResult for the IsWebRequest code, whatever the login outcome.
     */
    private Boolean isOpen = true;
    /**
     * URL stack for back navigation; it is seeded with the start URL, each back press removes and
     * loads its last entry, and onPageStarted refills it when it is empty.
     */
    private ArrayList<String> loadHistoryUrls = null;
    /**
     * Request code passed to the login activity and matched again in onActivityResult.
     */
    private int IsWebRequest = 10;
    //友盟统计
    private String statisticalName = "";
    /**
     * Both event names stay empty for type 1 and for unknown types; only types 0 and 2 set them.
     */
    private String statisticalEventName = "";
    private String statisticalCartEventName = "";

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initView()
    {
        statisticalName = "";
        statisticalEventName = "";
        statisticalCartEventName = "";
        cityId = PreferenceUtils.getCurrCityId(mAppContext);
        lng = PreferenceUtils.getLng(this);
        lat = PreferenceUtils.getLat(this);
        // The launching intent must carry a "bundle" extra; without it getBundleExtra returns null
        // and this line throws.
        type = getIntent().getBundleExtra("bundle").getInt("type");

        ParamsArray params = new ParamsArray();
        urlIndex = "http://m.shop.example/ShopAiOrder/Index";
        params.put("cityId", cityId);
        loadHistoryUrls = new ArrayList<String>();
        String titleTxt = "";
        switch (type) {
            case 0:
                params.put("lng", lng);
                params.put("lat", lat);
                params.put("type", EnumOrderType.CompanyOrder.toString());
                urlIndex = ApiClient.makeGetUrl(urlIndex, params);
                titleTxt = "爱外卖";
                statisticalName = "爱外卖";
                statisticalEventName = "click_aiwaimai_ad";
                statisticalCartEventName = "click_aiwaimai_shop_shopcar";
                break;
            case 1:
                urlIndex = "http://m.shop.example/PeopleService/Index";
                urlIndex = ApiClient.makeGetUrl(urlIndex, params);
                titleTxt = "便民服务";
                statisticalName = "便民服务";
                break;
            case 2:
                params.put("lng", lng);
                params.put("lat", lat);
                params.put("type", EnumOrderType.Convenient.toString());
                urlIndex = ApiClient.makeGetUrl(urlIndex, params);
                titleTxt = "爱商超";
                statisticalName = "爱商超";
                statisticalEventName = "click_aishangchao_ad";
                statisticalCartEventName = "click_aishangchao_shop_shopcar";
                break;
        }
        // The start URL is the first history entry, so the first back press while the WebView has
        // history reloads the start page.
        loadHistoryUrls.add(urlIndex);
        SetWebView(webView);
        mNavBar.mTvTitle.setText(titleTxt);
    }

    /* NavBar Events */
    @Override
    protected void NavBarBackClick()
    {
        // Runs only while the WebView reports history of its own. The URL loaded is the last
        // stored entry, which is then removed; once the list is empty, the activity finishes
        // instead.
        if (webView.canGoBack()) {
            if (loadHistoryUrls.size() > 0) {
                String goUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                webView.loadUrl(goUrl);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void SetWebView(WebView webView)
    {
        // The cache is cleared and JavaScript, script-opened windows and zoom controls are enabled
        // before the start URL loads; a background colour of 0 is fully transparent.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setBackgroundColor(0);
        webView.loadUrl(urlIndex);
        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Always returns true, so the WebView never follows a link by itself:
                // custom-scheme links go to native actions by path, and all other links are loaded
                // again here after the cookie step.
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("sharelogin") && uri.getHost().equals("login.com")) {
                    // 支持h5调用native登录
                    if (url.indexOf("login.com/login") > 0) {
                        shopId = uri.getQueryParameter("shopId");
                        configurationId = uri.getQueryParameter("configurationId");
                        isShowImg = uri.getQueryParameter("isShowImg");
                        aiOrderType = uri.getQueryParameter("type");
                        shopName = uri.getQueryParameter("shopName");
                        // When already logged in, the goods page loads at once; otherwise the
                        // login screen opens once and onActivityResult finishes the load.
                        if (ShareCookie.isLoginAuth()) {
                            loadUrlCallBack(view);
                        }
                        else {
                            if (isOpen) {
                                isOpen = false;
                                ActyJump.startLoginActivity(mActivity, IsWebRequest);
                            }
                        }
                    }
                    // 支持h5调用native广告
                    if (url.indexOf("login.com/Advertise") > 0) {
                        MobclickAgent.onEvent(ActyAiOrder.this, statisticalEventName);
                        String advertId = uri.getQueryParameter("advertiseId");
                        // A missing or empty advertiseId skips the server lookup, but the ad event
                        // has already been logged.
                        if (!TextUtils.isEmpty(advertId)) {
                            toAdvertAsync(advertId);
                        }
                    }
                    // 支持h5调用native购物车
                    if (url.indexOf("login.com/goCart") > 0) {
                        MobclickAgent.onEvent(ActyAiOrder.this, statisticalCartEventName);
                        ActyJump.startIndexTabActivity(mAppContext, 3);
                    }
                    // 支持h5调用native店铺详情
                    if (url.indexOf("login.com/goShop") > 0) {
                        String currentShopId = uri.getQueryParameter("shopId");
                        if (!TextUtils.isEmpty(currentShopId))
                            ActyJump.startStoreDetail(mAppContext, currentShopId);
                    }
                }
                else {
                    // setCookieForUrl returns the same URL; it only sets or clears the cookie
                    // before loading.
                    view.loadUrl(setCookieForUrl(url));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // After back navigation has emptied the list, the start URL is pushed back unless
                // the starting page is the start page itself.
                if (loadHistoryUrls.size() == 0) {
                    if (!url.equals(urlIndex)) {
                        loadHistoryUrls.add(urlIndex);
                    }
                }
                // The dialog shown at each page start is dismissed in onPageFinished.
                showProgreessDialog();
            }

            public void onPageFinished(WebView view, String url)
            {
                dismissProgressDialog();
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
            {
                // Page alerts appear as a long toast; cancel() returns control to the page's
                // script at once, and returning true suppresses the WebView's own dialog.
                Toast.makeText(mAppContext, message, Toast.LENGTH_LONG).show();
                result.cancel();
                return true;
            }
        });
    }

    @Background
    void toAdvertAsync(String advertiseId)
    {
        // Runs on a background thread; toAdvertCallBack then runs on the UI thread with the
        // result.
        APIResult<ShopAdvertiseModel> result = AdvertSvc.GetAdvert(mAppContext, advertiseId);
        toAdvertCallBack(result);
    }

    @UiThread
    void toAdvertCallBack(APIResult<ShopAdvertiseModel> result)
    {
        // Only a zero Code with data opens the advert; exceptions thrown while opening it are
        // ignored.
        if (result.Code == 0 && result.Data != null) {
            try {
                AdvUtil.toAdvContent(mAppContext, result.Data);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login request code is handled here; the goods page loads only if a login exists
        // now.
        if (requestCode == IsWebRequest) {
            isOpen = true;
            if (ShareCookie.isLoginAuth()) {
                loadUrlCallBack(webView);
            }
        }
    }

    /**
     * Builds the shop-goods URL from the fields stored by the last login link, plus the current
     * city and coordinates; the cookie is set before loading.
     */
    private void loadUrlCallBack(WebView webView)
    {
        String loginCallBackUrl = "http://m.shop.example/ShopAiOrder/ShopGood";
        ParamsArray params = new ParamsArray();
        params.put("shopId", shopId);
        params.put("shopName", shopName);
        params.put("cityId", cityId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("type", aiOrderType);
        params.put("isShowImg", isShowImg);
        params.put("configurationId", configurationId);
        loginCallBackUrl = ApiClient.makeGetUrl(loginCallBackUrl, params);
        loginCallBackUrl = setCookieForUrl(loginCallBackUrl);
        webView.loadUrl(loginCallBackUrl);
    }

    private String setCookieForUrl(String url)
    {
        // When logged in, the ck_m cookie carrying ApiClient's header value is set only for URLs
        // on the start page's host. When logged out, session cookies are removed for every URL.
        // sync() writes the change to the store before the caller loads the URL.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mAppContext);
        CookieManager cookieManager = CookieManager.getInstance();
        if (ShareCookie.isLoginAuth()) {
            if (isShopHost(url)) {
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(url, "ck_m=" + ApiClient.getHeaderValue(mAppContext));
            }
        }
        else {
            cookieManager.removeSessionCookie();
        }
        cookieSyncManager.sync();
        return url;
    }

    private boolean isShopHost(String url)
    {
        String host = Uri.parse(url).getHost();
        // The host comparison ignores case, and a URL without a host never matches.
        return host != null && host.equalsIgnoreCase(Uri.parse(urlIndex).getHost());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Pops the URL list the same way as NavBarBackClick. When the WebView has no history, the
        // key falls through to the default back handling instead of calling finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (loadHistoryUrls.size() > 0) {
                String goUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                webView.loadUrl(goUrl);
            } else {
                finish();
            }
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 友盟
    @Override
    public void onResume()
    {
        super.onResume();
        // Page tracking starts even when statisticalName is empty for unknown types.
        MobclickAgent.onPageStart(statisticalName); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(statisticalName);
        MobclickAgent.onPause(this);
    }
    // 友盟
}
