/*
 * Dialog base that applies the R.style.ContentOverlay theme to subclasses.
 */
package com.share.shareshop.dialog;

import android.app.Dialog;
import android.content.Context;

import com.share.shareshop.R;

public class BaseDialog extends Dialog {
	
	BaseDialog(Context context){
		super(context, R.style.ContentOverlay);
	}
}
