/*
 * Wraps an inflated title bar view and looks up its child buttons, texts and search box once by id
 * in the constructor. Screens then fill these in through the getters. The back button finishes the
 * current activity through AppManager. showImgBtnsRight shows and binds the right image buttons,
 * and showImgBtnRight is its single-button form.
 */
package com.share.shareshop.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.shareshop.AppManager;
import com.share.shareshop.R;

public class TitleBar {
	private View titleBar;

	private View btnBack;

	private Button btnRight;

	private Button btnLeft;

	private ImageButton imgBtnLeft;

	private ImageButton imgBtnRight0, imgBtnRight1;

	public EditText getEditSearch() {
		return editSearch;
	}

	public TextView getTextRight() {
		return textRight;
	}

	public void setTextRight(TextView textRight) {
		this.textRight = textRight;
	}

	private TextView textTitle;

	private TextView textRight;

	private EditText editSearch;

	/** 标题背景 */
	private RelativeLayout layout;

	public TitleBar(View titleBar) {
		this.titleBar = titleBar;
		// Giving the root a click listener makes it clickable, so taps on empty parts of the bar
		// are consumed instead of reaching views beneath it.
		this.titleBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		init();
	}

	private void init() {
		btnBack = findViewById(R.id.btn_back);

		btnRight = (Button) findViewById(R.id.btn_title_right);
		btnLeft = (Button) findViewById(R.id.btn_title_left);
		imgBtnLeft = (ImageButton) findViewById(R.id.btn_title_left_img);
		imgBtnRight0 = (ImageButton) findViewById(R.id.btn_title_right_img0);
		imgBtnRight1 = (ImageButton) findViewById(R.id.btn_title_right_img1);

		textTitle = (TextView) findViewById(R.id.text_title);
		textRight = (TextView) findViewById(R.id.text_title_right);
		editSearch = (EditText) findViewById(R.id.edit_search);
		// btn_back is used without a null check, so the layout must contain it; the other lookups
		// may be null.
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});

		// The lookup checks the root itself first. When BaseActivity builds the bar, the root
		// carries title_bar, so this returns the root, which must then be a RelativeLayout.
		layout = (RelativeLayout) findViewById(R.id.title_bar);
	}

	private View findViewById(int id) {
		return titleBar.findViewById(id);
	}

	public ImageButton getImgBtnRight() {
		return imgBtnRight0;
	}

	/**
	 * Replacing this reference changes which button later showImgBtnsRight calls use, because the
	 * array there is built on each call.
	 */
	public void setImgBtnRight(ImageButton imgBtnRight) {
		this.imgBtnRight0 = imgBtnRight;
	}

	public ImageButton getImgBtnLeft() {
		return imgBtnLeft;
	}

	public void setImgBtnLeft(ImageButton imgBtnLeft) {
		this.imgBtnLeft = imgBtnLeft;
	}

	public View getTitleBar() {
		return titleBar;
	}

	public View getBtnBack() {
		return btnBack;
	}

	public Button getBtnRight() {
		return btnRight;
	}

	public Button getBtnLeft() {
		return btnLeft;
	}

	public TextView getTextTitle() {
		return textTitle;
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	/**
	 * Image i goes to right button i, so at most two entries fit, and clicks needs at least as
	 * many entries as imgReses. With one image only imgBtnRight0 changes and imgBtnRight1 keeps
	 * its state.
	 */
	public void showImgBtnsRight(int[] imgReses, OnClickListener[] clicks) {
		ImageButton[] ibtns = { imgBtnRight0, imgBtnRight1 };
		for (int i = 0, len = imgReses.length; i < imgReses.length; i++) {
			ibtns[i].setVisibility(View.VISIBLE);
			ibtns[i].setImageResource(imgReses[i]);
			ibtns[i].setOnClickListener(clicks[i]);
			ibtns[i].setVisibility(View.VISIBLE);
		}
	}

	public void showImgBtnRight(int imgRes, OnClickListener click) {
		showImgBtnsRight(new int[] { imgRes }, new OnClickListener[] { click });
	}
}
