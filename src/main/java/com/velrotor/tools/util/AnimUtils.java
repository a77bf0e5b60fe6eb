package com.velrotor.tools.util;

import android.app.Activity;

import com.velrotor.tools.R;

public class AnimUtils {

	/** Call right after startActivity/finish: the new screen comes in from the right, the old one leaves to the left. */
	public static void setRightIn_LeftOut(Activity activity) {
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
