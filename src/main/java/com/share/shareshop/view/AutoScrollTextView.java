package com.share.shareshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Notice text that runs from right to left across the view, over and over. Call init after
 * setText (it measures the text), then startScroll.
 */
public class AutoScrollTextView extends TextView {

	private Paint paint;
	private String text = "";
	private float textLength;
	private float viewWidth;
	private float step;
	private float speed;
	private boolean isStarting;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Measures the text; the view is taken to be as wide as the screen when it has no width yet.
	 */
	@SuppressWarnings("deprecation")
	public void init(WindowManager windowManager) {
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
		text = getText() == null ? "" : getText().toString();
		textLength = paint.measureText(text);
		viewWidth = getWidth();
		if (viewWidth == 0) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}
		speed = getResources().getDisplayMetrics().density;
		step = 0;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		float y = (getHeight() - (fm.descent - fm.ascent)) / 2 - fm.ascent;
		canvas.drawText(text, viewWidth - step, y, paint);
		if (!isStarting) {
			return;
		}
		step += speed;
		// Starts over once the text has left on the left side.
		if (step > viewWidth + textLength) {
			step = 0;
		}
		invalidate();
	}
}
