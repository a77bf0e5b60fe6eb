/*
 * Overlay dialog with a title, a message, OK and Cancel, inflated in the constructor so the
 * setters work right after construction and before show. Cancel dismisses by default. OK runs only
 * the listener given to setOnOkLisenter and does not dismiss the dialog itself.
 */
package com.share.shareshop.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.share.shareshop.R;

public class ContentOverlayDialog extends BaseDialog{
	
	
	private TextView textTitle;
	private TextView textContent;
	private Button btnOk;
	private Button btnCancel;
	
	private void initWidgets(View v){
	
		btnCancel = (Button)v.findViewById(R.id.CustomDlgButtonCancel);
		btnOk = (Button)v.findViewById(R.id.CustomDlgButtonOK);
		textContent = (TextView)v.findViewById(R.id.CustomDlgContentText);
		textTitle = (TextView)v.findViewById(R.id.CustomDlgTitle);
	
	}
	
	@SuppressLint("InflateParams")
	ContentOverlayDialog(Context context) {
		super(context);
		
		// Inflated with a null parent because the dialog has no view parent yet; the SuppressLint
		// on this constructor covers that warning.
		View v = LayoutInflater.from(context).inflate(R.layout.dailog_content_overlay, null);
		setContentView(v);
		initWidgets(v);
		// 取消按钮默认关闭对话框
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void setTitle(CharSequence str){
		// Each setter also makes its view visible, so text set here shows even if the layout
		// starts the view hidden.
		textTitle.setVisibility(View.VISIBLE);
		textTitle.setText(str);
		
	}
	
	public void setMsg(CharSequence str){
		textContent.setVisibility(View.VISIBLE);
		textContent.setText(str);	
	}
	
	public Button getBtnOk(){
		return btnOk;
	}
	
	public Button getBtnCancel(){
		return btnCancel;
	}
	
	public void setOnOkLisenter(final DialogInterface.OnClickListener listener){
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener gets this dialog and the OK button's view ID as which, not a
				// DialogInterface BUTTON constant, and must call dismiss itself to close.
				listener.onClick(ContentOverlayDialog.this, btnOk.getId());
			}
		});
	}
}
