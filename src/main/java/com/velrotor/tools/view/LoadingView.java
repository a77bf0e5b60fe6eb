/*
 * Shows a looping frame animation with a caption, and hides it again. The constructors inflate
 * uc_loading into this layout and keep the image's background as an AnimationDrawable. start and
 * stop run and halt that animation while switching the view's visibility.
 */
package com.velrotor.tools.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotor.tools.R;
import com.velrotor.tools.util.StringUtils;

/**
 * 
 * 加载进度查看 
 */
public class LoadingView extends LinearLayout {
	
	private ImageView mImgLoading = null;
	private TextView mTvLoading = null;
	private View mLayout = null;
	private Context mContext = null;
	private AnimationDrawable mLoadingAnimation = null;

	public LoadingView(Context context) {
		super(context);
		initView(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mLayout = inflater.inflate(R.layout.uc_loading, this);
		mImgLoading = (ImageView) findViewById(R.id.uc_loading);
		mTvLoading = (TextView) findViewById(R.id.uc_loading_text);
		// The uc_loading image's background must be an AnimationDrawable; otherwise this cast
		// throws and construction fails.
		mLoadingAnimation = (AnimationDrawable) mImgLoading.getBackground();
	}

	/**
	 * 开始加载
	 */
	public void start() {
		start("");
	}

	/**
	 * 开始加载
	 * @param content 加载提示文字
	 */
	public void start(String content) {
		setVisibility(View.VISIBLE);
		
		mLoadingAnimation.start();
		
		// A null or empty caption keeps the previous text, so start() with no argument shows
		// whatever text was last set.
		if(!StringUtils.isNullOrEmpty(content)) {
			mTvLoading.setText(content);
		}
	}

	/**
	 * 停止加载
	 */
	public void stop() {
		setVisibility(View.GONE);
		// GONE also frees the view's space in its parent until start is called again.
		mLoadingAnimation.stop();
	}

	/**
	 * 设置加载文字
	 * 
	 * @param content 加载提示文字
	 */
	public void setLoadingText(String content) {
		mTvLoading.setText(content);
	}

}
