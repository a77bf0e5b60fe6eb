/*
 * Shows a modal loading dialog that plays a frame animation from its image's background and can
 * show an optional message under it. The constructor builds and styles the window once. show
 * starts the animation and decides whether the message is visible, and dismiss stops the animation
 * before closing.
 */
package com.velrotor.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotor.tools.R;
import com.velrotor.tools.util.StringUtils;

public class CustomProgressDialog extends Dialog{

	private ImageView mImgLoading = null;
	private TextView mTvLoading = null;
	private Context mContext = null;
	private AnimationDrawable mLoadingAnimation = null;
	
	public CustomProgressDialog(Context context) {
		super(context,R.style.CustomProgressDialog);
		initView(context);
	}
	
	private void initView(Context context){
		mContext = context;
		setContentView(R.layout.uc_progress_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 0.2f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		mImgLoading = (ImageView)findViewById(R.id.progress_img);
		mTvLoading = (TextView)findViewById(R.id.progress_txt);
		// The layout's image background must be an AnimationDrawable, or this cast throws
		// ClassCastException while the dialog is being built.
		mLoadingAnimation = (AnimationDrawable)mImgLoading.getBackground();
	}

	@Override
	public void show() {
		// Passes an empty message, so the plain show hides the text line.
		show("");
	}

	public void show(String msg) {
		mLoadingAnimation.start();
		// Any null or empty message sets the text to GONE rather than blank, so the spinner stays
		// centred by itself.
		if(!StringUtils.isNullOrEmpty(msg)){
			mTvLoading.setVisibility(View.VISIBLE);
			mTvLoading.setText(msg);
		} else {
			mTvLoading.setVisibility(View.GONE);
		}
		super.show();
	}

	@Override
	public void dismiss() {
		mLoadingAnimation.stop();
		super.dismiss();
	}
	
	/**
	 * Unlike show, this always makes the text visible, even for an empty message, and can update a
	 * dialog that is already showing.
	 */
	public void setMessage(String msg){
		mTvLoading.setVisibility(View.VISIBLE);
		mTvLoading.setText(msg);
	}
}
