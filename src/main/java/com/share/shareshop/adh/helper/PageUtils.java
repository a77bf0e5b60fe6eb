package com.share.shareshop.adh.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrotor.tools.util.AnimUtils;
import com.share.shareshop.ActyGuide;
import com.share.shareshop.ui.ActyMain;

public class PageUtils {

	private static final String BUNDLE = "bundle";

	/**
	 * 打开主页
	 * 
	 * @param act
	 */
	public static void goMain(Activity act) {
		goToPage(act, ActyMain.class, null, true);
	}

	/**
	 * 打开引导页
	 * 
	 * @param act
	 */
	public static void goGuide(Activity act) {
		goToPage(act, ActyGuide.class, null, true);
	}

	/**
	 * 打开Class，并是否关闭当前界面
	 * 
	 * @param act
	 *            当前界面
	 * @param cls
	 *            打开的界面Class
	 * @param isCloseCurr
	 *            是否关闭当前界面
	 */
	public static void goToPage(Activity act, Class<?> cls, Boolean isCloseCurr) {
		goToPage(act, cls, null, isCloseCurr);
	}

	/**
	 * 打开对应的Class，并带值，并是否关闭当前界面
	 * 
	 * @param act
	 *            当前界面
	 * @param cls
	 *            打开的界面Class
	 * @param bundle
	 *            带的值
	 * @param isCloseCurr
	 *            是否关闭当前界面
	 */
	public static void goToPage(Activity act, Class<?> cls, Bundle bundle,
			Boolean isCloseCurr) {
		Intent it = new Intent(act, cls);
		// The target reads the extras under the key "bundle". The value is null when no bundle was
		// given.
		it.putExtra(BUNDLE, bundle);
		act.startActivity(it);
		// isCloseCurr is unboxed here, so passing null throws. The slide animation is applied only
		// when the current page closes.
		if (isCloseCurr) {
			AnimUtils.setRightIn_LeftOut(act);
			act.finish();
		}
	}

}
