package com.velrotor.tools.util;

import android.content.Context;

public class ScreenUtils {

	/** dp in pixels for this screen, rounded. */
	public static int dpToPxInt(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
