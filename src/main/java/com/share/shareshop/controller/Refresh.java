package com.share.shareshop.controller;

/**
 * Listener passed to the postAsync overload that takes a taskId.
 */
public interface Refresh {

	/**
	 * 调用的前期准备
	 */
	public void onPrepare();

	/**
	 * 刷新显示的数据 基于请求不同而不同的接口
	 * 
	 * @param flag
	 * @param result
	 */
	public void onRefresh(int flag, Object... result);

	/**
	 * 失败
	 * 
	 * @param errorFlag
	 * @param errorMsg
	 */
	public void onFailed(int errorFlag, int taskId, String errorMsg);

	public boolean isCallback();

	public void onPrepare(int taskId);
}
