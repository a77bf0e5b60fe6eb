/*
 * Holds the views of an inflated navigation bar layout, looking them up once by id and exposing
 * them as public fields. Setters attach click listeners to the title, back, right image and right
 * text views. The base activities create it whenever their content contains the navigationbar
 * view.
 */
package com.share.shareshop.adh.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.shareshop.R;

/**自定义的导航栏控制*/
public class NavigationBar {

	public RelativeLayout mLayout;
	public ImageButton mBtnLeft; //左侧按钮
	public ImageButton mBtnRight; //右侧按钮
	public ImageButton mBtnRight2; //右侧按钮2
	public TextView mTvTitle; //标题
	public TextView mTvSearch; //搜索
	public TextView mTvRightText;//右侧文本按钮

	/**
	 * Package-private, so only the base classes in this package can build it; a null layout leaves
	 * every view field null.
	 */
	NavigationBar(RelativeLayout layout) {
		mLayout = layout;
		if (mLayout != null)
			initView();
	}

	private void initView() {
		// Any id that the layout lacks gives a null field.
		mBtnLeft = (ImageButton) mLayout.findViewById(R.id.navigation_ibtn_left);
		mBtnRight = (ImageButton) mLayout.findViewById(R.id.navigation_ibtn_right);
		mBtnRight2 = (ImageButton) mLayout.findViewById(R.id.navigation_ibtn_right_2);
		
		mTvTitle = (TextView) mLayout.findViewById(R.id.navigation_tv_title);
		mTvSearch = (TextView) mLayout.findViewById(R.id.navigation_tv_search);
		mTvRightText = (TextView) mLayout.findViewById(R.id.navigation_text_right_tv);
		
	}

	public void setTitleLsn(View.OnClickListener mLsn) {
		// Each setter needs its view to have been found, otherwise the call throws
		// NullPointerException.
		mTvTitle.setOnClickListener(mLsn);
	}

	public void setBtnRightLsn(View.OnClickListener mLsn) {
		mBtnRight.setOnClickListener(mLsn);
	}
	
	public void setBackLsn(View.OnClickListener mLsn) {
		mBtnLeft.setOnClickListener(mLsn);
	}
	
	/**设置文本右按钮的点击事件*/
	public void setRightTextLsn(View.OnClickListener mLsn) {
		mTvRightText.setOnClickListener(mLsn);
	}
}
