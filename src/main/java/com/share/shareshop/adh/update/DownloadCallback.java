package com.share.shareshop.adh.update;

/**
 * @ClassName: DownloadCallback
 * @Description: 下载完成回调
 */
interface DownloadCallback {
	
	/**
	 * 改变下载进度
	 * @param progress
	 */
	void onChangeProgress(int progress);
	
	/**
	 * 下载完成处理
	 * @param succeed
	 * @param fileName
	 */
	void onCompleted(boolean succeed, String fileName);
	
	/**
	 * 取消下载
	 * @return
	 */
	boolean onCancel();
	
	/**
	 * 下载准备完成
	 */
	void onDownloadPreare();
}
