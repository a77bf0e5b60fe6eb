/*
 * Opens the quick popup menu built by AlertDialogFactory for the stored activity, positioned from
 * whichever view was clicked.
 */
package com.share.shareshop.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.share.shareshop.dialog.AlertDialogFactory;

public class OnQuickMenuLisenter implements View.OnClickListener {
	
	private FragmentActivity acty;

	public OnQuickMenuLisenter(FragmentActivity acty) {
		super();
		this.acty = acty;
	}

	@Override
	public void onClick(View v) {
		
		AlertDialogFactory.createQuickPopupMenu(acty).show(
				v);
	}

}
