/*
 * A ViewPager that can move to the next page on a timer and can stop its parent from taking its
 * touch gestures. startAutoDisplay starts a background thread that sends a message to a Handler
 * every ANIM_VIEWPAGER_DELAY ms, and the Handler advances the page. The thread stops once
 * mAutoThread no longer points to it, which happens when setAutoDisplayMod(false) runs or the view
 * is detached. A finger down sets isAutoDisplayPause, and lifting the finger clears it 500 ms
 * later. The nested PagerListener draws a page indicator strip in a FrameLayout and slides the
 * selected image with a matrix as the pager scrolls.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MultiViewPager extends ViewPager {
	private Context mContext;
	private static final long ANIM_VIEWPAGER_DELAY = 5000; // ViewPager自动切换的延时时间
	/**
	 * The timer thread reads this on every loop pass, so setting it false ends the loop after the
	 * current sleep.
	 */
	private boolean isAutoDisplay = false;
	/**
	 * While this is true the timer thread keeps sleeping and looping but sends no page-advance
	 * message.
	 */
	private boolean isAutoDisplayPause = false;
	private boolean isInterceptTouchEvent = false;// 是否可屏蔽父控件的touch事件
	/**
	 * Zero means the page count has not been read yet, so the first tick that finds an adapter
	 * only caches the count and does not move the page.
	 */
	private int mDataCount = 0;
	/**
	 * Each timer thread loops only while this field still refers to it, so clearing or replacing
	 * the field retires the old thread.
	 */
	private volatile Thread mAutoThread = null;

	public MultiViewPager(Context context) {
		super(context);
		mContext = context;
	}

	public MultiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Turning the mode on starts a thread only when none is recorded. Turning it off just clears
	 * the reference, and the old thread stops at its next loop check, up to one delay later.
	 */
	public void setAutoDisplayMod(boolean mod) {
		isAutoDisplay = mod;
		if (!isAutoDisplay) {
			mAutoThread = null;
		} else if (mAutoThread == null) {
			startAutoDisplay();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After a detach has cleared mAutoThread, this starts a new timer if auto display is still
		// on.
		if (isAutoDisplay && mAutoThread == null) {
			startAutoDisplay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The running timer thread sees the cleared reference after its current sleep and exits.
		mAutoThread = null;
		super.onDetachedFromWindow();
	}

	public void setInterceptTouchEventMod(boolean mod) {
		isInterceptTouchEvent = mod;
	}

	/**
	 * The Handler is bound to the looper of the thread that calls this, so page changes run there.
	 * The background thread only sends empty messages, one every ANIM_VIEWPAGER_DELAY ms, while
	 * isAutoDisplay stays true and the pager stays attached to a window.
	 */
	private void startAutoDisplay() {
		final Handler mHandler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				if (mDataCount > 0) {
					// With mDataCount 3, page 2 goes to (2+1)%3 = 0, so the pages loop back to the
					// first one with animation.
					setCurrentItem((getCurrentItem() + 1) % mDataCount, true);
				} else if (getAdapter() != null) {
					// The count is read only once, so later changes to the adapter do not update
					// mDataCount.
					mDataCount = getAdapter().getCount();
				}
				super.dispatchMessage(msg);
			}

		};
		mAutoThread = new Thread() {

			@Override
			public void run() {
				// The loop ends when isAutoDisplay turns false or this is no longer the current
				// timer thread. While paused it skips the message but keeps sleeping.
				while (isAutoDisplay && mAutoThread == this) {

					try {
						if (!isAutoDisplayPause) {
							mHandler.obtainMessage().sendToTarget();
						}
						Thread.sleep(ANIM_VIEWPAGER_DELAY);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		};
		mAutoThread.start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			if (isAutoDisplay) {
				isAutoDisplayPause = true;
			}

		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// The resume step runs on the main looper 500 ms after the finger lifts or the gesture
			// is cancelled, and each such event creates its own Handler.
			new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isAutoDisplay) {
						isAutoDisplayPause = false;
					}
				}
			}, 500);

		}
		if (isInterceptTouchEvent) {
			// This is requested on every event of the gesture, so an enclosing scroll container
			// cannot take over the swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Page indicator that adds two stacked horizontal rows to the given FrameLayout: one
	 * unselected image per page, and above them a single selected image moved by a matrix. Each
	 * slot is imageWidth + 2*offset pixels wide.
	 */
	public static class PagerListener implements OnPageChangeListener {
		public static final int LEFT = 0;// 最左边
		public static final int CENTER = 1;// 最中间
		public static final int RIGHT = 2;// 最右边

		private Context mContext = null;
		private int offset;

		private FrameLayout conent = null;
		private int checkdResId;
		private int unCheckdResId;
		private ImageView checkdImgView = null;
		/**
		 * Extra left margin in pixels before the first slot, derived from the align mode in
		 * setAlign.
		 */
		private int align;
		private int pageCount;
		private int imageWidth;
		private int pagerWidth;

		/**
		 * 构造方法
		 * 
		 * @param context
		 * @param conent
		 *            滚动条容器,注意是个FrameLayout
		 * @param offset
		 *            滚动条item间隔距离
		 * @param checkdResId
		 *            被选中的item所用的图片
		 * @param unCheckdResId
		 *            未被选中时的item所用的图片
		 * @param pageCount
		 *            viewPager中view的个数
		 * @param align
		 *            LEFT 滚动条左对齐 CENTER滚动条居中对齐 RIGHT滚动条右对齐
		 * @param pagerWidth
		 *            viewPager的宽度,如果为0则默认为屏幕宽度(px)
		 */
		public PagerListener(Context context, FrameLayout conent, int offset, int checkdResId, int unCheckdResId,
				int pageCount, int align, int pagerWidth) {
			super();
			this.mContext = context;
			this.offset = offset;
			this.conent = conent;
			this.checkdResId = checkdResId;
			this.unCheckdResId = unCheckdResId;
			this.pageCount = pageCount;
			this.pagerWidth = pagerWidth;
			// setAlign must run first, because setUpView uses the imageWidth and align values that
			// it computes.
			setAlign(align);
			setUpView();
		}

		/**
		 * 设置滚动条对齐方式
		 * 
		 * @param algin
		 */
		private void setAlign(int algin) {
			int screenWidth = pagerWidth == 0 ? getViewWidthInPix(mContext) : pagerWidth;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the bounds are decoded, so imageWidth is read from the selected image without
			// loading its pixels, and every slot, selected or not, is sized from it.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(mContext.getResources(), this.checkdResId, options);
			this.imageWidth = options.outWidth;
			// Total strip width, for example offset 5, image 20 and 4 pages give (10+20)*4 = 120
			// px.
			int unChkWidth = ((offset * 2) + imageWidth) * pageCount;
			switch (algin) {
			case LEFT:
				this.align = offset;
				break;
			case CENTER:
				// For a width of 720 and a strip of 120, align becomes 300.
				this.align = (screenWidth - unChkWidth) / 2;
				break;
			case RIGHT:
				// This leaves one offset of space at the right edge, for example 720-120-5 = 595.
				this.align = screenWidth - unChkWidth - offset;
				break;
			default:
				this.align = offset;
				break;
			}
		}

		private void setUpView() {
			// 未被选中的布局参数
			LinearLayout.LayoutParams wrapParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			wrapParam.leftMargin = offset;
			wrapParam.rightMargin = offset;
			// 容器布局参数
			LinearLayout.LayoutParams matchParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Both rows share this params object, so they start at the same x position.
			matchParam.leftMargin = offset;

			// 未被选中的View
			LinearLayout unChkLayout = new LinearLayout(mContext);

			unChkLayout.setBackgroundColor(Color.TRANSPARENT);
			unChkLayout.setOrientation(LinearLayout.HORIZONTAL);
			unChkLayout.setLayoutParams(matchParam);

			for (int idx = 0; idx < pageCount; idx++) {
				ImageView tmp = new ImageView(mContext);
				tmp.setBackgroundResource(unCheckdResId);
				if (idx == 0) {
					LinearLayout.LayoutParams alignParam = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Only the first slot carries align, which shifts the whole row, so offset 5
					// with align 300 gives a left margin of 305.
					alignParam.leftMargin = offset + align;
					alignParam.rightMargin = offset;
					tmp.setLayoutParams(alignParam);
				} else {

					// The other slots share one params object, and offset on each side gives a
					// spacing of imageWidth + 2*offset between slots.
					tmp.setLayoutParams(wrapParam);
				}
				unChkLayout.addView(tmp);
			}
			conent.addView(unChkLayout);

			LinearLayout chkLayout = new LinearLayout(mContext);
			chkLayout.setBackgroundColor(Color.TRANSPARENT);
			chkLayout.setOrientation(LinearLayout.HORIZONTAL);
			chkLayout.setLayoutParams(matchParam);

			// align是相比于每个item向右的偏移量,再加上offset与第一个item对齐
			LinearLayout.LayoutParams alignParam = new LinearLayout.LayoutParams(
					((offset * 2) + imageWidth) * pageCount,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// This uses the same left start as the first unselected slot, so a translation of 0
			// places the selected image over slot 0. The view spans the whole strip, so the
			// translated image stays inside its bounds.
			alignParam.leftMargin = offset + align;
			checkdImgView = new ImageView(mContext);
			checkdImgView.setImageResource(checkdResId);
			checkdImgView.setLayoutParams(alignParam);
			// 设置scaleType为Matrix,以便通过矩阵平移选中图片
			checkdImgView.setScaleType(ImageView.ScaleType.MATRIX);

			chkLayout.addView(checkdImgView);
			conent.addView(chkLayout);

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Matrix matrix = new Matrix();
			// The translation is position times the slot width plus the scrolled fraction of one
			// slot, so with a slot width of 30, position 1 and offset 0.5 the image sits at 45 px,
			// halfway between slots 1 and 2.
			matrix.setTranslate((imageWidth * position) + (offset * position * 2), 0);
			matrix.postTranslate(((offset * 2) + imageWidth) * positionOffset, 0);
			checkdImgView.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int arg0) {

		}

		private int getViewWidthInPix(Context context) {
			int viewWidthInPix = -1;

			if (viewWidthInPix == -1) {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				viewWidthInPix = wm.getDefaultDisplay().getWidth();
			}
			return viewWidthInPix;
		}

	}
}
