/*
 * Links a third-party login, identified by the "token" and "type" fragment arguments, to a phone
 * and password the user enters. A click validates the two fields and starts a background thread
 * that calls MemAccountSvc.ThirdLogin. The result is posted as a message to mHandler, which runs
 * its branches on the thread that created the fragment. Depending on the result code, mHandler
 * reopens this form, shows the error, or stores the logged-in user and closes the host activity.
 */
package com.share.shareshop.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.MemberModel;
import com.share.shareshop.adh.services.MemAccountSvc;
import com.share.shareshop.model.UserBean;
import com.share.shareshop.model.UserCountBean;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 第三方登录账号绑定
 */
public class FragBind extends BaseFragment implements View.OnClickListener {

	private ShareBaseFragActivityCommon mContext;
	/**
	 * Holds the latest bind thread, so a repeated click can interrupt the previous one before
	 * starting another.
	 */
	private Thread mTrdBind = null;
	/**
	 * Filled from the arguments in initView, then reused for the request and when the form is
	 * rebuilt.
	 */
	private String method, token;

	private EditText mEtCard, mEtPwd;
	private Button mBtnBind;

	private ShareBaseFragActivityCommon baseActivity;
	private View view;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = (ShareBaseFragActivityCommon) getActivity();
		baseActivity = (ShareBaseFragActivityCommon) getActivity();
		view = inflater.inflate(R.layout.frag_bind, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		initTitle(view);
		this.titleTv.setText("账号绑定");
		token = getArguments().getString("token");
		method = getArguments().getString("type");
		mEtCard = (EditText) view.findViewById(R.id.et_tel);
		mEtPwd = (EditText) view.findViewById(R.id.et_pwd);
		mBtnBind = (Button) view.findViewById(R.id.btn_submit);
		mBtnBind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			hideKeyBoard();
			String card = mEtCard.getText().toString().trim();
			String pwd = mEtPwd.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(card)) {
				showToast("请先输入手机号");
				return;
			}
			if (StringUtil.isNullOrEmpty(pwd)) {
				showToast("请先输入密码");
				return;
			}

			// The same trimmed phone text is passed as both the card number and the phone.
			thirdLoginAsync(card, pwd, method, card);
			break;
		}
	}

	private void thirdLoginAsync(final String cardno, final String pwd, final String method, final String phone) {
		showProgreessDialog("数据提交中..");
		try {
			// Interrupts and drops any earlier bind thread before starting the new one.
			if (mTrdBind != null) {
				mTrdBind.interrupt();
				mTrdBind = null;
			}
			mTrdBind = new Thread() {
				public void run() {
					APIResult<MemberModel> loginResult = MemAccountSvc.ThirdLogin(mAppContext, 2, method, token, 2, phone, pwd);
					Message msg = Message.obtain();
					msg.obj = loginResult;
					// Message code 22 is the only one mHandler's switch acts on.
					msg.what = 22;
					mHandler.sendMessage(msg);
				}
			};
			mTrdBind.start();
		} catch (Exception e) {
			Log.e("LoginFragment", e);
		}
	}

	/**
	 * Every message first dismisses the progress dialog shown by thirdLoginAsync, even ones it
	 * otherwise ignores.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 22:// "三方登录"后
				SetThriedLoginUserInfo(msg);
				break;
			default:
				break;
			}
		}

		private void SetThriedLoginUserInfo(Message msg) {
			@SuppressWarnings("unchecked")
			APIResult<MemberModel> result = (APIResult<MemberModel>) msg.obj;
			// Result code 2 shows the server message and swaps in a fresh FragBind with the same
			// token and type, giving the user an empty form to retry.
			if (result.Code == 2) {
				AppContext.showToast(result.Msg);
				FragBind frag = new FragBind();
				Bundle args = new Bundle();
				args.putString("token", token);
				args.putString("type", method);
				frag.setArguments(args);
				mContext.changeFragmentByAnim(frag, true);
			} else if (result.Code != 0) {
				ToastUtils.show(mContext, result.Msg, 2);
			} else {
				SetUserBean(result);
			}
		}

		private void SetUserBean(APIResult<MemberModel> result) {
			MemberModel member = result.Data;
			UserBean user = new UserBean();
			// The password is read from the field when the reply arrives, not captured when the
			// request was sent.
			user.setPwd(mEtPwd.getText().toString().trim());
			user.setTokenKey(member.tokenKey);
			user.setUHeadImg(member.UHeadImg);
			user.setUName(member.UName);
			user.setUPhone(member.UPhone);
			user.setUserId(member.UserId);
			ShareCookie.setUserBean(user);

			// Counts are copied from the member as strings, e.g. an OrderCount of 3 becomes "3".
			UserCountBean count = new UserCountBean();
			count.setCollCount(String.valueOf(member.CollectCount));
			count.setMsgCount(String.valueOf(member.MsgCount));
			count.setOrderCount(String.valueOf(member.OrderCount));
			count.setRoomCount(String.valueOf(member.RoomCount));
			count.setUAllPoint(String.valueOf(member.UAllPoint));
			showToast("登录成功！");
			// After closing the host activity, ActyMain is refreshed, the login flags are set and
			// a cart count update is started.
			mContext.finish();
			ActyMain.getInstance().getShopCartFrag().refreshView();
			ShareCookie.setFromMap(true);
			ShareCookie.setLoginAuth(true);
			ActyMain.getInstance().showCartNumberAsync();
			ShareCookie.isLoginedGetAdv = true;
		}
	};

	private void hideKeyBoard() {
		if (getActivity().getCurrentFocus() != null) {
			((InputMethodManager) baseActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("绑定第三方登录");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("绑定第三方登录");
	}

}
