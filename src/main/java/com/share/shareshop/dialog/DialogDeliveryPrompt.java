/*
 * Warns the user before ordering, with up to two prompt sections chosen by the constructor flags
 * showOut and showDelivery. onCreate inflates the layout, reveals the requested sections and wires
 * the two buttons. Continue dismisses the dialog and calls GoOrderListener, while back only
 * dismisses.
 */
package com.share.shareshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.share.shareshop.R;

/**
 * 异常提示
 *
 */

public class DialogDeliveryPrompt extends Dialog implements View.OnClickListener {

	private LinearLayout llOut;
	private LinearLayout llDelivery;
	private Button btnContinueOrder;
	
	private Button btnCancel;
	
	private boolean showOut;
	
	private boolean showDelivery;
	
	private GoOrderListener goOrderListener;

	public DialogDeliveryPrompt(Context context, boolean showOut, boolean showDelivery, GoOrderListener goOrderListener) {
		super(context, R.style.DialogProgress);
				
		this.showOut = showOut;
		this.showDelivery = showDelivery;
		this.goOrderListener = goOrderListener;
	
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.dialog_deliveryprompt);
		
		initView();
		initListener();
	}

	private void initView() {
		
		llOut = (LinearLayout) findViewById(R.id.diadeprompt_ll_out);
		llDelivery = (LinearLayout) findViewById(R.id.diadeprompt_ll_delivery);
		
		btnContinueOrder = (Button) findViewById(R.id.diadeprompt_btn_continueorder);
		
		btnCancel = (Button) findViewById(R.id.diadeprompt_btn_back);
		
		// Sections are only ever made visible here, so when a flag is false the layout's own
		// visibility for that section stays in effect.
		if (showOut) {
			llOut.setVisibility(View.VISIBLE);
		}
		
		if (showDelivery) {
			llDelivery.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void initListener () {
		btnCancel.setOnClickListener(this);
		btnContinueOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diadeprompt_btn_continueorder:
			// The dialog closes before the callback runs, and a null listener is allowed, in which
			// case continue behaves like back.
			this.dismiss();
			if (goOrderListener != null) {
				goOrderListener.onGoOrder();
			}
			
			break;
			
		case R.id.diadeprompt_btn_back:
			
			this.dismiss();
			
			break;
		
		}
	}
	
	
	public interface GoOrderListener {
		void onGoOrder();
	}

}
