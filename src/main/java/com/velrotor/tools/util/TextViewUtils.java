package com.velrotor.tools.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtils {

	/** Strikes the text through (a crossed-out old price). */
	public static void addDeleteLine(TextView textView) {
		textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}
}
