/*
 * Runs the phone-and-password login screen and receives third-party login results. doLogin checks
 * the input, then loginAsync or thirdLoginAsync calls MemAccountSvc on a worker thread and posts
 * the result to mHandler by message code. On success SetUserBean stores the user in ShareCookie,
 * closes the activity and refreshes ActyMain. ShareSDK is started in onCreateView and stopped in
 * onDestroy, so both calls use the same activity held in mContext. A second Handler.Callback path,
 * handleMessage, shows authorization and login toasts keyed by the MSG_* constants.
 */
package com.share.shareshop.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.MemberModel;
import com.share.shareshop.adh.services.MemAccountSvc;
import com.share.shareshop.model.UserBean;
import com.share.shareshop.model.UserCountBean;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FragLogin extends BaseFragment implements View.OnClickListener, Handler.Callback {

	/**
	 * The host activity, cast in onCreateView; it must be a ShareBaseFragActivityCommon or the
	 * cast throws.
	 */
	private ShareBaseFragActivityCommon mContext;
	/**
	 * Worker thread shared by both login paths, so starting either path interrupts and replaces
	 * the one already running.
	 */
	private Thread mTrdLogin = null;

	private EditText mEtUserName;
	private EditText mEtPwd;
	private Button mBtnLogin;
	private TextView mTvPwdForget;
	/**
	 * Codes read only by handleMessage; mHandler uses its own literal codes (0, 10, 20, 21, 22),
	 * which overlap these values but go to a different handler.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private String mUserName;
	private String mPwd;

	private View view;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Set before initView, because the click listeners and the toasts rely on mContext.
		mContext = (ShareBaseFragActivityCommon) this.getActivity();
		view = inflater.inflate(R.layout.frag_login, null);
		initView(view);

		ShareSDK.initSDK(mContext);
		return view;
	}

	private RelativeLayout mRelativeLayout;
	private ScrollView mScrollView;

	private void initView(View view) {
		initTitle(view);
		titleTv.setText("登录");

		mEtUserName = (EditText) view.findViewById(R.id.et_tel);
		mEtPwd = (EditText) view.findViewById(R.id.et_pwd);
		mBtnLogin = (Button) view.findViewById(R.id.btn_login);

		titleRightImg.setText("注册");
		titleRightImg.setVisibility(View.VISIBLE);
		titleRightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "click_login_register");
				hideKeyBoard();
				mContext.changeFragmentByAnim(new FragRegister_(), true);
			}
		});

		mTvPwdForget = (TextView) view.findViewById(R.id.tv_pwd_forget);

		mBtnLogin.setOnClickListener(this);
		mTvPwdForget.setOnClickListener(this);

		// Design size used to scale heights: a 720-wide page, 960 high for the content and 160 for
		// the header.
		int width = 720;
		int height = 960;
		int contentHeight = 160;
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.user_login_rlt_full);

		// 内容区至少占满标题栏以下的屏幕高度
		int cHeight = ImgSize.GetHeight(width, height);
		// cHeight becomes the larger of the scaled content height and the screen height minus the
		// scaled header; e.g. with 1200 scaled and a 1920 screen minus 300, the height is 1620.
		int tHeight = ImgSize.GetHeight(width, contentHeight);
		int temp = AppContext.SCREEN_HEIGHT - tHeight;
		if (cHeight < temp) {
			cHeight = temp;
		}
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) mRelativeLayout
				.getLayoutParams();
		mParams.height = cHeight;

		mScrollView = (ScrollView) view.findViewById(R.id.login_scroller);
		ViewTreeObserver vto = mScrollView.getViewTreeObserver();
		// Runs on every layout pass, including keyboard open and close, so the form is scrolled to
		// keep the password field in view.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// While the user name has focus the scroll repeats and the flag resets, so the
				// next move to the password field scrolls once more.
				if (mEtUserName.isFocused()) {
					onSrollChange();
					hasScroll = false;
				}
				// hasScroll limits the password-focus scroll to one per focus change, so later
				// layout passes do not scroll it again.
				if (mEtPwd.isFocused() && !hasScroll) {
					onSrollChange();
					hasScroll = true;
				}
			}

		});
	}

	private boolean hasScroll = false;

	private void onSrollChange() {

		int[] etPwd = new int[2];
		mEtPwd.getLocationOnScreen(etPwd);
		// Scrolls by how far the password field's screen top lies below the scroll view's height;
		// e.g. a field at 1400 in a 1000-high view scrolls to 400, and one at 600 gives a negative
		// value, so it stays at 0.
		int y = etPwd[1] - mScrollView.getMeasuredHeight();
		if (y < 0)
			y = 0;
		Log.i("mScrollView", "etPwd:" + etPwd[1] + "  measureheight:"
				+ mScrollView.getMeasuredHeight());
		mScrollView.smoothScrollTo(0, y);

	}

	@Override
	public void onResume() {
		super.onResume();

		UserBean bean = ShareCookie.getUserBean();
		String uname = bean.getUPhone();
		String pwd = bean.getPwd();

		// Restores the saved phone every time; the saved password is filled in only when
		// auto-login is on.
		if (!StringUtil.isNullOrEmpty(uname))
			mEtUserName.setText(uname);
		if (ShareCookie.isAutoLogin() && !StringUtil.isNullOrEmpty(pwd))
			mEtPwd.setText(bean.getPwd());
		MobclickAgent.onPageStart("登录");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录");
	}

	@Override
	public synchronized void onClick(View v) {
		hideKeyBoard();
		switch (v.getId()) {

		case R.id.tv_pwd_forget: // 密码找回
			mContext.changeFragmentByAnim(new FragPwdFind_(), true);
			break;
		case R.id.btn_login: // 登录
			doLogin();
			break;

		default:
			break;
		}
	}

	// 执行登录
	private void doLogin() {
		// Checks run in order: user name empty, then digits only and exactly 11 characters, then
		// password empty. For example, a 10-digit "1380013800" gives the wrong-user-name toast.
		mUserName = mEtUserName.getText().toString().trim();
		mPwd = mEtPwd.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(mUserName))
			ToastUtils.show(mAppContext, "请输入用户名", 2);
		else if (StringUtil.isDigit(mUserName) == false
				|| mUserName.length() != 11)
			ToastUtils.show(mAppContext, "用户名有误", 2);
		else {
			if (StringUtil.isNullOrEmpty(mPwd))
				ToastUtils.show(mAppContext, "请输入密码", 2);
			else {
				loginAsync(mUserName, mPwd);
			}
		}

	}

	// 异步登录结果处理
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Every message first dismisses the progress dialog that loginAsync or thirdLoginAsync
		// opened. Code 10 is a password-login result, 20 and 21 start a third-party login with
		// type name "1" or "2", and 22 is a third-party result.
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg.what == 10) {
				SetLoginUserInfo(msg);
			}
			// 第三方登录
			else if (msg.what == 20) {
				thirdLoginAsync(2, "1", (String) msg.obj, 1);
			}
			// 第三方登录
			else if (msg.what == 21) {
				thirdLoginAsync(2, "2", (String) msg.obj, 1);
			}
			// 第三方登录返回
			else if (msg.what == 22) {
				SetThriedLoginUserInfo(msg);
			} else if (msg.what == 0) {
				JSONObject info = (JSONObject) msg.obj;
				if (info.has("nickname")) {
					try {
						showToast(info.getString("nickname"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			else if (msg.what == 1) {
			}
		}

		// 普通登录处理
		private void SetLoginUserInfo(Message msg) {
			@SuppressWarnings("unchecked")
			APIResult<MemberModel> loginResult = (APIResult<MemberModel>) msg.obj;
			// Code 0 means success; any other code shows the server's Msg.
			if (loginResult.Code != 0) {
				ToastUtils.show(mContext, loginResult.Msg, 2);
			} else {
				// The login broadcast carries type "login", which the MSG_LOGIN broadcast in
				// handleMessage lacks.
				Intent intent = new Intent(AppConfig.LoginBoradAction);
				intent.putExtra("type", "login");
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
						intent);
				SetUserBean(loginResult);
			}
		}

		private void SetUserBean(APIResult<MemberModel> loginResult) {
			MemberModel model = loginResult.Data;
			if (model == null) {
				showToast("登录失败");
			} else {
				UserBean userBean = new UserBean();
				// The stored password is read from the input field, not from the server result.
				userBean.setPwd(mEtPwd.getText().toString().trim());
				userBean.setTokenKey(model.tokenKey);
				userBean.setUHeadImg(model.UHeadImg);
				userBean.setUName(model.UName);
				userBean.setUPhone(model.UPhone);
				userBean.setUserId(model.UserId);
				ShareCookie.setUserBean(userBean);

				UserCountBean userCountBean = new UserCountBean();
				userCountBean.setCollCount(String.valueOf(model.CollectCount));
				userCountBean.setMsgCount(String.valueOf(model.MsgCount));
				userCountBean.setOrderCount(String.valueOf(model.OrderCount));
				userCountBean.setRoomCount(String.valueOf(model.RoomCount));
				userCountBean.setUAllPoint(String.valueOf(model.UAllPoint));

				showToast("登录成功！");
				// The host activity is finished first, then ActyMain's cart and cart count are
				// refreshed through its static instance.
				mContext.finish();

				ActyMain.getInstance().getShopCartFrag().refreshView();
				ShareCookie.setFromMap(true);
				ShareCookie.setLoginAuth(true);
				ActyMain.getInstance().showCartNumberAsync();

				ShareCookie.isLoginedGetAdv = true;
			}
		}

		/**
		 * @Description: 第三方登录接口返回处理
		 * @param msg
		 *            服务器返回信息
		 */
		@SuppressWarnings("unchecked")
		private void SetThriedLoginUserInfo(Message msg) {
			APIResult<MemberModel> loginResult = (APIResult<MemberModel>) msg.obj;
			// Code 2 means the third-party account is not yet bound: FragBind receives the Bundle
			// built in thirdLoginAsync, with "token" and "type".
			if (loginResult.Code == 2) {
				// 跳转绑定页面
				AppContext.showToast(loginResult.Msg);
				FragBind fragmentBind = new FragBind();
				fragmentBind.setArguments(msg.getData());
				mContext.changeFragmentByAnim(fragmentBind, true);
			} else if (loginResult.Code != 0) {
				ToastUtils.show(mContext, loginResult.Msg, 2);
			} else {
				SetUserBean(loginResult);
			}
		}
	};

	/**
	 * 登录
	 * 
	 * @param phone
	 *            用户名
	 * @param pwd
	 *            密码
	 */
	private void loginAsync(final String phone, final String pwd) {
		// The dialog opened here is closed in mHandler when the result message arrives.
		this.showProgreessDialog("数据提交中..");
		try {
			// 关闭上一次线程
			if (null != mTrdLogin) {
				// Interrupting only signals the old thread; clearing the field lets the new thread
				// take its place.
				mTrdLogin.interrupt();
				mTrdLogin = null;
			}

			mTrdLogin = new Thread() {
				@Override
				public void run() {
					// Blocking network call on the worker thread; the result goes back as code 10
					// so mHandler handles it on the thread that created the handler.
					APIResult<MemberModel> br = MemAccountSvc.Login(mAppContext,
							phone, pwd);

					// 更新用户信息
					Message msg = Message.obtain();
					msg.obj = br;
					msg.what = 10;
					mHandler.sendMessage(msg);
				}
			};
			mTrdLogin.start();
		} catch (Exception e) {
			com.share.uitool.base.Log.e("LoginFragment", e);
		}
	}

	/**
	 * 第三方号登陆
	 * 
	 * @param TName
	 *            第三方名称
	 * @param TUID
	 *            第三方用户标识
	 */
	private void thirdLoginAsync(final int type, final String TName,
			final String TUID, final int Double) {
		this.showProgreessDialog("数据提交中..");
		try {
			// 关闭上一次线程
			if (null != mTrdLogin) {
				mTrdLogin.interrupt();
				mTrdLogin = null;
			}

			mTrdLogin = new Thread() {
				@Override
				public void run() {
					// The last two arguments are passed as empty strings; TUID and TName also go
					// into the message data for the bind page.
					APIResult<MemberModel> br = MemAccountSvc.ThirdLogin(
							mAppContext, type, TName, TUID, Double, "", "");
					Message msg = Message.obtain();
					msg.obj = br;
					msg.what = 22;
					Bundle data = new Bundle();
					data.putString("token", TUID);
					data.putString("type", TName);
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			};
			mTrdLogin.start();
		} catch (Exception e) {
			com.share.uitool.base.Log.e("LoginFragment", e);
		}
	}

	// 授权及登录状态提示
	@Override
	public boolean handleMessage(Message msg) {
		String text;
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			ToastUtils.show(mContext, R.string.userid_found);
		}
			break;
		case MSG_LOGIN: {
			// The text is formatted with msg.obj as its argument, and a login broadcast is then
			// sent with no "type" extra.
			text = getString(R.string.logining, msg.obj);
			ToastUtils.show(mContext, text);
			Intent intent = new Intent(AppConfig.LoginBoradAction);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					intent);
		}
			break;
		case MSG_AUTH_CANCEL: {
			// 取消授权
			ToastUtils.show(mContext, R.string.auth_cancel, 3);
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			ToastUtils.show(mContext, R.string.auth_error, 2);
		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 授权成功
			ToastUtils.show(mContext, R.string.auth_complete);
		}
			break;
		}
		// Returning false leaves the message unmarked as handled.
		return false;
	}

	// 停止SDK
	@Override
	public void onDestroy() {
		// Stops the SDK before the superclass teardown, pairing with initSDK in onCreateView.
		ShareSDK.stopSDK(mContext);
		super.onDestroy();
	}

	private void hideKeyBoard() {
		// With no focused view there is no window token, so nothing is hidden.
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(ActyMain.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
	}
}
