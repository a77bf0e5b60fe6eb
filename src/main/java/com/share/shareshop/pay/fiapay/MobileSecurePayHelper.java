/*
 * Checks whether the payment service app is installed and, if it is not, tries to offer installing
 * it from a package bundled in assets. detectMobile_sp asks the package manager through
 * isMobile_spExist. When the app is missing, retrieveApkFromAssets copies the asset to temp.apk in
 * the cache directory, and showInstallConfirmDialog hands that file to the system installer if the
 * user accepts. The method still returns false in that case, so the install runs separately from
 * any payment.
 */
package com.share.shareshop.pay.fiapay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.share.shareshop.R;
import com.velrotor.tools.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 检查安全支付服务是否已安装
 */
public class MobileSecurePayHelper {

	/** 安全支付服务的包名 */
	static final String SERVICE_PACKAGE = "com.alipay.android.app";

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * 服务已安装返回 true。未安装时：assets 里带有服务安装包（PartnerConfig.ALIPAY_PLUGIN_NAME）
	 * 就提示安装，否则提示调用失败；都返回 false，这次不支付
	 */
	public boolean detectMobile_sp() {
		boolean isMobile_spExist = isMobile_spExist();
		if (!isMobile_spExist) {
			// Each copy overwrites any earlier temp.apk at this path.
			String cachePath = mContext.getCacheDir().getAbsolutePath() + "/temp.apk";
			if (retrieveApkFromAssets(PartnerConfig.ALIPAY_PLUGIN_NAME, cachePath)) {
				showInstallConfirmDialog(cachePath);
			} else {
				ToastUtils.show(mContext, R.string.remote_call_failed, 2);
			}
		}
		return isMobile_spExist;
	}

	public boolean isMobile_spExist() {
		try {
			// Flag 0 asks only for basic package info; what matters is whether the lookup throws.
			mContext.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 把 assets 里的安装包复制到 path；没有该文件时返回 false
	 */
	private boolean retrieveApkFromAssets(String fileName, String path) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = mContext.getAssets().open(fileName);
			File file = new File(path);
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			// 安装程序需要能读到缓存目录里的文件
			file.setReadable(true, false);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// Close errors are only printed; the return value has already been decided by the
			// copy.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showInstallConfirmDialog(final String cachePath) {
		new AlertDialog.Builder(mContext).setIcon(R.drawable.infoicon).setTitle("安装提示")
				.setMessage("需要先安装安全支付服务才能付款，是否现在安装？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(cachePath)),
								"application/vnd.android.package-archive");
						// NEW_TASK is needed because mContext need not be an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
