/*
 * Shows a list of ImageViews as an endless, optionally auto-advancing pager with an optional row
 * of indicator dots. Callers set the dots with setDotLayout and the interval with setInterval,
 * then call setImageList. That call builds the dots and installs the adapter; for two or more
 * images with a nonzero interval it also adds a touch listener that pauses and resumes scrolling.
 * Auto-scroll runs on a java.util.Timer whose task posts to mHdrScroll, so each page change
 * happens on the thread that created the view. The timer field is shared by startAutoScroll,
 * stopAutoScroll and the attach and detach callbacks, and a non-null timer means scrolling is
 * running.
 */
package com.velrotor.tools.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片滚动
 * 
 */
public class ImageScroller extends ViewPager{

	/**
	 * Milliseconds between automatic advances, stored by setInterval as seconds times 1000; with 0
	 * no touch listener is installed and the timer scheduling in startAutoScroll fails, so
	 * scrolling stays off.
	 */
	int mScrollTime = 0;
	Context mContext;
	ArrayList<ImageView> mLstImage;
	/**
	 * oldIndex is the dot currently drawn as focused and curIndex is the image index of the
	 * selected page, both within 0..size-1; curIndex stays 0 when no dot layout was set, since
	 * only the page listener updates it.
	 */
	int oldIndex = 0;
	int curIndex = 0;
	LinearLayout mDotsLayout = null;
	int mDotsLayoutId;
	int mDotsLayoutItemId;
	int	mDotBgFocusedId;
	int mDotBgNormalId;
	
	TimerTask mTimerTask = null;
	
    Timer timer;
 
    
    private OnImageClickListener mOnImageClickListener;

    /**
     * Built while the view is constructed, so the no-argument Handler delivers timer messages on
     * that thread's looper, where changing the pager is allowed.
     */
    private Handler mHdrScroll = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// Each tick moves one page forward; because the adapter reports Integer.MAX_VALUE
    		// pages for more than one image, this keeps cycling through the images instead of
    		// stopping at the last one.
    		setCurrentItem(getCurrentItem()+1);
    	};
    };
	
    
	public ImageScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
	}
	
	/**
	 * 设置点的布局，有几个点取决于图片列表中有几个图片，所以放到图片列表加载后进行
	 * @param layout 点的容器
	 * @param dotsLayoutId 点布局的id
	 * @param dotsLayoutItemId 点布局中点的id
	 * @param dotBgFocusedId 点布局点选中的drawable id
	 * @param dotBgNormalId 点布局点未选中的drawable id
	 */
	public void setDotLayout(LinearLayout layout, int dotsLayoutId, int dotsLayoutItemId, int dotBgFocusedId, int dotBgNormalId){
		this.mDotsLayout = layout;
		this.mDotsLayoutId = dotsLayoutId;
		this.mDotsLayoutItemId = dotsLayoutItemId;
		this.mDotBgFocusedId = dotBgFocusedId;
		this.mDotBgNormalId = dotBgNormalId;
	}
	
	/**
	 * 初始化小圆点的布局及动态效果
	 */
	private void initDotLayoutAndAnimat(final LinearLayout dotsLayout, final int dotsLayoutId, final int dotsLayoutItemId, final int dotBgFocusedId, final int dotBgNormalId) {
		// With a null or empty list nothing is set up, not even the adapter, so the pager is left
		// as it was.
		if(mLstImage == null || mLstImage.size() == 0) {
			return;
		}
		
		initDotsLayout(dotsLayout, dotsLayoutId, dotsLayoutItemId, dotBgFocusedId, dotBgNormalId);
		
		//设置适配器
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
		// The adapter is installed even when dot setup threw and only logged its exception.
		setAdapter(pagerAdapter);
		
		// The touch listener is added only when setInterval gave a nonzero value before
		// setImageList and there are at least two images; calling setInterval later does not add
		// it.
		if(mScrollTime != 0) {
			if(mLstImage.size() > 1) {
				ImageScrollFixedSpeed scroller = new ImageScrollFixedSpeed(mContext);
				scroller.setDuration(this, 700);
							
				//设置触摸按住与松开的动作
				setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any touch other than lifting the finger or a cancel pauses auto-scroll,
						// and either of those restarts it. Returning false leaves swiping to the pager.
						if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
							startAutoScroll();
						}else {
							stopAutoScroll();
						}
						return false;
					}
				});
			}
		}
	}
	
	
	
	/**
	 * 初始化点布局
	 * @param dotsLayout 点的容器
	 * @param dotLLayoutResId 点布局的id
	 */
	private void initDotsLayout(final LinearLayout dotsLayout, final int dotLLayoutResId, final int dotLayoutItemId, final int dotBgFocusedId, final int dotBgNormalId) {
		if(mLstImage == null || mLstImage.size() == 0) {
			return;
		}
		
		if(dotsLayout != null) {
		
			//如果只有一个图片，则设置点布局不可见
			if(mLstImage.size() < 2) {
				dotsLayout.setVisibility(View.GONE);
			}else {
				dotsLayout.setVisibility(View.VISIBLE);
			}
		
			try {
				//获得view解析器，用于加载点布局
				LayoutInflater inflater = LayoutInflater.from(mContext);
				
				//初始化所有点布局
				dotsLayout.removeAllViews();
				// One dot is inflated per image, so child i of dotsLayout stands for image i;
				// clearing the old children first keeps the count right when setImageList is
				// called again.
				for(int i=0; i<mLstImage.size(); i++) {
					dotsLayout.addView(inflater.inflate(dotLLayoutResId, null));
				}
				
				//设置开始时点的状态，第一张为焦点
				oldIndex = 0;
				// Throws if dotLayoutItemId is not found in the inflated dot; the catch below logs
				// it, and the page listener is then never installed.
				dotsLayout.getChildAt(0).findViewById(dotLayoutItemId).setBackgroundResource(dotBgFocusedId);
				
				//设置滚动变化监听
				setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Maps the virtual page to a dot, e.g. position 7 with 3 images gives dot
						// 1.
						curIndex = position % mLstImage.size();
						//取消之前焦点点
						if(oldIndex < mLstImage.size()) {
							dotsLayout.getChildAt(oldIndex).findViewById(dotLayoutItemId).setBackgroundResource(dotBgNormalId);
						}
						//设置新的焦点点
						dotsLayout.getChildAt(curIndex).findViewById(dotLayoutItemId).setBackgroundResource(dotBgFocusedId);
						oldIndex = curIndex;
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
			}catch (Exception e) {
				Log.e("ImageScroller", "dot layout init failed", e);
			}
		}

	}
	
	
	
	/**
	 * 滚动适配器
	 * 
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public void finishUpdate(View arg0) {
		}

		@Override public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A single image gets a count of 1 so it cannot be swiped; otherwise the count is
			// effectively unbounded and positions wrap with modulo.
			return mLstImage.size() == 1 ? mLstImage.size() : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1 ;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			final ViewPager viewPager = (ViewPager)container;
			// Turns the huge virtual position into a list index, e.g. position 5 with 2 images
			// picks image 1.
			int pos = position % mLstImage.size();

			if(pos > mLstImage.size() - 1) {
				pos = mLstImage.size() - 1;
			}
			
			// The same ImageView serves every position that maps to its index, so it is removed
			// from the pager before being added again, as a view cannot be added while it still
			// has a parent; destroyItem does nothing, so views stay attached until reused here.
			final ImageView image = mLstImage.get(pos);
			((ViewPager)viewPager).removeView(image);
			
			// A new click listener replaces the old one each time; it reads mOnImageClickListener
			// at click time, so a listener set later still takes effect.
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnImageClickListener != null) {
						mOnImageClickListener.onImageClick(image);
					}
				}
			});
			
			((ViewPager)viewPager).addView(image,0);
			return image;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}
	}
    
    /**
     * 获得当前圆点的index
     * @return 当前圆点的index
     */
    public int getCurIndex() {
    	return this.curIndex;
    }
    
    /**
     * 停止自动循环
     */
    public void stopAutoScroll() {
    	// Nulling the field after cancel marks scrolling as stopped, which onDetachedFromWindow
    	// relies on.
    	if(timer != null) {
            timer.cancel();
            timer = null;
    	}
    }

    /**
     * 开始自动滚动
     */
	public void startAutoScroll() {
		// Zero or one image never scrolls, and any running timer is stopped.
		if(mLstImage == null || mLstImage.size() == 0 || mLstImage.size() == 1) {
			stopAutoScroll();
			return;
		}
		
		try {
			// Cancelling the previous timer and task first means repeated calls, such as one per
			// touch release, leave a single schedule running.
			stopAutoScroll();
			timer = new Timer();
	        
	        if(mTimerTask != null) {
	        	mTimerTask.cancel();
	        	mTimerTask = null;
	        }
	        
	        mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer's background thread, so it only posts a message and leaves
					// the page change to mHdrScroll.
					mHdrScroll.obtainMessage().sendToTarget();
				}
			};
			
			// First advance after one full interval, then every interval; with mScrollTime 0
			// Timer.schedule throws IllegalArgumentException and the catch leaves scrolling
			// stopped.
			timer.schedule(mTimerTask, mScrollTime, mScrollTime);
		}catch(Exception e) {
			stopAutoScroll();
		}

	}
	
	/** Whether the timer ran when the view left its window, so it starts again on return. */
	private boolean mScrollOnAttach;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only if scrolling was running at detach, so a view whose scrolling was stopped
		// stays stopped.
		if (mScrollOnAttach) {
			mScrollOnAttach = false;
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Read before stopAutoScroll clears the timer; reading it afterwards would always give
		// false.
		mScrollOnAttach = timer != null;
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	/**
	 * 设置滚动间隔时间，如果为0则不进行开启自动滚动
	 * @param seconds 间隔秒数
	 */
	public void setInterval(int seconds) {
		// For example 3 seconds becomes 3000 ms; it must be called before setImageList for the
		// touch pause and resume to be installed.
		mScrollTime = seconds * 1000;
	}
	
	
	/**
	 * 设置图片列表，要获得默认的滚动器必须调用此方法
	 * @param lst 图片列表
	 */
	public void setImageList(ArrayList<ImageView> lst) {
		mLstImage = lst;
		// Uses whatever setDotLayout stored; if setDotLayout was never called, mDotsLayout is null
		// and dot setup is skipped.
		initDotLayoutAndAnimat(mDotsLayout, mDotsLayoutId, mDotsLayoutItemId, this.mDotBgFocusedId, this.mDotBgNormalId);
	}
	
	public void setOnImageClickListener(OnImageClickListener lsn) {
		this.mOnImageClickListener = lsn;
	}
	
	
	/**
	 * 图片点击事件
	 * 
	 */
	public interface OnImageClickListener {
		public void onImageClick(ImageView imgView);
	}



}
