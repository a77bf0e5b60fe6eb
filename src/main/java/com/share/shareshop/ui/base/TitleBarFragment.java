/*
 * Bridges the base fragment's view-based initTitle to a TitleBar-based hook by wrapping the view,
 * so subclasses work with the title bar directly.
 */
package com.share.shareshop.ui.base;

import android.view.View;

import com.share.shareshop.ui.TitleBar;

/**
 * 带标题栏的Fragment基类，子类通过重写 initTitle(TitleBar) 来初始化标题栏
 *
 */
public class TitleBarFragment extends BaseFragment {
	@Override
	protected void initTitle(View view) {
		TitleBar titleBar = new TitleBar(view);
		initTitle(titleBar);
	}

	protected void initTitle(TitleBar titleBar) {
	}
}
