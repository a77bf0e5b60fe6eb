/*
 * Collects feedback text and submits it with the logged-in member's phone number, closing the
 * screen on success. A click checks the trimmed text, shows a progress dialog and hands off to a
 * background method that calls the member service. Its result goes to a UI-thread callback, which
 * dismisses the dialog, shows the server message and finishes only when the code is 0.
 */
package com.share.shareshop.ui.user;

import android.widget.EditText;

import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.model.UserBean;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *意见反馈
 */
@EActivity(R.layout.acty_feedback)
public class ActyFeedback extends ADHBaseActivity {

    /** 反馈内容 */
    @ViewById(R.id.feedback_et)
    EditText infoEt;

    @AfterViews
    void setTitle() {
        mNavBar.mTvTitle.setText("意见反馈");
    }

    /**
     *提交
     */
    @Click(R.id.feedback_btn)
    void submitClick() {
        // Trimming makes whitespace-only input count as empty, so it gets the prompt instead of a
        // request.
        String info = infoEt.getText().toString().trim();

        if (StringUtil.isNullOrEmpty(info)) {
            showToast("亲，请先输入内容");
        } else {
            showProgreessDialog();
            feedbackAsync(info);
        }
    }

    @Background
    void feedbackAsync(String info) {
        UserBean userBean;
        // The user bean is used without a null check, so a member must be logged in before this
        // runs.
        userBean = ShareCookie.getUserBean();
        APIResult<Boolean> result = MemberSvc.FeedBack(mAppContext, info, userBean.getUPhone());
        feedbackCallBack(result);
    }

    @UiThread
    void feedbackCallBack(APIResult<Boolean> result) {
        dismissProgressDialog();
        showToast(result.Msg);

        // Code 0 means success; any other code leaves the screen open with the text still in place
        // for a retry.
        if (result.Code == 0) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("反馈");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("反馈");
        MobclickAgent.onPause(this);
    }
}
