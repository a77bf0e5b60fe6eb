/*
 * Drives a password-recovery screen. A click handler checks the phone number typed into one field,
 * shows a progress dialog and hands the number to a background request. The result comes back on
 * the UI thread, which closes the dialog and shows the server's message. A global-layout listener
 * on the scroll view keeps the phone field in view when the layout changes, and onDestroyView
 * removes it. Resume and pause report page start and end to analytics under the same page name.
 */
package com.share.shareshop.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.MemAccountSvc;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_pwd_find)
public class FragPwdFind extends BaseFragment {
	private View view;
	private String tel;
	@ViewById(R.id.user_pwd_find_et_tel)
	EditText telEt;
	@ViewById(R.id.user_pwd_find_sv)
	ScrollView mScrollView;
	private ShareBaseFragActivityCommon baseActivity;
	private OnGlobalLayoutListener mLayoutListener;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root view.
		view = inflater.inflate(R.layout.frag_pwd_find, null);
		initTitle(view);
		titleTv.setText("找回密码");
		return view;
	}

	@AfterViews
	void initView() {
		baseActivity = (ShareBaseFragActivityCommon) getActivity();
		ViewTreeObserver vto = mScrollView.getViewTreeObserver();
		// This listener stays until the views are destroyed, so it runs on every layout pass,
		// including the one after the soft keyboard resizes the window.
		vto.addOnGlobalLayoutListener(mLayoutListener = new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The fragment's views are released when they are destroyed.
				if (telEt == null) return;
				if (telEt.isFocused()) {
					int[] location = new int[2];
					telEt.getLocationOnScreen(location);
					// The target is the field's screen top minus the scroll view's height, clamped
					// at 0. A field at y=900 in a 600-tall view scrolls to 300; one at y=400 gives
					// -200, so 0.
					int real = location[1] - mScrollView.getMeasuredHeight();
					if (real < 0) {
						real = 0;
					}
					mScrollView.smoothScrollTo(0, real);
				}
			}
		});
	}

	@Click(R.id.user_pwd_find_bt)
	void click() {
		hideKeyBoard();
		// Trimming keeps leading or trailing spaces from counting as input or from failing the
		// digit check.
		tel = telEt.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(tel)) {
			ToastUtils.show(mAppContext, "亲，请输入手机号码", 2);
			return;
		}
		// Only exactly 11 digits pass, so 12 digits or any letter is rejected before a request is
		// made.
		if (!StringUtil.isDigit(tel) || tel.length() != 11) {
			ToastUtils.show(mAppContext, "亲，手机号码输入有误",
					2);
			return;
		}

		showProgreessDialog();
		findPasswordAsync(tel);
	}

	/**
	 * AndroidAnnotations runs this off the UI thread, so the blocking service call happens here
	 * and its result is passed to findPasswordCallBack.
	 */
	@Background
	void findPasswordAsync(String tel) {
		APIResult<String> result;
		result = MemAccountSvc.FindPassword(mAppContext, tel);
		findPasswordCallBack(result);
	}

	@UiThread
	void findPasswordCallBack(APIResult<String> result) {
		dismissProgressDialog();
		// Result code 0 selects toast type 1 and any other code keeps type 2; the text comes from
		// the server in both cases.
		int type = 2;
		if (result.Code == 0) {
			type = 1;
		}
		ToastUtils.show(mAppContext, result.Msg, type);
	}

	private void hideKeyBoard() {
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) baseActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onDestroyView() {
		// Either may be null if the views were never bound or the listener was never set.
		if (mScrollView != null && mLayoutListener != null) {
			mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideKeyBoard();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("找回密码");
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找回密码");
	}
}
