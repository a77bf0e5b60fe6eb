/*
 * Base activity that registers each instance with the shared AppManager in onCreate and removes it
 * in onDestroy, clearing the image memory cache at both points. Both overridden setContentView
 * variants bind the navigation bar after the layout is set, so mNavBar exists only when the layout
 * contains the navigationbar view. The right button calls NavBarRightClick and the back button
 * calls NavBarBackClick, both of which subclasses may override. It also keeps one lazily created
 * progress dialog, offers toast helpers, and recycles any bitmaps in mLstBitmaps on destroy.
 */
package com.share.shareshop.adh.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomProgressDialog;
import com.share.shareshop.AppContext;
import com.share.shareshop.AppManager;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.dialog.AlertDialogFactory;

import java.util.ArrayList;

/**
 * 基础Activity <br />
 * <p>activity基类
 * 
 */
public class ADHBaseActivity extends Activity {

	private AppManager appManager;
	
	protected AppContext mAppContext; // 全局变量
	
    private CustomProgressDialog pDialog;// 对话框
    
    protected NavigationBar mNavBar; // 导航栏
    
	/** 当前Activity **/
	protected Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast requires the application object to be an AppContext, otherwise it throws
		// ClassCastException.
		mAppContext = (AppContext) getApplicationContext(); 
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
		mActivity = this;
		
		ImageLoaderUtils.clearMemoryCache();//清空图片内存缓存
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after super so that findViewById can see the views that were just set.
		initNavBar();
	}

	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initNavBar();
	}

	/**初始化自定义的导航栏*/
	private void initNavBar() {
		// Null when the layout has no navigationbar view; mNavBar then keeps its previous value,
		// so subclasses must check it before use.
		RelativeLayout mRltNavBar = (RelativeLayout) findViewById(R.id.navigationbar);
		if (mRltNavBar != null) {
			mNavBar = new NavigationBar(mRltNavBar);
			// The listener fields are instance initializers, so they are already set when
			// setContentView runs from a subclass's onCreate.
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
	protected void NavBarRightClick(View v) {
		// Default right-button action, shown anchored to the clicked view.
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
	protected void NavBarBackClick() {
		finish();
	}

	/**
	 * 显示进度条
	 */
	public void showProgreessDialog(String msg) {
		// Created only once and then reused; later calls just replace the message before showing
		// the dialog again.
		if (pDialog == null) {
			pDialog = new CustomProgressDialog(ADHBaseActivity.this);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage(msg);
		}
		
		pDialog.setMessage(msg);
		pDialog.show();
	}
	
	/**调用{@link #showProgreessDialog(String)}使用默认的“数据加载中…”提示文字*/
	public void showProgreessDialog() {
		showProgreessDialog("数据加载中...");
	}

	/**
	 * 让进度条消失
	 */
	public void dismissProgressDialog() {
		// Does nothing if the dialog was never shown.
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	/** 提示消息，type为提示样式*/
	public void showToast(String msg, int type) {
		ToastUtils.show(ADHBaseActivity.this, msg, type);
	}
	
	/**调用{@link com.velrotor.tools.util.ToastUtils}提示信息 */
	public void showToast(Context context, String msg) {
		ToastUtils.show(context, msg);
	}
	
	/**调用{@link com.velrotor.tools.util.ToastUtils}提示信息 */
	public void showToast(String msg) {
		ToastUtils.show(ADHBaseActivity.this, msg);
	} 
	
	/**跳转Activity*/
	public void turnToActivity(Class<?> classz,boolean isfinish){
		// Starts the target first, then finishes this activity only when isfinish is true.
		startActivity(new Intent(ADHBaseActivity.this, classz));
		finishWithAnim(isfinish);
	}

	/**isfinish为true时结束当前Activity*/
	public void finishWithAnim(boolean isfinish){
		if(isfinish){
			finish();
		}
	}
	
	/**
	 * Subclasses may put bitmaps here to have them recycled in onDestroy; null entries are
	 * allowed.
	 */
	public ArrayList<Bitmap> mLstBitmaps = null;
	@Override
	protected void onDestroy() {
		// Dismisses the dialog while the activity window still exists.
		dismissProgressDialog();
		super.onDestroy();
		// Uses mActivity before it is cleared on the next line.
		appManager.finishActivity(mActivity);
		mActivity = null;
		
		ImageLoaderUtils.clearMemoryCache();//清空图片内存缓存
		
		if (mLstBitmaps != null) { //清除本类中mLstBitmaps引用的Bitmap
			for (Bitmap mBitmap: mLstBitmaps) {
				// Skips null and already recycled bitmaps, so each bitmap is recycled at most
				// once.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
			}
			mLstBitmaps = null;
			// Drops the list and asks for a collection once the bitmaps are freed.
			System.gc();
		}
	}


}
