/*
 * Base for screens that own a title bar: each setContentView variant installs the layout, then
 * looks for a view with id title_bar and, if found, wraps it in a TitleBar and passes it to the
 * overridable initTitle hook. Subclasses therefore get the title bar during their own
 * setContentView call, before any code that follows it in onCreate. The callBack flag is true from
 * onCreate until onDestroy and is reported through isCallback. The Refresh callbacks are empty
 * defaults for subclasses to override.
 */
package com.share.shareshop.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.controller.Refresh;
import com.share.shareshop.ui.base.BaseFragmentActivity;

public class BaseActivity extends BaseFragmentActivity implements Refresh {
	protected BaseActivity mActivity;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppContext = (AppContext) getApplicationContext();
		this.callBack = true;
		mActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.callBack = false;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initTitle();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initTitle();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initTitle();
	}

	/**
	 * A layout without a title_bar view leaves titleBar null and skips the hook, so getTitleBar
	 * may return null.
	 */
	private void initTitle() {
		View vTitleBar = findViewById(R.id.title_bar);
		if (vTitleBar != null) {
			titleBar = new TitleBar(vTitleBar);
			initTitle(titleBar);
		}
	}

	protected void initTitle(TitleBar titleBar) {

	}

	/**
	 * The unchecked cast is only checked where the caller assigns the result, so a wrong type
	 * fails there with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T viewById(int resId) {
		T res = (T) findViewById(resId);
		return res;
	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

	/**
	 * When no view has focus, nothing is hidden.
	 */
	public void hideSoftKeyboard() {
		hideSoftKeyboard(getCurrentFocus());
	}

	public void hideSoftKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * The id must exist in the current layout, otherwise findViewById returns null and this call
	 * throws NullPointerException.
	 */
	protected void setOnClickLsn(int resId, OnClickListener lsn) {
		findViewById(resId).setOnClickListener(lsn);
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onPrepare(int task) {

	}

	@Override
	public void onRefresh(int task, Object... params) {

	}

	@Override
	public void onFailed(int task, int errCode, String errMsg) {

	}

	private boolean callBack = false;

	@Override
	public boolean isCallback() {
		return callBack;
	}
}
