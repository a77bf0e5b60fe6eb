/*
 * Base activity that hosts fragments in the R.id.content container of acty_common, finishes itself
 * when an app-wide exit broadcast arrives, and wraps progress dialogs, toasts and activity
 * switches for subclasses. Statistics hooks run in onResume and onPause. The exit receiver is
 * registered on the first onResume and unregistered in onDestroy. Back presses go first to an
 * optional FragmentBackObserve, then to the fragment back stack, and only then close the activity
 * or, on a home screen, hand off to the exit prompt.
 */
package com.share.shareshop.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomProgressDialog;
import com.baidu.mobstat.StatService;
import com.share.shareshop.R;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.util.ApplicationUtil;
import com.share.uitool.base.Log;

/**
 * 公共基类activity
 * 
 */
public class ShareBaseFragActivityCommon extends BaseActivity {
	private BroadcastReceiver mExitBroadcastReceiver;
	/**
	 * Static, so it is shared by all instances; it is reassigned in onCreate and onResume so it
	 * points at the manager of the activity most recently created or resumed.
	 */
	private static FragmentManager fm;
	private CustomProgressDialog pDialog;
	/**
	 * 判断是否调用ondestroy方法
	 */
	private boolean mCallDestroyMethod = true;
	private FragmentBackObserve mFragmentBackObserve = null;
	/**
	 * When true, a back press with nothing left to pop calls ApplicationUtil.onShowExit instead of
	 * finishing.
	 */
	private boolean isHome = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getSupportFragmentManager();
		this.setContentView(R.layout.acty_common);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		fm = getSupportFragmentManager();
		// The null check keeps one receiver per instance, even though onResume runs on every
		// return to the screen.
		if (mExitBroadcastReceiver == null) {
			mExitBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					onFinish();
				}
			};
			IntentFilter filter = new IntentFilter();
			// The action is the package name plus ".ExitApplication", so a broadcast of that
			// action finishes each instance whose receiver is registered.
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
		if (mExitBroadcastReceiver != null) {
			unregisterReceiver(mExitBroadcastReceiver);
		}
		super.onDestroy();
		// Does nothing if no dialog was ever shown, since pDialog stays null until
		// showProgreessDialog runs.
		dismissProgressDialog();
	}

	@Override
	public void onFinish() {
		finishWithAnim(true);
	}

	/**
	 * @param isCall
	 *            true:调用
	 */
	@Override
	public void setCallDestroyMethod(boolean isCall) {
		mCallDestroyMethod = isCall;
	}

	/**
	 * 切换到另一个Activity
	 * @param classz
	 * @param isfinish
	 */
	@Override
	public void turnToActivity(Class<?> classz, boolean isfinish) {
		Intent intent = new Intent(this, classz);
		startActivity(intent);
		// Finishing comes after startActivity; with isfinish false this activity stays in the
		// stack under the new one.
		finishWithAnim(isfinish);
	}

	/**
	 * 切换到另一个Activity
	 * @param classz
	 * @param bundle
	 * @param isfinish
	 */
	@Override
	public void turnToActivity(Class<?> classz, Bundle bundle, boolean isfinish) {
		Intent intent = new Intent(this, classz);
		intent.putExtras(bundle);
		startActivity(intent);
		// The bundle's extras are copied into the intent before the start, and isfinish decides
		// whether this activity closes as with the overload above.
		finishWithAnim(isfinish);
	}

	/**
	 * 关闭activity
	 */
	@Override
	public void finishWithAnim(boolean isfinish) {
		// Only finishes; no animation is set here, and false leaves the activity open.
		if (isfinish) {
			finish();
		}
	}

	/**
	 * 显示对话框
	 * @param msg
	 */
	@Override
	public void showProgreessDialog(String msg) {
		// The dialog is created once and reused; each call sets the message again before showing
		// it.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(this);
			pDialog.setMessage(msg);
		}
		pDialog.setMessage(msg);
		pDialog.show();
	}

	/**
	 * 关闭dialog
	 */
	@Override
	public void dismissProgressDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	@Override
	public void showToast(Context context, String msg) {
		ToastUtils.show(context, msg);
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.show(this, msg);

	}

	/**
	 * 改变显示
	 * @param f
	 */

	public void changeFragment(Fragment f) {
		changeFragment(f, false);
	}

	/**
	 * 改变显示
	 * @param f
	 * @param isCanBack
	 *            是否回退
	 */

	public void changeFragment(Fragment f, boolean isCanBack) {
		// The fragment is added rather than replaced, so earlier fragments stay in the container
		// beneath it; without isCanBack the addition cannot be undone by back.
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.content, f);
		if (isCanBack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	/**
	 * 
	 * @param f
	 * @param isCanBack
	 *            是否添加到回退栈
	 *            fragment以类名作为tag添加，如果findFragmentByTag(tag)已能找到，就只显示，不再重复添加。
	 */
	public void changeFragmentByAnim(Fragment f, boolean isCanBack) {
		Log.e("className=====" + f.getClass().getName());
		FragmentTransaction ft = fm.beginTransaction();
		// If a fragment is already registered under the same class-name tag, the passed instance
		// is only shown, and isCanBack has no effect in that branch.
		if (fm.findFragmentByTag(f.getClass().getName()) != null) {
			ft.show(f);// tag已存在，只显示，不需要再add
			ft.commit();
		} else {
			ft.add(R.id.content, f, f.getClass().getName());
			if (isCanBack) {
				ft.addToBackStack(f.getClass().getName());
			}
			ft.commit();
		}

	}

	@Override
	public void onBackPressed() {
		// An observer returning true consumes the press. Example: with two back-stack entries and
		// no observer, two presses pop both, and the third closes the activity or prompts to exit.
		boolean isReturn = false;
		if (mFragmentBackObserve != null) {
			isReturn = mFragmentBackObserve.doBackPress();
		}
		if (!isReturn) {
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
			} else {
				if (isHome) {
					ApplicationUtil.onShowExit(this);
				} else {
					finishWithAnim(true);
				}
			}
		}
	}

	public boolean isHome() {
		return isHome;
	}

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	public void setFragmentBackObserve(FragmentBackObserve f) {
		this.mFragmentBackObserve = f;
	}

}
