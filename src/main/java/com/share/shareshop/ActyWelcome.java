/*
 * Splash screen that starts location, shows the app version and, after a two-second delay, routes
 * either to the guide or to the main page. Routing compares the installed version code with the
 * one stored in preferences, so a version that differs from the stored one shows the guide. After
 * routing, a background task loads the cart count into a shared cookie and a delayed toast warns
 * about no network or mobile data. Location is stopped on pause and on destroy.
 */
package com.share.shareshop;

import android.widget.TextView;

import com.velrotor.tools.util.NetUtils;
import com.velrotor.tools.util.PackageUtils;
import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.adh.helper.BMapLoactionManager;
import com.share.shareshop.adh.helper.PageUtils;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_welcome)
public class ActyWelcome extends BaseActivity
{

    @ViewById(R.id.welcome_tv_version)
    TextView mTvVersion;

    private final int SPLASH_DELAY_MILLIS = 2000;

    // 定位
    private BMapLoactionManager mLocManager = null;

    @AfterViews
    void init()
    {
        mLocManager = mAppContext.getLocManager();
        mLocManager.startLocation(); // 启动定位功能

        gotoPage();
        showVersion();
    }

    private void loadCartNumberAsync() {
        APIResult<Integer> result = ShopCartSvc.GetCartNumber(mAppContext);
        // Only a result code of 0 updates the stored cart count; any other code leaves the old
        // value in place.
        if (result.Code == 0) {
            ShareCookie.setShopCarNum(result.JsonData);
        }
    }

    /**
     * The delay of SPLASH_DELAY_MILLIS keeps the splash on screen for two seconds before
     * navigating.
     */
    @UiThread(delay = SPLASH_DELAY_MILLIS)
    void gotoPage()
    {
        int vcode = PackageUtils.getAppVersionCode(mAppContext);
        int vcodepref = PreferenceUtils.getVersionCode(this);
        if (vcode != vcodepref)
        {
            PageUtils.goGuide(this);
        }
        else
        {
            PageUtils.goMain(this);
        }

        showNetStatusAysnc();
    }

    @Background
    void showNetStatusAysnc()
    {
        loadCartNumberAsync();

        int netType = NetUtils.getNetworkType(this);
        // Type 0 shows a no-network toast with style 2, and type 2 shows a mobile-data notice with
        // style 3; any other type shows nothing.
        switch (netType)
        {
            case 0:
                showNetStatus("亲~ 没有连接网络哦！", 2);
                break;
            case 2:
                showNetStatus("亲~ 当前正在使用移动数据流量哦！", 3);
                break;
            default:
                break;
        }
    }

    @UiThread(delay = 1000)
    void showNetStatus(String msg, int msgType)
    {
        ToastUtils.show(this, msg, msgType);

    }

    private void showVersion()
    {
        String version = "V" + PackageUtils.getAppVersionName(this);
        mTvVersion.setText(version);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        stopGPS();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        stopGPS();
    }

    /**
     * Called from both onPause and onDestroy; the null check covers the case where init has not
     * assigned the manager.
     */
    private void stopGPS()
    {
        // 停止定位功能
        if (mLocManager != null)
        {
            mLocManager.stopLoaction();
        }
    }

}
