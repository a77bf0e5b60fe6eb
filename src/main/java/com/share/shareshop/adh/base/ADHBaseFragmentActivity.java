/*
 * Base activity for fragment screens that registers each instance with AppManager on create and
 * removes it on destroy, clearing the image memory cache at both points. It binds the navigation
 * bar after either overridden setContentView call whenever the layout has the navigationbar view.
 * Its click handlers are private, so the right button always opens the quick popup menu and the
 * back button always finishes. It also provides a reusable platform ProgressDialog, toast helpers,
 * and recycling of the bitmaps in mLstBitmaps on destroy.
 */
package com.share.shareshop.adh.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.AppManager;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.dialog.AlertDialogFactory;

import java.util.ArrayList;

/**
 * fragment Activity 基类
 * 
 */
public class ADHBaseFragmentActivity extends FragmentActivity {

	private AppManager appManager;
	
	protected AppContext mAppContext; // 全局变量
	
	private ProgressDialog pDialog;// 对话框

	protected NavigationBar mNavBar; // 导航栏
	
	/** 当前Activity **/
	protected Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application object must be an AppContext, or the cast throws.
		mAppContext = (AppContext) getApplicationContext();
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
		mActivity = this;
		
		ImageLoaderUtils.clearMemoryCache();//清空图片内存缓存
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Must come after super because the views exist only once content is set.
		initNavBar();
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initNavBar();
	}

	/**初始化自定义的导航栏*/
	private void initNavBar() {
		// A null result leaves mNavBar unset, and subclasses must handle that.
		RelativeLayout mRltNavBar = (RelativeLayout) findViewById(R.id.navigationbar);
		if (mRltNavBar != null) {
			mNavBar = new NavigationBar(mRltNavBar);
			mNavBar.setBtnRightLsn(mLsnNavBarRightClick);
			mNavBar.setBackLsn(mLsnNavBarBackClick);
		}
	}
	
	/**导航栏右侧按钮监听*/
	private View.OnClickListener mLsnNavBarRightClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NavBarRightClick(v);
		}
	};
	
	/**导航栏右侧按钮响应方法*/
	private void NavBarRightClick(View v) {
		// The popup menu is anchored to the clicked right button.
		AlertDialogFactory.createQuickPopupMenu(mActivity).show(v);
	}
	
	/**导航栏返回按钮监听*/
	private View.OnClickListener mLsnNavBarBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NavBarBackClick();
		}
	};

	/**导航栏返回按钮响应方法*/
	private void NavBarBackClick() {
		finish();
	}

	/**
	 * 显示进度条
	 */
	protected void showProgreessDialog(String msg) {
		// Built once on the first call; each later call only updates the message and shows it
		// again.
		if (pDialog == null) {
			pDialog = new ProgressDialog(ADHBaseFragmentActivity.this);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage(msg);
		}
		
		pDialog.setMessage(msg);
		pDialog.show();
	}
	
	/**调用{@link #showProgreessDialog(String)}使用默认的“数据加载中…”提示文字*/
	protected void showProgreessDialog() {
		showProgreessDialog("数据加载中...");
	}

	/**
	 * 让进度条消失
	 */
	protected void dismissProgressDialog() {
		// Does nothing before the first show.
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	/**
	 * 提示消息
	 */
	protected void showToast(Context context, String msg) {
		ToastUtils.show(context, msg);
	}

	/**
	 * 提示消息
	 */
	protected void showToast(String msg) {
		ToastUtils.show(ADHBaseFragmentActivity.this, msg);
	}

	/**
	 * Bitmaps added here by subclasses are recycled in onDestroy; null entries are skipped.
	 */
	protected ArrayList<Bitmap> mLstBitmaps = null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		// Removes this activity from AppManager before mActivity is nulled.
		appManager.finishActivity(mActivity);
		mActivity = null;
		
		ImageLoaderUtils.clearMemoryCache();//清空图片内存缓存
		
		if (mLstBitmaps != null) { //清除本类中mLstBitmaps引用的Bitmap
			for (Bitmap mBitmap: mLstBitmaps) {
				// The isRecycled check prevents recycling the same bitmap twice.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
			}
			mLstBitmaps = null;
			System.gc();
		}
	}

}
