/*
 * A Gallery that moves its selection forward by one item on a background thread every
 * autoScrollTime milliseconds, wrapping to the first item, while the view and its window are
 * visible. The thread picks the next position and posts postViewRefresh, which applies it on the
 * UI thread through setSelection. Every setSelection call and every scroll reset
 * lastSetSelectionTime, so user interaction puts off the next automatic step. The visibility
 * callbacks start and stop the thread through setIsAutoScorll. Automatic steps are bounded by
 * MaxCount, which the caller sets, while flings use the adapter count.
 */
package com.share.uitool.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;

import com.share.uitool.base.Log;

public class ShareGallery extends Gallery implements Runnable {

	boolean isVisible = true;
	Adapter myAdapter;
	int selectTo = 0;
	long autoScrollTime = 4000;
	private int MaxCount = 0;
	long lastSetSelectionTime = System.currentTimeMillis();

	public ShareGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The loop thread reads this field to learn whether it has been replaced or cleared. It is
	 * volatile so that writes from the UI thread are seen.
	 */
	volatile Thread mThread;

	@Override
	public void run() {
		// The loop ends when isVisible is false or when mThread no longer refers to this thread. A
		// thread dropped by setIsAutoScorll therefore exits after its current sleep.
		while (isVisible && Thread.currentThread() == mThread) {
			// Sleeps only what is left of the interval since the last selection. For example, with
			// 4000 ms and a selection 1500 ms ago, it sleeps 2500 ms. If the interval has already
			// passed, it sleeps a full interval.
			long sleepTime = autoScrollTime
					- (System.currentTimeMillis() - lastSetSelectionTime);
			if (sleepTime <= 0) {
				sleepTime = autoScrollTime;
			}
			if (myAdapter == null) {
				myAdapter = getAdapter();
			}
			// Moves forward only once more than autoScrollTime has passed since the last
			// selection, so a recent user selection skips this turn.
			if (null != myAdapter
					&& (System.currentTimeMillis() - lastSetSelectionTime) > autoScrollTime) {
				int nowPosition = getSelectedItemPosition();
				selectTo = nowPosition + 1;
				// Wraps to 0 at MaxCount. While MaxCount is still 0, every automatic step selects
				// position 0.
				if (selectTo >= MaxCount) {
					selectTo = 0;
				}
				// setSelection changes the view, so it is posted to the UI thread and not called
				// from this thread.
				post(postViewRefresh);

			}
			SystemClock.sleep(sleepTime);
		}
	}

	/**
	 * Reads the shared selectTo at the moment it runs on the UI thread.
	 */
	Runnable postViewRefresh = new Runnable() {

		@Override
		public void run() {
			setSelection(selectTo);

		}
	};

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (visibility == View.VISIBLE) {
			this.setIsAutoScorll(true);
		} else {
			this.setIsAutoScorll(false);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == View.VISIBLE) {
			this.setIsAutoScorll(true);
		} else {
			this.setIsAutoScorll(false);
		}
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		lastSetSelectionTime = System.currentTimeMillis();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// isScrollingLeft is true when the finger moved right (e2 x greater than e1 x). That
		// selects the previous item, wrapping from 0 to the last adapter position. Returning true
		// replaces Gallery's own fling motion with this single step.
		if (isScrollingLeft(e1, e2)) {
			selectTo = getSelectedItemPosition() - 1;
			if (selectTo < 0) {
				selectTo = getAdapter().getCount() - 1;
			}
		} else {
			selectTo = getSelectedItemPosition() + 1;
			if (selectTo >= getAdapter().getCount()) {
				selectTo = 0;
			}
		}
		setSelection(selectTo);
		// 返回真，表示onFling已经处理该事件
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public void setSelection(int position, boolean animate) {
		super.setSelection(position, animate);
		lastSetSelectionTime = System.currentTimeMillis();
		Log.e("lastSetSelectionTime:" + lastSetSelectionTime);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Updating the time on every scroll puts off automatic stepping while the user drags.
		lastSetSelectionTime = System.currentTimeMillis();
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * A new thread starts only when none is alive, so two loops never run at once. Stopping clears
	 * isVisible and mThread, and the running loop sees this at its next check.
	 */
	public void setIsAutoScorll(boolean isAuto) {
		if (isAuto) {
			if (mThread == null || !mThread.isAlive()) {
				isVisible = true;
				mThread = new Thread(this);
				mThread.start();
			}
		} else {
			isVisible = false;
			mThread = null;
		}
	}

	public int getMaxCount() {
		return MaxCount;
	}

	public void setMaxCount(int maxCount) {
		MaxCount = maxCount;
	}

	public long getAutoScrollTime() {
		return autoScrollTime;
	}

	public void setAutoScrollTime(long autoScrollTime) {
		this.autoScrollTime = autoScrollTime;
	}

}
