/*
 * Hosts a single FragLogin as the screen's content and forwards activity results to it, so the
 * fragment sees results that are delivered to the activity. Resume and pause report to Umeng
 * analytics.
 */
package com.share.shareshop.ui.user;

import android.content.Intent;
import android.os.Bundle;

import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户登录
 */
public class ActyLogin extends ShareBaseFragActivityCommon {
    private FragLogin loginFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginFrag = new FragLogin();
        changeFragment(loginFrag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The reference is null only after onDestroy, which is why the forward is guarded.
        if (loginFrag != null) {
            loginFrag.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginFrag = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The login event is recorded on every resume, including returns from other screens, not
        // only on the first display.
        MobclickAgent.onEvent(this, "click_login_common");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
