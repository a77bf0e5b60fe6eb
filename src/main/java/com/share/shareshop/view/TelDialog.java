/*
 * Centered dialog with a list of phone-call entries and a close icon. Both constructors inflate
 * the same layout, wire the close icon to dismiss, and set window attributes; only the second
 * attaches the given adapter to the list.
 */
package com.share.shareshop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adpter.PhoneCallMenuAdapter;

public class TelDialog extends Dialog {
	private Context mContext;
	private LayoutInflater inflater;
	private Button buttonOK;
	private Button buttonCancel;
	private TextView mTitle;
	private TextView msgTv;
	private ListView listView;
	private WindowManager.LayoutParams lp;
	private ImageView mPhoneCallMenuClose;

	 public TelDialog(Context context) {
		 super(context, R.style.Dialog);
		 mContext = context;
		 // The string is the layout inflater service name, so this returns the context's
		 // LayoutInflater.
		 inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
		 // Inflated without a parent; setContentView below places the view in the dialog window.
		 View view = inflater.inflate(R.layout.dialog_tel, null);
		 listView = (ListView) view.findViewById(R.id.listview);	
		 mPhoneCallMenuClose = (ImageView) view.findViewById(R.id.close);
		 mPhoneCallMenuClose.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 dismiss();
			 }
		 });
		
		 setContentView(view);
		 // Window changes apply only once passed back through setAttributes; dimAmount 0 leaves
		 // the screen behind undimmed and alpha 1 keeps the dialog fully opaque.
		 lp = getWindow().getAttributes();
		 lp.gravity = Gravity.CENTER;
		 lp.dimAmount = 0;
		 lp.alpha = 1;
		 getWindow().setAttributes(lp);
	 }

	public TelDialog(Context context, PhoneCallMenuAdapter adpter) {
		super(context, R.style.Dialog);
		mContext = context;

		inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
		View view = inflater.inflate(R.layout.dialog_tel, null);

		listView = (ListView) view.findViewById(R.id.listview);
		mPhoneCallMenuClose = (ImageView) view.findViewById(R.id.close);
		listView.setAdapter(adpter);
		mPhoneCallMenuClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0;
		lp.alpha = 1;
		getWindow().setAttributes(lp);

	}
}
