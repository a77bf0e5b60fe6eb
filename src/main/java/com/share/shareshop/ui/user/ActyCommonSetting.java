/*
 * Settings screen whose one action clears locally held data. A tap shows a long toast, then posts
 * a task that resets the table behind DBUtil, clears the external cache and clears the image
 * loader's cache.
 */
package com.share.shareshop.ui.user;

import android.os.Handler;
import android.widget.Toast;

import com.velrotor.tools.util.DataCleanUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ImageLoaderUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.acty_common_setting)
public class ActyCommonSetting extends ADHBaseActivity {

    @AfterViews
    void onInit() {
        initView();
    }

    void initView() {
        mNavBar.mTvTitle.setText("通用设置");
    }

    @Click(R.id.btnClearCache)
    void onClickClearCache() {
        showToast("已经清除缓存~", Toast.LENGTH_LONG);
        // The Handler is built on the UI thread, so the posted Runnable also runs there, after
        // this click handler returns and the toast has been queued.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                // A new helper is opened only for the reset and closed right after it.
                DBUtil<String> db = new DBUtil<String>(mActivity);
                db.resetTable(db.getWritableDatabase());
                db.close();
                DataCleanUtils.cleanExternalCache(mActivity);
                ImageLoaderUtils.clearCache();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
