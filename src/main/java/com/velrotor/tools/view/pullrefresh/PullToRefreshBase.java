package com.velrotor.tools.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrotor.tools.R;

/**
 * A vertical layout holding a hidden header above a refreshable view T. Pulling down while T is at
 * its top reveals the header; releasing it once fully shown starts a refresh, which the owner ends
 * with onRefreshComplete(). Child views given in XML go into T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Pull-down refresh asked for; end it with onRefreshComplete(). */
	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The last item of the list came into view at the end of a scroll. */
	public interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	private static final int RESET = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** The finger travels this many times as far as the header opens. */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final View mHeader;
	private final ImageView mHeaderImage;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderText;
	private int mHeaderHeight;

	private final int mTouchSlop;
	private int mState = RESET;
	private boolean mIsBeingDragged = false;
	private float mInitialY;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
		mHeaderImage = (ImageView) mHeader.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		super.addView(mHeader, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		setState(RESET);
	}

	/** Creates the view that is pulled, e.g. a ListView or a ScrollView. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very top, so a pull down may start. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** Ends a refresh: the header closes. */
	public void onRefreshComplete() {
		if (mState != RESET) {
			setState(RESET);
		}
	}

	/** Children inflated from XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("The refreshable view cannot hold children");
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mHeader.getHeight() > 0 && mHeader.getHeight() != mHeaderHeight) {
			mHeaderHeight = mHeader.getHeight();
			setHeaderOffset(mState == REFRESHING ? 0 : -mHeaderHeight);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && isReadyForPull() && ev.getY() - mInitialY > mTouchSlop) {
				mInitialY = ev.getY();
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				if (isReadyForPull() && ev.getY() - mInitialY > mTouchSlop) {
					mInitialY = ev.getY();
					mIsBeingDragged = true;
				}
				return true;
			}
			int pulled = Math.max(0, (int) ((ev.getY() - mInitialY) / FRICTION));
			setHeaderOffset(pulled - mHeaderHeight);
			setState(pulled >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsBeingDragged) {
				return false;
			}
			mIsBeingDragged = false;
			if (mState == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			} else {
				setState(RESET);
			}
			return true;
		}
		return false;
	}

	/** The header's top margin: -height hides it, 0 shows all of it. */
	private void setHeaderOffset(int offset) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = offset;
		mHeader.setLayoutParams(lp);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setRotation(0);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.pull_to_refresh_pull_label_ex);
			break;
		case RELEASE_TO_REFRESH:
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setRotation(180);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.pull_to_refresh_release_label_ex);
			break;
		case REFRESHING:
			setHeaderOffset(0);
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderText.setText(R.string.pull_to_refresh_refreshing_label_ex);
			break;
		default:
			setHeaderOffset(-mHeaderHeight);
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setRotation(0);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.pull_to_refresh_pull_label_ex);
			break;
		}
	}
}
