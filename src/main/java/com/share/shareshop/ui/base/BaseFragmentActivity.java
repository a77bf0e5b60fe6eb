/*
 * Base FragmentActivity for the app. Each instance is added to AppManager on create and passed to
 * its finishActivity on destroy. It reports resume and pause to StatService and finishes itself
 * when a package-scoped ExitApplication broadcast arrives. It also offers one reused progress
 * dialog, toast and login helpers, and loading and error placeholders. Unlike the fragment
 * version, the placeholder methods do not use their view argument; they work on views cached by
 * initLoadView, so initLoadView must run after setContentView and before any init or hide call.
 */
package com.share.shareshop.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomProgressDialog;
import com.baidu.mobstat.StatService;
import com.share.shareshop.AppContext;
import com.share.shareshop.AppManager;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.model.UserBean;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

/**
 * FragmentActivity基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	private boolean mCallDestroyMethod = true;

	/**
	 * 管理控制对象
	 */
	private AppManager appManager;

	/**
	 * 应用程序全局对象
	 */
	protected AppContext mAppContext = null;

	/**
	 * 系统图片Bitmap对象列表
	 */
	public ArrayList<Bitmap> mLstBitmaps = null;

	/**
	 * 接收退出应用广播的BroadcastReceiver对象
	 */
	private BroadcastReceiver mExitBroadcastReceiver;

	/**
	 * 标识当前Activity的Tag
	 */
	private String currentTag;

	/**
	 * Self-reference passed to AppManager.finishActivity in onDestroy, then cleared.
	 */
	protected BaseFragmentActivity acty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast requires the application class to be AppContext.
		mAppContext = ((AppContext) getApplicationContext());
		appManager = AppManager.getAppManager();
		// Paired with appManager.finishActivity(acty) in onDestroy.
		appManager.addActivity(this);
		this.acty = this;
		ImageLoaderUtils.clearMemoryCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);

		// The receiver is created and registered once per instance, on the first resume. It stays
		// registered while paused, so an exit broadcast also finishes Activities in the background
		// until onDestroy unregisters it.
		if (mExitBroadcastReceiver == null) {
			mExitBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onFinish();
				}
			};
			IntentFilter filter = new IntentFilter();
			// The action is the runtime package name followed by ".ExitApplication", so it only
			// matches that exact action.
			filter.addAction(getApplicationContext().getPackageName() + ".ExitApplication");
			registerReceiver(mExitBroadcastReceiver, filter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The null check covers an Activity destroyed before its first onResume, when no receiver
		// was registered.
		if (mExitBroadcastReceiver != null) {
			unregisterReceiver(mExitBroadcastReceiver);
		}
		super.onDestroy();
		// Dismisses a dialog that is still showing so its window does not outlive the Activity.
		dismissProgressDialog();
		appManager.finishActivity(acty);
		this.acty = null;

		ImageLoaderUtils.clearMemoryCache();
		if (mLstBitmaps != null) {
			for (Bitmap mBitmap : mLstBitmaps) {
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
			}
			mLstBitmaps = null;
			System.gc();
		}
	}

	/**
	 * 结束当前Activity
	 */
	public void onFinish() {
		finishWithAnim(true);
	}

	/**
	 * 判断是否登录
	 * 
	 * @return
	 */
	public boolean isAuth() {
		return ShareCookie.isLoginAuth();
	}

	/**
	 * 获取登录用户信息
	 * 
	 * @return
	 */
	public UserBean getUserBean() {
		return ShareCookie.getUserBean();
	}

	/**
	 * 设置销毁标志
	 * 
	 * @param isCall
	 */
	public void setCallDestroyMethod(boolean isCall) {
		mCallDestroyMethod = isCall;
	}

	/**
	 * 跳转Activity
	 * 
	 * @param classz
	 *            目标Class对象
	 * @param isfinish
	 *            是否结束当前Activity
	 */
	public void turnToActivity(Class<?> classz, boolean isfinish) {
		startActivity(new Intent(this, classz));
		finishWithAnim(isfinish);
	}

	/**
	 * 跳转Activity
	 * 
	 * @param clazz
	 *            目标Class对象
	 * @param bundle
	 *            跳转参数
	 * @param isfinish
	 *            是否结束当前Activity
	 */
	public void turnToActivity(Class<?> clazz, Bundle bundle, boolean isfinish) {
		startActivity(new Intent(this, clazz).putExtras(bundle));
		finishWithAnim(isfinish);
	}

	/**
	 * 结束Activity
	 * 
	 * @param isfinish
	 */
	public void finishWithAnim(boolean isfinish) {
		// Calls finish() only when isfinish is true; no transition is set here.
		if (isfinish) {
			finish();
		}
	}

	private CustomProgressDialog pDialog;

	public void showProgreessDialog(String msg) {
		// The dialog is created lazily and reused, and touches outside it do not cancel it. If
		// this overload creates it, no key listener is installed, so the back key can still close
		// it.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(this);
			pDialog.setCanceledOnTouchOutside(false);
		}

		pDialog.setMessage(msg);
		pDialog.show();
	}

	public void showProgreessDialog() {
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(this);
			pDialog.setCanceledOnTouchOutside(false);
			// Returning true consumes every key, including back, so the dialog then closes only
			// through dismissProgressDialog. The listener is attached only at creation, so it also
			// holds for later calls to the String overload.
			pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				/*
				 * 拦截所有按键，防止对话框被按键关闭
				 */
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					return true;
				}
			});

			pDialog.setMessage("数据加载中..");
		}

		// Resets the text on every call, replacing any message left by
		// showProgreessDialog(String).
		pDialog.setMessage("数据加载中..");
		pDialog.show();
	}

	public void dismissProgressDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	public void showToast(Context context, String msg) {
		ToastUtils.show(context, msg);
	}

	public void showToast(String msg) {
		ToastUtils.show(this, msg);
	}

	/**
	 * 获取 当前Activity的Tag
	 */
	public String getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}

	private View errorLayout;// 错误显示整体View
	private ImageView errorImg;// 错误显示像
	private TextView errorTv;// 错误显示文字

	private View loadingLayout;// 列表加载时图像显示整体View
	private ImageView loadingImg;// 列表加载时图像
	private TextView loadingTv;// 列表加载时文字

	/**
	 * Caches the six placeholder views from the content view. Fields stay null when the layout
	 * lacks them, and then the init methods only log.
	 */
	protected void initLoadView(String message) {
		errorLayout = findViewById(R.id.layout_error);
		errorImg = (ImageView) findViewById(R.id.img_error);
		errorTv = (TextView) findViewById(R.id.tv_error);

		loadingLayout = findViewById(R.id.layout_loading);
		loadingImg = (ImageView) findViewById(R.id.img_loading);
		loadingTv = (TextView) findViewById(R.id.tv_loading);
	}

	/**
	 * 初始化ErrorView
	 * 
	 * @param view
	 *            传入调用ListView的整个View（该View为综合loading，noData的Root节点）
	 * @param type
	 */
	private void initErrorView(View view, int type) {
		// Type 2 selects network error and 3 empty search. Any other value, including the 1 from
		// initErrorViewWithNoData, keeps the current image and text but still shows the layout.
		if (errorLayout == null || errorImg == null || errorTv == null) {
			Log.e("You should check out that is correctly include XML file");
			return;
		}
		switch (type) {
		case 2:
			errorImg.setImageResource(R.drawable.error_refreshing);
			errorTv.setText(getResources().getString(R.string.error_str_net));
			break;
		case 3:
			errorImg.setImageResource(R.drawable.error_search);
			errorTv.setText(getResources()
					.getString(R.string.error_str_search));
			break;
		}
		errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no loading guard here, so every click reaches onErrorViewClickd.
				onErrorViewClickd();
			}
		});
		if (errorLayout.getVisibility() != View.VISIBLE) {
			errorLayout.setVisibility(View.VISIBLE);
			// layout_loading is looked up again from the Activity instead of using the cached
			// loadingLayout.
			findViewById(R.id.layout_loading).setVisibility(View.GONE);
		}
	}

	/**
	 * 错误点击
	 */
	protected void onErrorViewClickd() {
	}

	/**
	 * 没有数据
	 * 
	 * @param view
	 *            传入调用ListView的整个View（该View为综合loading，noData的Root节点）
	 */
	protected void initErrorViewWithNoData(View view) {
		initErrorView(view, 1);
	}

	/**
	 * 网络出错情况
	 * 
	 * @param view
	 *            传入调用ListView的整个View（该View为综合loading，noData的Root节点）
	 */
	protected void initErrorViewWithWrongNetwork(View view) {
		initErrorView(view, 2);
	}
	
	/**
	 * 搜索为空
	 */
	protected void initErrorViewWithSearchEmpty(View view) {
		initErrorView(view, 3);
	}

	protected void initLoadingView(View view) {
		initLoadingView(view, "");
	}

	/**
	 * 初始化加载中View
	 * 
	 * @param view
	 *            传入调用ListView的整个View（该View为综合loading，noData的Root节点）
	 * @param words
	 *            需要显示的文字
	 */
	protected void initLoadingView(View view, String words) {
		if (loadingLayout == null || loadingImg == null || loadingTv == null) {
			Log.e("You should check out that is correctly include XML file");
			return;
		}
		// Same spinner as the fragment: one linear full turn about the image centre per 1000 ms,
		// repeated without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatCount(-1);
		loadingImg.startAnimation(rotateAnimation);
		if (!StringUtil.isNullOrEmpty(words)) {
			loadingTv.setText(words);
		}
		if (loadingLayout.getVisibility() != View.VISIBLE) {
			loadingLayout.setVisibility(View.VISIBLE);
			// Only the loading fields are checked above, so errorLayout must also have been found
			// by initLoadView.
			errorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏初始化加载中View
	 * 
	 * @param view
	 *            传入调用ListView的整个View（该View为综合loading，noData的Root节点）
	 */
	protected void hideLoadingView(View view) {
		// The catch absorbs the NullPointerException thrown when initLoadView was not called or
		// the layout has no layout_loading.
		try {
			loadingLayout.setVisibility(View.GONE);
		} catch (Exception e) {

		}
	}

}
