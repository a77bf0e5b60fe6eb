/*
 * Changes the user's password on an AndroidAnnotations activity. @AfterViews sets the title and a
 * layout listener that scrolls the confirm field into view. @Click validates the three fields and
 * shows progress. @Background sends the change with MemberSvc.ModifyPwd off the main thread, and
 * @UiThread shows the outcome, closing the screen on success.
 */
package com.share.shareshop.ui.user;

import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_pwd_fix)
public class ActyPwdFix extends ADHBaseActivity{
	@ViewById(R.id.pwdFix_et_oldPwd)
	EditText pwdOldEt;
	@ViewById(R.id.pwdFix_et_newPwd)
	EditText pwdEt;
	@ViewById(R.id.pwdFix_et_confirmPwd)
	EditText pwdReEt;
	@ViewById(R.id.user_pwd_fix_sv)
	ScrollView mScrollView;
	
	private String oldPwd;
	private String pwd;
	private String pwdRe;
	private boolean hasScroll = false; 
	
	@AfterViews
	void initView() {
		mNavBar.mTvTitle.setText("修改密码");
		ViewTreeObserver vto = mScrollView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// On each layout pass, focus in the old or new password field scrolls and re-arms
				// hasScroll; focus in the confirm field scrolls only once until focus returns to
				// another field.
				if (pwdEt.isFocused() || pwdOldEt.isFocused()) {					
					onSrollChange();
					hasScroll = false;
				}
				
				if (pwdReEt.isFocused() && !hasScroll) {					
					onSrollChange();
					hasScroll = true;
				}

			}

		});
	}

	private void onSrollChange() {
		// 滚动到确认密码输入框可见的位置
		int[] location = new int[2];
		pwdReEt.getLocationOnScreen(location);
        // Confirm field's screen y minus the scroll view height, floored at 0; for example, y 900
        // and height 600 scroll to 300.
        int offset = location[1] - mScrollView.getMeasuredHeight(); 
        if (offset < 0) {
			offset = 0;
		}
        mScrollView.smoothScrollTo(0, offset);
	}
	
	
	@Click(R.id.pwdFix_btn_submit) 
	void btnSubmitClick() {
		oldPwd = pwdOldEt.getText().toString().trim();
		pwd = pwdEt.getText().toString().trim();
		pwdRe = pwdReEt.getText().toString().trim();
		
		// Checks run in order and only the first failure is shown; the old password is only
		// checked for being non-empty.
		if (StringUtil.isNullOrEmpty(oldPwd)) {
			ToastUtils.show(mAppContext, "请输入原密码", 2);
			return ;
		} else if (StringUtil.isNullOrEmpty(pwd)) {
			ToastUtils.show(mAppContext, "密码不能为空", 2);
			return ;
		}else if (pwd.length() < 6 || pwd.length() > 16) {
			ToastUtils.show(mAppContext, "密码的长度在6到16个字之间", 2);
			return;
		} else if (!pwd.equals(pwdRe)) {
			ToastUtils.show(mAppContext, "两次输入的密码不一致", 2);
			return;
		}
		
		showProgreessDialog("数据提交中..");
		
		// Arguments go new password first, then old, matching doModifyPwd and MemberSvc.ModifyPwd.
		doModifyPwd(pwd,oldPwd);
	}
	
	
	/**
	 * The generated subclass runs this on a background thread and hands the result to
	 * doModifyPwdAsync on the UI thread.
	 */
	@Background
	void doModifyPwd(String pwd, String oldPwd) {
		APIResult<String> result = MemberSvc.ModifyPwd(mAppContext, pwd, oldPwd);
		doModifyPwdAsync(result);
	}
	
	@UiThread
	void doModifyPwdAsync(APIResult<String> result) {
		dismissProgressDialog();
		// Both outcomes show the server's Msg; only Code 0 closes the screen.
		if (result.Code != 0) {
			ToastUtils.show(mAppContext, result.Msg, 2);
		} else {
			showToast(result.Msg);
			finish();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the page-end and pause calls in onPause under the same page name.
		MobclickAgent.onPageStart("修改密码");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {	
		super.onPause();
		MobclickAgent.onPageEnd("修改密码");
		MobclickAgent.onPause(this);
	}
}
