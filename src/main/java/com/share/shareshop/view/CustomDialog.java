/*
 * A centered dialog, styled with R.style.Dialog, whose title, message and two buttons are filled
 * in by callers through setters; the window behind is not dimmed. The one-argument constructor
 * uses the general prompt layout and the two-argument one uses the city-selection layout. Both
 * layouts must contain the same four view ids, or the setters will have no views to write to.
 */
package com.share.shareshop.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.shareshop.R;

/**
 * 统一提示框
 *
 */
public class CustomDialog extends Dialog {
	private Button buttonOK;
	private Button buttonCancel;
	private TextView mTitle;
	private TextView msgTv;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;
	private Context mContext;

	public CustomDialog(Context context) {
		super(context, R.style.Dialog);
		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dailog_content_overlay, null);
		msgTv = (TextView) layout.findViewById(R.id.CustomDlgContentText);
		buttonOK = (Button) layout.findViewById(R.id.CustomDlgButtonOK);
		buttonCancel = (Button) layout.findViewById(R.id.CustomDlgButtonCancel);
		mTitle = (TextView) layout.findViewById(R.id.CustomDlgTitle);
		setContentView(layout);
		// The window attributes are read, changed and written back: centered, dimAmount 0 so
		// nothing behind is darkened, and alpha 1 for full opacity.
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * type is never read; any value selects the city-selection layout.
	 */
	public CustomDialog(Context context,int type) {
		super(context, R.style.Dialog);
		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dailog_select_city, null);
		msgTv = (TextView) layout.findViewById(R.id.CustomDlgContentText);
		buttonOK = (Button) layout.findViewById(R.id.CustomDlgButtonOK);
		buttonCancel = (Button) layout.findViewById(R.id.CustomDlgButtonCancel);
		mTitle = (TextView) layout.findViewById(R.id.CustomDlgTitle);
		setContentView(layout);
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Writes to the layout's own title view, not the window title; a String argument picks this
	 * method over Dialog's CharSequence version.
	 */
	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setMessage(String message) {
		msgTv.setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		// An empty or null text falls back to the default label, so setPositiveButton("", l) shows
		// "是"; the button is also made visible, which undoes SetPositiveGone.
		text = TextUtils.isEmpty(text) ? "是" : text;
		buttonOK.setText(text);
		buttonOK.setOnClickListener(listener);
		buttonOK.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the OK button; a later setPositiveButton call shows it again.
	 */
	public void SetPositiveGone() {
		buttonOK.setVisibility(View.GONE);
	}

	public void setPositiveButtonParams(LinearLayout.LayoutParams params) {
		buttonOK.setLayoutParams(params);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		// Uses the same fallback as the positive button, with "否" as the default, and also makes
		// the button visible.
		text = TextUtils.isEmpty(text) ? "否" : text;
		buttonCancel.setText(text);
		buttonCancel.setOnClickListener(listener);
		buttonCancel.setVisibility(View.VISIBLE);
	}
}
