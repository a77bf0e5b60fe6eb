/*
 * Lets a host activity pass back presses to a fragment first.
 */
package com.share.shareshop.ui.base;

public interface FragmentBackObserve {

	/**
	 * fragment的返回事件不能够直接调用Acty的oBackPress（）；
	 * fragment可以重载当前方法，在acty的oBackPress（）中进行返回时的动作
	 */
	public boolean doBackPress();
}
