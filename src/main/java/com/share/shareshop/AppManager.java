/*
 * Keeps a static stack of live activities that base activities push on create and drop on destroy.
 * It can finish them one at a time, the top one, or all but one class. Because the stack is
 * static, it is shared however many AppManager objects exist.
 */
package com.share.shareshop;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理：各基类 Activity 在 onCreate 里 addActivity，在 onDestroy 里 finishActivity(this)
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加 Activity 到栈顶
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束当前 Activity（栈顶，最后压入的）
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			// lastElement is the most recently added activity, which is the top of the stack.
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * 从栈中移除并结束指定的 Activity（在 onDestroy 中调用时只做移除：已销毁的不再 finish，
	 * 以免配置变更重建时结束新实例）
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// The activity is always removed from the stack. finish is skipped when it is already
			// finishing or destroyed, so a call from onDestroy only unlinks it.
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				activity.finish();
			}
		}
	}

	/**
	 * 查找栈中该类的 Activity，没有则返回 null
	 */
	public Activity findActivityByClassName(Class<?> cls) {
		for (Activity activity : activityStack) {
			// Only an exact class match counts, so subclasses of cls are ignored. Iteration runs
			// from the bottom, so the oldest match is returned.
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 结束除该类以外的所有 Activity
	 */
	public void notFinishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes from activityStack, which would
		// break an iterator over the stack itself.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}
}
