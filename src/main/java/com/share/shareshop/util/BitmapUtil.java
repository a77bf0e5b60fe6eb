/*
 * Holds a shared touch listener that darkens a view while it is pressed and restores it on release
 * or cancel. The listener returns false, so clicks and other handling go on as usual.
 */
package com.share.shareshop.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片/视图效果工具
 */
public class BitmapUtil {

	/**
	 * Uses translucent black (alpha 80 of 255). SRC_ATOP tints only pixels that are already drawn,
	 * so transparent areas stay clear.
	 */
	private static final PorterDuffColorFilter DARK_FILTER = new PorterDuffColorFilter(
			Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);

	/**
	 * 按下时视图变暗，抬起或取消时恢复；返回 false，不影响点击事件
	 */
	public static final View.OnTouchListener VIEW_TOUCH_DARK = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setDark(v, true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setDark(v, false);
				break;
			default:
				break;
			}
			return false;
		}
	};

	private static void setDark(View v, boolean dark) {
		// An ImageView is tinted through its image filter. Other views are tinted through their
		// background, and a view with no background is left unchanged.
		if (v instanceof ImageView) {
			if (dark) {
				((ImageView) v).setColorFilter(DARK_FILTER);
			} else {
				((ImageView) v).clearColorFilter();
			}
		} else {
			Drawable background = v.getBackground();
			if (background != null) {
				// mutate: 不影响共用同一资源的其他视图
				background = background.mutate();
				if (dark) {
					background.setColorFilter(DARK_FILTER);
				} else {
					background.clearColorFilter();
				}
				// A background filter change does not redraw by itself, so the view is
				// invalidated.
				v.invalidate();
			}
		}
	}
}
