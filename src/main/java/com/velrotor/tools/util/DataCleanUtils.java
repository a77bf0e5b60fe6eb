package com.velrotor.tools.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DataCleanUtils {

	/**
	 * Deletes everything in the app's cache directory on external storage (the directory itself
	 * stays). Does nothing when external storage is not mounted.
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = context.getExternalCacheDir();
			if (dir != null) {
				deleteChildren(dir);
			}
		}
	}

	private static void deleteChildren(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteChildren(file);
			}
			file.delete();
		}
	}
}
