/*
 * Hosts a phone-number registration form inside a scroll view and runs its two server calls off
 * the UI thread. The verify button and the register button each validate the trimmed field values,
 * keep them in shared fields, show the shared progress dialog and start a worker thread. The
 * thread calls MemAccountSvc and posts the APIResult to a Handler, which dismisses the dialog and
 * toasts the outcome. A successful registration, or the go-home button, marks the guide as seen,
 * records the app version code, opens ActyMain and finishes the hosting Activity. A global-layout
 * listener scrolls the form so the password field stays in view while the fields are edited.
 */
package com.share.shareshop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velrotor.tools.util.PackageUtils;
import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomProgressDialog;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.MemberModel;
import com.share.shareshop.adh.services.MemAccountSvc;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.user.FragRegister;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.StringUtil;

/******************************
 * 
 * 注册页面
 * 
 ******************************/
public class FocusView extends LinearLayout {
	private ScrollView mScrollSclVi = null;
	private EditText etPhone = null;
	private Button bGetVerify = null;
	private EditText etVerify = null;
	private EditText etPassWord = null;
	private EditText etCode = null;
	private Button bRegister = null;
	private Button bGoHome = null;

	private Thread threadGetVerify = null;
	private Thread threadRegister = null;

	private CustomProgressDialog pDialog;

	private String phone = "";
	private String verify = "";
	private String passWord = "";
	private String code = "";

	private View mLayout = null;
	private Context mContext = null;
	private AppContext mAppContext = null;
	private Activity mActivity = null;
	/**
	 * Set once the password field has triggered a scroll, so later layout passes with the same
	 * focus do not scroll again; cleared whenever the phone or verify field is focused.
	 */
	private boolean hasScroll = false;

	public FocusView(Context context) {
		super(context);
		initView(context);
	}

	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	private void initView(Context context) {
		mContext = context;
		mAppContext = (AppContext) context.getApplicationContext();
		// The view must be inflated with an Activity context, because the success paths start
		// ActyMain from it and finish it.
		mActivity = (Activity) context;
		mLayout = LayoutInflater.from(context).inflate(R.layout.uc_focus, this);
		mScrollSclVi = (ScrollView) findViewById(R.id.sclVi_focus_scroll);
		etPhone = (EditText) findViewById(R.id.et_focus_phone);
		bGetVerify = (Button) findViewById(R.id.ib_focus_getverify);
		bGetVerify.setOnClickListener(getVerifyListener);
		etVerify = (EditText) findViewById(R.id.et_focus_verify);
		etPassWord = (EditText) findViewById(R.id.et_focus_password);
		etCode = (EditText) findViewById(R.id.et_focus_code);
		bRegister = (Button) findViewById(R.id.btn_focus_register);
		bRegister.setOnClickListener(registerListener);
		bGoHome = (Button) findViewById(R.id.btn_focus_go);
		bGoHome.setOnClickListener(goHomeListener);

		ViewTreeObserver vto = mScrollSclVi.getViewTreeObserver();
		// Runs on every layout pass of the scroll view, for example when the soft keyboard resizes
		// the window.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// With the phone or verify field focused the form scrolls on every pass; focusing
				// the code field scrolls nothing.
				if (etPhone.isFocused() || etVerify.isFocused()) {
					onSrollChange();
					hasScroll = false;
				}
				if (etPassWord.isFocused()) {
					if (!hasScroll) {
						onSrollChange();
						hasScroll = true;
					}
				}
			}
		});
	}

	private void onSrollChange() {
		int[] location = new int[2];
		etPassWord.getLocationOnScreen(location);
		// Scrolls by how far the password field's screen Y lies past the scroll view's height,
		// clamped at zero: a field at y=900 in a 600-pixel view scrolls to 300, while a field at
		// y=400 gives -200 and stays at 0.
		int offset = location[1] - mScrollSclVi.getMeasuredHeight();
		if (offset < 0)
			offset = 0;
		mScrollSclVi.smoothScrollTo(0, offset);

	}

	/************************** 获取验证码 ************************/
	private View.OnClickListener getVerifyListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			bGetVerify.setTextColor(mContext.getResources().getColor(
					R.color.focus_getverify));
			// Same phone rule as registration: non-empty, digits only, length 6 to 15 inclusive;
			// "12345" is rejected as too short.
			phone = etPhone.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(phone)) {
				ToastUtils.show(mContext, "手机号码不能为空！", 2);
			} else if (!StringUtil.isDigit(phone) || phone.length() > 15
					|| phone.length() < 6) {
				ToastUtils.show(mContext, "手机号码不正确！", 2);
			} else {
				getVerifyAsync();// 获取验证码
			}
		}
	};
	private Handler getVerifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg == null || msg.obj == null)
				return;
			@SuppressWarnings("unchecked")
			APIResult<String> result = (APIResult<String>) msg.obj;

			int type = 2;
			// Code 0 means success and gives toast type 1; any other code shows the server message
			// with type 2.
			if (result.Code == 0)
				type = 1;
			ToastUtils.show(mContext, result.Msg, type);

		}
	};

	/******************************* 注册 ********************************/
	/** Leaves the guide without registering, as a registration does. */
	private View.OnClickListener goHomeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same order as the success path of registerHandler: guided flag, start the main
			// screen, store the version code, then finish.
			PreferenceUtils.setGuided(mContext);
			mActivity.startActivity(new Intent(mActivity, ActyMain.class));
			PreferenceUtils.setVersionCode(mAppContext, PackageUtils.getAppVersionCode(mAppContext));
			mActivity.finish();
		}
	};

	private View.OnClickListener registerListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The values are kept in fields because the worker thread in registerAsync reads them
			// after this listener returns.
			phone = etPhone.getText().toString().trim();
			verify = etVerify.getText().toString().trim();
			passWord = etPassWord.getText().toString().trim();
			code = etCode.getText().toString().trim();

			// Checks run in order and only the first failure is shown; the code field is never
			// checked and may be empty.
			if (StringUtil.isNullOrEmpty(phone)) {
				ToastUtils.show(mContext, "手机号码不能为空！", 2);
			} else if (!StringUtil.isDigit(phone) || phone.length() > 15
					|| phone.length() < 6) {
				ToastUtils.show(mContext, "手机号码不正确！", 2);
			} else if (StringUtil.isNullOrEmpty(verify)) {
				ToastUtils.show(mContext, "验证码不能为空！", 2);
			} else if (StringUtil.isNullOrEmpty(passWord)) {
				ToastUtils.show(mContext, "密码不能为空！", 2);
			} else if (passWord.length() < 6 || passWord.length() > 16) {
				ToastUtils.show(mContext, "密码的长度在6到16个字之间！", 2);
			} else {
				registerAsync();
			}
		}
	};

	private Handler registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg == null || msg.obj == null)
				return;
			@SuppressWarnings("unchecked")
			APIResult<MemberModel> result = (APIResult<MemberModel>) msg.obj;
			// On success result.Data is read for ShopId, so a Code 0 reply is expected to carry
			// the member.
			if (result.Code != 0)
				ToastUtils.show(mContext, result.Msg, 2);
			else {
				ToastUtils.show(mContext, "恭喜注册成功！", 1);
				FragRegister mFragRegister = new FragRegister();
				mFragRegister.SetUserBean(result, false);
				PreferenceUtils.setGuided(mContext);// 标记已经启动过
				Intent intent = new Intent(mActivity, ActyMain.class);
				mActivity.startActivity(intent);

				// A member with a shop also gets its store detail screen opened after ActyMain.
				if (!StringUtil.isNullOrEmpty(result.Data.ShopId))// 增加商铺逻辑
					ActyJump.startStoreDetail(mAppContext, result.Data.ShopId);

				int currentVersion = PackageUtils
						.getAppVersionCode(mAppContext);
				PreferenceUtils.setVersionCode(mAppContext, currentVersion);// 记录本版本
				mActivity.finish();
			}
		}
	};

	/************************** 自定义方法 ***************************/
	/************************* 获取验证码 **************************/
	private void getVerifyAsync() {
		// The dialog is shown before the thread starts; the handler dismisses it first, then
		// returns early without a toast when the message carries no result.
		showProgreessDialog();
		// Any earlier request thread is interrupted and its reference dropped, so the field holds
		// only the newest thread.
		if (threadGetVerify != null) {
			threadGetVerify.interrupt();
			threadGetVerify = null;
		}
		threadGetVerify = new Thread() {
			@Override
			public void run() {
				APIResult<String> result = MemAccountSvc.GetPhoneCode(
						mAppContext, phone);
				Message msg = Message.obtain();
				msg.obj = result;
				// The Handler was created on the thread that built the view, so handleMessage runs
				// there and not on this worker.
				getVerifyHandler.sendMessage(msg);
			}

		};
		threadGetVerify.start();
	}

	/******************************* 注册 *********************************/
	private void registerAsync() {
		showProgreessDialog();
		if (threadRegister != null) {
			threadRegister.interrupt();
			threadRegister = null;
		}
		threadRegister = new Thread() {
			@Override
			public void run() {
				// The city id is read from preferences at request time and sent with the phone,
				// password, code and verify values.
				String cityId = PreferenceUtils.getCurrCityId(mContext);
				APIResult<MemberModel> result = MemAccountSvc.Register(
						mAppContext, phone, passWord, code, verify, cityId);
				Message msg = Message.obtain();
				msg.obj = result;
				registerHandler.sendMessage(msg);
			}

		};
		threadRegister.start();
	}

	/** 显示进度对话框 */
	public void showProgreessDialog(String msg) {
		// One dialog is created lazily and reused; its message is replaced on each call.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(mContext);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage(msg);
		}
		pDialog.setMessage(msg);
		pDialog.show();
	}

	public void showProgreessDialog() {
		showProgreessDialog("数据加载中...");
	}

	/** 关闭进度对话框 */
	public void dismissProgressDialog() {
		// Does nothing if no dialog has been created yet.
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

}
