/*
 * Downloads a URL to a file path on a background thread and reports start, whole-percent progress
 * and the outcome to a DownloadCallback on the UI thread. The result is true only when the body is
 * read to its end and, if a length was given, the byte count matches. Every other outcome deletes
 * the file.
 */
package com.share.shareshop.adh.update;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件：execute(url, 保存路径)，进度与结果交给 DownloadCallback
 */
class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {

	private static final int TIMEOUT = 30000;

	private DownloadCallback mCallback;
	private String mFileName;

	DownloadAsyncTask(DownloadCallback callback) {
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		mCallback.onDownloadPreare();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = params[0];
		mFileName = params[1];
		File file = new File(mFileName);
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean succeed = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A non-200 status returns before the file is opened, but succeed is still false, so
			// finally deletes any file already at that path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastProgress = -1;
			int len;
			while ((len = in.read(buffer)) != -1) {
				// 用户取消
				if (isCancelled() || mCallback.onCancel()) {
					return false;
				}
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					// For example, 524288 of 2097152 bytes gives 25. Only changes of a whole
					// percent are published, and an unknown length of -1 publishes none.
					int progress = (int) (done * 100 / total);
					if (progress != lastProgress) {
						lastProgress = progress;
						publishProgress(progress);
					}
				}
			}
			// With no known length, any read that reaches the end counts as success.
			succeed = total <= 0 || done == total;
			return succeed;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
			// 未完整下载的文件不保留
			if (!succeed) {
				file.delete();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mCallback.onChangeProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mCallback.onCompleted(result != null && result, mFileName);
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
