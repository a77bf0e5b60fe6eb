/*
 * Chooses what the personal-center screen shows when it is created. If the user is logged in and
 * the network is available, it shows the member-center fragment; otherwise it shows the login
 * fragment, titled 登录. Only one of the two fragment fields is set, and onActivityResult forwards
 * results to whichever one exists. The choice is made once in onCreate, so logging in later does
 * not swap fragments within this instance.
 */
package com.share.shareshop.ui.user;

import android.content.Intent;
import android.os.Bundle;

import com.share.shareshop.ShareCookie;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.share.uitool.base.NetUtils;

/**
 * 我的（个人中心）
 */
public class ActyMe extends ShareBaseFragActivityCommon {

    private FragMeCenter_ meFrag;
    private FragLogin loginFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both conditions must hold, so a user who is logged in but offline also gets the login
        // fragment.
        if (ShareCookie.isLoginAuth() && NetUtils.isNetworkAvailable(this)) { //已经登录
            meFrag = new FragMeCenter_();
            changeFragment(meFrag, false);
        } else {                                           //未经登录
            loginFrag = new FragLogin();
            changeFragment(loginFrag, false);
            setTitle("登录");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        showToast("ActMe");
        // Each forward has a null guard because onCreate created only one of the two fragments.
        if (meFrag != null) {
            meFrag.onActivityResult(requestCode, resultCode, data);
        }

        if (loginFrag != null) {
            loginFrag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        meFrag = null;
        loginFrag = null;
    }
}
