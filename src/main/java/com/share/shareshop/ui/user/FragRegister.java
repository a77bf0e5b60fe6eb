/*
 * Drives a registration screen with phone, password, verification-code and shop-code fields. One
 * button requests a verification code for the phone number, and another checks every field before
 * a background Register call. Each request shows a progress dialog that its UI-thread callback
 * dismisses. On success, SetUserBean stores the new member in ShareCookie, sets login flags,
 * finishes the activity, refreshes the main screen's cart and opens the member's store page when
 * one is linked. A global-layout listener scrolls the form toward the password field, and
 * onDestroyView removes it.
 */
package com.share.shareshop.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppConfig;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.MemberModel;
import com.share.shareshop.adh.services.MemAccountSvc;
import com.share.shareshop.model.UserBean;
import com.share.shareshop.model.UserCountBean;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_register)
public class FragRegister extends BaseFragment {

	private View view;
	@ViewById(R.id.reg_et_tel)
	EditText telEt;
	@ViewById(R.id.reg_et_pwd)
	EditText pwdEt;
	@ViewById(R.id.reg_et_code)
	EditText codeEt;
	@ViewById(R.id.reg_sv_bg)
	ScrollView mSvBg;
	/**
	 * Set after a scroll for password focus, so later layout passes while that field stays focused
	 * do not scroll again. It is cleared whenever the phone or code field has focus.
	 */
	private boolean hasScroll = false;
	private OnGlobalLayoutListener mLayoutListener;
	private String tel, pwd, code, shopCode;
	/** 店铺代码 */
	@ViewById(R.id.et_register_code)
	EditText mShopCode;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_register, null);
		initTitle(view);
		titleTv.setText("注册");
		return view;
	}

	@AfterViews
	void setScrollView() {
		ViewTreeObserver vto = mSvBg.getViewTreeObserver();
		mLayoutListener = new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The fragment's views are released when they are destroyed.
				if (telEt == null) return;
				// 解决手机号和验证码的功能项被键盘遮挡
				if (telEt.isFocused() || codeEt.isFocused()) {
					// onSrollChange always measures the password field, so focusing the phone or
					// code field also scrolls toward the password field.
					onSrollChange();
					hasScroll = false;
				}
				// 解决初次测量注册层被键盘遮挡
				if (pwdEt.isFocused() && !hasScroll) {
					onSrollChange();
					hasScroll = true;
				}
			}
		};
		vto.addOnGlobalLayoutListener(mLayoutListener);
	}

	private void onSrollChange() {
		int[] location = new int[2];
		pwdEt.getLocationOnScreen(location);
		// The target is the password field's screen top minus the scroll view's height, clamped at
		// 0. For example, y=1000 with a height of 700 scrolls to 300, while y=500 gives -200, so
		// 0.
		int real = location[1] - mSvBg.getMeasuredHeight();
		if (real < 0) {
			real = 0;
		}
		mSvBg.smoothScrollTo(0, real);
	}

	@Click(R.id.reg_bt_code)
	void btnCodeClick() {
		// Only emptiness is checked here. The 11-digit format is checked only at submit, so any
		// non-empty text is sent when requesting a code.
		String tel = telEt.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(tel)) {
			ToastUtils.show(mAppContext, "请先输入手机号码", 2);
			return;
		}
		hideKeyBoard();
		showProgreessDialog("数据提交中..");
		sendCode(tel);
	}

	@Background
	void sendCode(String tell) {
		APIResult<String> result;
		result = MemAccountSvc.GetPhoneCode(mAppContext, tell);
		sendCodeAsync(result);
	}

	@UiThread
	void sendCodeAsync(APIResult<String> result) {
		dismissProgressDialog();
		int type = 2;
		if (result.Code == 0) {
			type = 1;
		}
		ToastUtils.show(mAppContext, result.Msg, type);
	}

	@Click(R.id.reg_bt_submit)
	void btnSubmitClick() {
		hideKeyBoard();
		tel = telEt.getText().toString().trim();
		pwd = pwdEt.getText().toString().trim();
		code = codeEt.getText().toString().trim();
		// The shop code is read but never checked, so an empty value is passed to Register as it
		// is.
		shopCode = mShopCode.getText().toString().trim();
		// 验证手机号码是否正确
		if (StringUtil.isNullOrEmpty(tel)) {
			ToastUtils.show(mAppContext, "请输入手机号码", 2);
			return;
		}
		if (!StringUtil.isDigit(tel) || tel.length() != 11) {
			ToastUtils.show(mAppContext, "手机号码输入有误", 2);
			return;
		}
		if (StringUtil.isNullOrEmpty(pwd)) {
			ToastUtils.show(mAppContext, "密码不能为空", 2);
			return;
		}
		// Length is counted after trimming, and 6 to 16 characters inclusive pass: a 5-character
		// or a 17-character password is rejected.
		if (pwd.length() < 6 || pwd.length() > 16) {
			ToastUtils.show(mAppContext, "密码的长度在6到16个字之间",
					2);
			return;
		}
		if (StringUtil.isNullOrEmpty(code)) {
			ToastUtils.show(mAppContext, "请先获取验证码", 2);
			return;
		}

		showProgreessDialog("数据提交中..");
		doSubmit(tel, pwd, code, shopCode);
	}

	@Background
	void doSubmit(String tel, String pwd, String code, String shopCode) {
		APIResult<MemberModel> result;
		// The city id saved in preferences is sent along with the form values.
		String cityId = PreferenceUtils.getCurrCityId(mAppContext);
		result = MemAccountSvc.Register(mAppContext, tel, pwd, shopCode, code,
				cityId);

		doSubmitAsync(result);
	}

	@UiThread
	void doSubmitAsync(APIResult<MemberModel> result) {
		dismissProgressDialog();
		// A non-zero code only shows the server's message and leaves the form open for another
		// try.
		if (result.Code != 0) {
			ToastUtils.show(mAppContext, result.Msg, 2);
		} else {
			showToast("恭喜注册成功！");

			SetUserBean(result, true);

		}
	}

	/**
	 * 存用户信息和跳转
	 */
	public void SetUserBean(APIResult<MemberModel> result, Boolean isfinish) {
		// pwd is the field filled in btnSubmitClick rather than a value from the result, so this
		// method relies on that click having run first.
		MemberModel member = result.Data;
		// 记录登录用户信息, 会员名，密码，手机号码，用户ID
		UserBean user = new UserBean();
		user.setPwd(pwd);
		user.setTokenKey(member.tokenKey);
		user.setUHeadImg(member.UHeadImg);
		user.setUName(member.UName);
		user.setUPhone(member.UPhone);
		user.setUserId(member.UserId);

		ShareCookie.setUserBean(user);

		// 会员计数信息
		UserCountBean bean = new UserCountBean();
		bean.setCollCount(String.valueOf(member.CollectCount));
		bean.setMsgCount(String.valueOf(member.MsgCount));
		bean.setOrderCount(String.valueOf(member.OrderCount));
		bean.setRoomCount(String.valueOf(member.RoomCount));
		bean.setUAllPoint(String.valueOf(member.UAllPoint));

		// 注册登陆成功，给出提示
		showToast("登录成功！");
		// 更新购物车数量
		if (isfinish) {
			// The activity is finished first, and then the cart view and cart count are refreshed
			// through ActyMain's instance.
			mActivity.finish();
			// 刷新购物车
			ActyMain.getInstance().getShopCartFrag().refreshView();
			ActyMain.getInstance().showCartNumberAsync();
		}
		// 调转到店铺详细页
		if (isfinish && StringUtil.isNullOrEmpty(member.ShopId)) {
		} else if (isfinish) {
			Intent intent = new Intent(AppConfig.LoginBoradAction);
			intent.putExtra("type", "login");
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					intent);
			ActyJump.startStoreDetail(mAppContext, member.ShopId);
		}
		// Cookie标记为通过地图情况下注册的
		ShareCookie.setFromMap(true);
		// 设置登录认证标识
		ShareCookie.setLoginAuth(true);
		// 设置当用户登录后调用刷新图片的方法
		ShareCookie.isLoginedGetAdv = true;

	}

	private void hideKeyBoard() {
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) mAppContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroyView() {
		if (mSvBg != null && mLayoutListener != null) {
			ViewTreeObserver vto = mSvBg.getViewTreeObserver();
			// Removal is attempted only on a live observer. The field is then nulled, so a
			// repeated onDestroyView does nothing.
			if (vto.isAlive()) {
				vto.removeGlobalOnLayoutListener(mLayoutListener);
			}
			mLayoutListener = null;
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

		MobclickAgent.onPageStart("注册");
		// Besides page timing, each resume also records a click event.
		MobclickAgent.onEvent(mActivity, "click_register_register");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册");
	}
}
