/*
 * Checks whether external storage is mounted and reports its free space in whole megabytes.
 */
package com.share.shareshop.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 外部存储工具
 */
public class FileUtil {

	/**
	 * 外部存储（SD 卡）是否已挂载可用
	 */
	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 外部存储剩余空间，单位 MB
	 */
	public static long getSDFreeSize() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast to long comes before the multiply, because 1,000,000 blocks × 4096 bytes is
		// above the int maximum.
		long freeBytes = (long) sf.getAvailableBlocks() * sf.getBlockSize();
		// Integer division rounds down, so less than 1 MB free reports 0.
		return freeBytes / 1024 / 1024;
	}
}
