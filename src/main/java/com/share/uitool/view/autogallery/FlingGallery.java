/*
 * Builds a swipeable pager that can also advance by itself, from a BaseAdapter, by stacking two
 * full-size layers: a ViewFlipper holding one view per adapter item, and a FrameLayout that holds
 * a newly created view of the neighbouring page during a drag. onTouchEvent scrolls the current
 * and neighbour views with the finger. On release it either flips, using animations that start
 * from the dragged offsets, or animates both views back. After a release, if auto start is on, a
 * delayed Runnable rebuilds the flipper and restarts flipping. Subclasses are told of each page
 * change through setCurrentPageNumber. setBaseAdapter must run before touch events arrive.
 */
package com.share.uitool.view.autogallery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

/**
 * 带自动滚动功能的Gallery
 * 
 * 内部实现会在setBaseAdapter中把adapter的所有view添加到viewflipper中，
 * 要经由BaseAdapter添加View或子类
 */
public abstract class FlingGallery extends RelativeLayout {

	/*
	 * 主view显示的容器(系统默认),辅容器
	 */
	private ViewFlipper viewFlipper;
	private FrameLayout bottomFrameLayout;

	/*
	 * 用来区分view滚动到下一页的时间点间隔,和滚动时间
	 */
	private int mViewFlipInterval = 3000;
	/**
	 * rawX at ACTION_DOWN minus the current raw x. It is positive when the finger has moved left.
	 */
	private float currentMoveDistance;
	/**
	 * The gap between adjacent pages as a fraction of the width. It is used both in the incoming
	 * slide's start and in the neighbour's drag offset.
	 */
	private float viewOffset = 0.005f;
	private boolean leftMove = true;
	/**
	 * Applies to animations built after it changes. The flipper's animations are rebuilt only by
	 * setLeftMove, by a release and by the auto-start Runnable.
	 */
	private long durationMillis = 200;

	/* 记录当前页码 */
	private int currentPageNumber;
	/* 判断是否触发自动滚动的变量 */
	private Handler fHandler;
	/**
	 * The pending restart of automatic flipping. It is replaced on each release, so only the
	 * latest one is queued.
	 */
	private Runnable fRunnable;

	/* 移动时用到的view或layout */
	private View currentView;
	private View nextView;

	/* 适配器 */
	private BaseAdapter baseAdapter;

	/* 记录当前手势的x轴 */
	private float rawX;
	/* 能滚动到下一个view的标准值 */
	private float minMoveDistance = 50;
	/* 是否循环滚动 */
	private boolean isCycleSlip = false;
	/* 判断是否允许移动 */
	private boolean isMove = true;

	public FlingGallery(Context context) {
		super(context);
		// All three constructors build the same two layers through layout.
		layout(context);
	}

	public FlingGallery(Context context, AttributeSet attr) {
		super(context, attr);
		layout(context);
	}

	public FlingGallery(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		layout(context);
	}

	/**
	 * 载入控件布局
	 */
	private void layout(Context context) {
		// bottomFrameLayout is added before viewFlipper, so it lies underneath and shows only
		// where the flipper's content has been scrolled aside.
		bottomFrameLayout = new FrameLayout(context);
		LayoutParams bottomFrameLayoutParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bottomFrameLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bottomFrameLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(bottomFrameLayout, bottomFrameLayoutParam);

		viewFlipper = new ViewFlipper(context) {
			@Override
			public void onDetachedFromWindow() {
				// Any exception from the superclass detach is caught, and flipping is stopped in
				// its place.
				try {
					super.onDetachedFromWindow();
				} catch (Exception e) {
					stopFlipping();
				}
			}

			@Override
			public void setDisplayedChild(int whichChild) {
				// showNext, showPrevious and automatic flips all go through setDisplayedChild, so
				// the subclass hook runs for each page change.
				super.setDisplayedChild(whichChild);
				// Follows ViewAnimator's wrap. For example, with 5 pages, showNext from page 4
				// passes 5 here, which is reported as 0.
				currentPageNumber = whichChild >= baseAdapter.getCount() ? 0
						: (whichChild < 0 ? baseAdapter.getCount() - 1
								: whichChild);
				setCurrentPageNumber(currentPageNumber);
			}
		};
		// An offset of 0 selects the full-width slides used by automatic and programmatic flips.
		viewFlipper.setInAnimation(getInMoveAnimation(0));
		viewFlipper.setOutAnimation(getOutMoveAnimation(0));
		LayoutParams viewFlipperParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewFlipperParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		viewFlipperParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(viewFlipper, viewFlipperParam);
	}

	/**
	 * 滑动到那个view时的Animation动画
	 */
	private Animation getInMoveAnimation(float scrollXRelativePersent) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation translateAnimation;
		// With offset 0, the incoming page starts one width plus viewOffset to the right
		// (leftMove) or to the left. Otherwise it starts at the negated drag fraction, where
		// nextView was scrolled, so the flip carries on from the finger. When that animation ends,
		// the temporary neighbour is removed.
		if (scrollXRelativePersent == 0) {
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF,
					leftMove ? (1 + viewOffset) : (-1 - viewOffset),
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -scrollXRelativePersent,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (bottomFrameLayout.getChildCount() > 0)
						bottomFrameLayout.removeAllViews();
				}
			});
		}
		translateAnimation.setDuration(durationMillis);
		animationSet.addAnimation(translateAnimation);
		return animationSet;
	}

	/**
	 * 整体左右滑动时当前的view动画
	 */
	private Animation getOutMoveAnimation(float scrollXRelativePersent) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation translateAnimation;
		// With offset 0, the outgoing page leaves by a full width to the left (leftMove) or to the
		// right. Otherwise it starts at its dragged position and leaves toward the side it was
		// dragged, with -1 when its scroll was positive.
		if (scrollXRelativePersent == 0) {
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					leftMove ? (-1) : (1), Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -scrollXRelativePersent,
					Animation.RELATIVE_TO_SELF, (scrollXRelativePersent > 0) ? -1
							: 1, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The view's scroll is reset as the animation starts, so the translation is
					// the only offset and the two do not add up.
					if (currentView != null)
						currentView.scrollTo(0, 0);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
		}
		translateAnimation.setDuration(durationMillis);
		animationSet.addAnimation(translateAnimation);
		return animationSet;
	}

	/**
	 * 没到滚动标准值，要滚动回当前的view的Animation动画
	 */
	private Animation getBackInAnimation(float scrollXRelativePersent) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new DecelerateInterpolator());
		// Brings the current page from its dragged position back to rest after a drag shorter than
		// minMoveDistance.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -scrollXRelativePersent,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (currentView != null)
					currentView.scrollTo(0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		translateAnimation.setDuration(durationMillis);
		animationSet.addAnimation(translateAnimation);
		return animationSet;
	}

	/**
	 * 没到滚动标准值，滚动回current的view后，要移除辅助的view的Animation动画
	 */
	private Animation getBackOutAnimation(float scrollXRelativePersent) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new DecelerateInterpolator());
		// Sends the neighbour back off the side it came from. For example, a scroll fraction of
		// -0.7 animates from 0.7 to 1 of a width. The bottom layer is emptied when it ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -scrollXRelativePersent,
				Animation.RELATIVE_TO_SELF,
				(scrollXRelativePersent > 0) ? -1 : 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (nextView != null)
					nextView.scrollTo(0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (bottomFrameLayout.getChildCount() > 0)
					bottomFrameLayout.removeAllViews();
			}
		});
		translateAnimation.setDuration(durationMillis);
		animationSet.addAnimation(translateAnimation);
		return animationSet;
	}

	/**
	 * Stops flipping and creates every adapter item at once, passing null convertView and parent.
	 * The flipper shows only these views until it is rebuilt. With an empty adapter, no page
	 * number is reported.
	 */
	public void setBaseAdapter(BaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
		if (viewFlipper.isFlipping())
			viewFlipper.stopFlipping();
		viewFlipper.removeAllViews();
		for (int i = 0; i < baseAdapter.getCount(); i++) {
			View baseChildView = baseAdapter.getView(i, null, null);
			viewFlipper.addView(baseChildView, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (baseAdapter.getCount() > 0) {
			// Uses the same wrap as the flipper override and reports the shown page to the
			// subclass.
			currentPageNumber = viewFlipper.getDisplayedChild() >= baseAdapter
					.getCount() ? 0 : (viewFlipper.getDisplayedChild() < 0 ? baseAdapter
					.getCount() - 1 : viewFlipper.getDisplayedChild());
			setCurrentPageNumber(currentPageNumber);
		}
	}

	public BaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public int getCurrentPageNumber() {
		return currentPageNumber;
	}

	/**
	 * 设置view的Animation时间
	 */
	public void setDurationMillis(long durationMillis) {
		this.durationMillis = durationMillis;
	}

	/**
	 * 设置滚动view和gallery左右剧中偏移量
	 */
	public void setViewOffset(float viewOffset) {
		this.viewOffset = viewOffset;
	}

	/**
	 * 设置滑动方式
	 */
	public void setLeftMove(boolean leftMove) {
		// Rebuilds the default animations so the new direction applies. With leftMove false,
		// dragging left shows the previous page.
		this.leftMove = leftMove;
		viewFlipper.setInAnimation(getInMoveAnimation(0));
		viewFlipper.setOutAnimation(getOutMoveAnimation(0));
	}

	/**
	 * 能滚动到下一页的标准值
	 */
	public void setMinMoveDistance(float minMoveDistance) {
		// Measured in raw touch pixels. A release past this distance flips the page, and a move of
		// one 25th of it (2 px at the default 50) starts the drag preview.
		this.minMoveDistance = minMoveDistance;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With zero or one page there is nothing to swipe to, so the event goes to RelativeLayout.
		if (baseAdapter.getCount() <= 1)
			return super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the start x and stops automatic flipping; the release branch may schedule a
			// restart.
			rawX = event.getRawX();
			if (viewFlipper.isFlipping())
				viewFlipper.stopFlipping();
			break;
		case MotionEvent.ACTION_MOVE:
			currentMoveDistance = rawX - event.getRawX();

			// A leftward drag longer than the flipper width is consumed without moving anything.
			if (currentMoveDistance > viewFlipper.getWidth())
				return true;

			// Each move rebuilds the preview: it resets the current page's scroll, drops the
			// previous neighbour, and then adds a new one.
			if (currentView != null)
				currentView.scrollTo(0, 0);
			if (bottomFrameLayout.getChildCount() > 0)
				bottomFrameLayout.removeAllViews();

			// 从静止开始移动
			if (Math.abs(currentMoveDistance) >= minMoveDistance / 25) {

				int nextPageNumber;
				currentView = viewFlipper.getChildAt(currentPageNumber);
				// Moving the finger left (positive distance) targets the next page when leftMove
				// is true, and the previous page when it is false.
				if (currentMoveDistance > 0)
					nextPageNumber = currentPageNumber + (leftMove ? 1 : -1);
				else
					nextPageNumber = currentPageNumber + (leftMove ? -1 : 1);

				// In cycle mode the target wraps; with 5 pages, -1 becomes 4. Otherwise a drag
				// past an end returns false and clears isMove, so the release neither flips nor
				// animates back. All other targets are clamped into range.
				if (isCycleSlip) {
					nextPageNumber = (nextPageNumber < 0) ? (baseAdapter
							.getCount() - 1)
							: ((nextPageNumber >= baseAdapter.getCount()) ? 0
									: nextPageNumber);
				} else if (nextPageNumber < 0 && currentMoveDistance < 0
						|| nextPageNumber >= baseAdapter.getCount()
						&& currentMoveDistance > 0) {
					isMove = false;
					return false;
				} else {
					isMove = true;
					nextPageNumber = (nextPageNumber < 0) ? 0
							: ((nextPageNumber >= baseAdapter.getCount()) ? baseAdapter
									.getCount() - 1 : nextPageNumber);
				}
				// getView runs with no convertView on every qualifying move event, so each event
				// creates a new neighbour view.
				nextView = baseAdapter.getView(nextPageNumber, null, null);
				bottomFrameLayout.addView(nextView,
						new FrameLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT));
				// Scrolling by d draws the content d pixels to the left. The neighbour sits one
				// width plus the gap beside it. For example, with width 1000, offset 0.005 and d =
				// 100, the neighbour scrolls to 100 - 1000 - 5 = -905, so its left edge is at 905,
				// 5 px past the current page's right edge at 900.
				currentView.scrollTo((int) currentMoveDistance, 0);
				if (currentMoveDistance > 0)
					nextView.scrollTo((int) (currentMoveDistance
							- bottomFrameLayout.getWidth() - viewOffset
							* bottomFrameLayout.getWidth()), 0);
				else
					nextView.scrollTo((int) (currentMoveDistance
							+ bottomFrameLayout.getWidth() + viewOffset
							* bottomFrameLayout.getWidth()), 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The release recomputes the distance from the finger's final position.
			currentMoveDistance = rawX - event.getRawX();

			// 1.当前是否在动作,没有在动作就不执行
			// 2.是否是cycleslip模式
			// 3.是否是第一view,或者末尾view
			if (isMove) {
				// A release at least minMoveDistance from the start flips the page. The in and out
				// animations start from each view's current scroll fraction, so the pages continue
				// from where the finger left them.
				if (currentView != null && nextView != null
						&& Math.abs(currentMoveDistance) >= minMoveDistance) {
					viewFlipper
							.setInAnimation(getInMoveAnimation((float) nextView
									.getScrollX()
									/ bottomFrameLayout.getWidth()));
					viewFlipper.setOutAnimation(getOutMoveAnimation((float) currentView
							.getScrollX() / viewFlipper.getWidth()));
					if (currentMoveDistance > 0) {
						if (leftMove)
							viewFlipper.showNext();
						else
							viewFlipper.showPrevious();
					} else {
						if (leftMove)
							viewFlipper.showPrevious();
						else
							viewFlipper.showNext();
					}
				} else if (currentView != null && nextView != null) {
					if (currentView != null)
						currentView
								.startAnimation(getBackInAnimation((float) currentView
										.getScrollX() / viewFlipper.getWidth()));
					if (nextView != null)
						nextView.startAnimation(getBackOutAnimation((float) nextView
								.getScrollX()
								/ bottomFrameLayout.getWidth()));
				}
			}

			// ACTION_DOWN stopped flipping, so with auto start on, each release schedules a
			// restart mViewFlipInterval + durationMillis later, replacing any restart still
			// pending.
			if (viewFlipper.isAutoStart() && !viewFlipper.isFlipping()) {
				if (fHandler == null)
					fHandler = new Handler();
				if (fRunnable != null)
					fHandler.removeCallbacks(fRunnable);
				fRunnable = new Runnable() {
					@Override
					public void run() {
						// Re-adds fresh views for all items and moves one page forward with wrap
						// (page 4 of 5 becomes 0). It then restores the full-width animations and
						// restarts flipping.
						viewFlipper.removeAllViews();
						for (int i = 0; i < baseAdapter.getCount(); i++) {
							View baseChildView = baseAdapter
									.getView(i, null, null);
							viewFlipper.addView(baseChildView,
									new FrameLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
						}
						currentPageNumber = currentPageNumber + 1;
						currentPageNumber = currentPageNumber >= baseAdapter
								.getCount() ? 0 : currentPageNumber;
						viewFlipper.setInAnimation(getInMoveAnimation(0));
						viewFlipper.setOutAnimation(getOutMoveAnimation(0));
						viewFlipper.setDisplayedChild(currentPageNumber);
						viewFlipper.startFlipping();
						fRunnable = null;
					}
				};
				fHandler.postDelayed(fRunnable, mViewFlipInterval
						+ durationMillis);
			}
			break;
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * 设置ViewFlipper是否自动滚动
	 */
	public void setAutoStart(boolean autoStart) {
		viewFlipper.setAutoStart(autoStart);
	}

	/**
	 * 设置ViewFlipper滚动时间间隔
	 */
	public void setFlipInterval(int milliseconds) {
		// A copy is kept here because the restart delay after a release reads it.
		mViewFlipInterval = milliseconds;
		viewFlipper.setFlipInterval(milliseconds);
	}

	/**
	 * 开始ViewFlipper滚动
	 */
	public void startFlipping() {
		viewFlipper.startFlipping();
	}

	/**
	 * 停止ViewFlipper滚动
	 */
	public void stopFlipping() {
		viewFlipper.stopFlipping();
	}

	/**
	 * 显示ViewFlipper下一个View
	 */
	public void showNext() {
		viewFlipper.showNext();
	}

	/**
	 * 显示ViewFlipper前一个View
	 */
	public void showPrevious() {
		viewFlipper.showPrevious();
	}

	/**
	 * 跳到指定的View
	 */
	public void moveToPosition(int position) {
		// Clamps instead of wrapping. With 5 pages, 7 shows page 4 and a negative value shows page
		// 0.
		if (position < 0)
			position = 0;
		else if (position >= baseAdapter.getCount())
			position = baseAdapter.getCount() - 1;
		viewFlipper.setDisplayedChild(position);
	}

	/**
	 * @return 返回ViewFlipper是否自动滚动
	 */
	public boolean isAutoStart() {
		return viewFlipper.isAutoStart();
	}

	/**
	 * @return 返回ViewFlipper是否滚动中
	 */
	public boolean isFlipping() {
		return viewFlipper.isFlipping();
	}

	/**
	 * 设置当前View的页码
	 * 
	 * @param position
	 *            当前页码
	 */
	protected abstract void setCurrentPageNumber(int position);
}
