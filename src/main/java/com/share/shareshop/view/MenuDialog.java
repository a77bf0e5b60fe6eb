/*
 * Dialog in the custom theme that shows a title, given as a string or string resource, above a
 * ListView. The list view is looked up in onCreate, so getmListView returns null until the dialog
 * has been created, which usually happens on the first show.
 */
package com.share.shareshop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.uitool.base.Log;

public class MenuDialog extends Dialog {
	private ListView mListView;
private String info;
	private TextView textView;
	public MenuDialog(Context context, int resid) {
		super(context, R.style.Theme_CustomDialog);
		info = context.getResources().getString(resid);
	}
	public MenuDialog(Context context, String info) {
		super(context, R.style.Theme_CustomDialog);
		this.info=info;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_menu);
		textView = (TextView) findViewById(R.id.tv_menu_title);
		textView.setText(info);
		mListView = (ListView) findViewById(R.id.listview_menu);
		Log.e("oncreate----mListView="+mListView);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	@Override
	public void show() {
		// Any exception thrown while showing is caught and ignored, so a failed show leaves the
		// dialog hidden without an error.
		try {
			super.show();
		} catch (Exception e) {
		
		}

	}

	public ListView getmListView() {
		return mListView;
	}
 
	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}

}
