/*
 * Measuring with an AT_MOST height of Integer.MAX_VALUE >> 2 lets the list lay out every row at
 * full height, while ignoring ACTION_MOVE leaves drag scrolling to an enclosing view.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

// ListView that measures to its full content height and ignores move events, for use inside a scroll container.
public class SListView extends ListView {

	public SListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SListView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Move events are reported as unhandled, while down and up still reach ListView, so
			// taps on rows still work.
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by 2 keeps the size within the size bits that MeasureSpec packs next to the
		// mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
