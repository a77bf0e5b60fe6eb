package com.velrotor.tools.view.pullrefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and drawable setters for a pull-to-refresh header or footer. The pull, release and
 * refreshing labels each belong to one stage of the gesture. The last-updated label shows only
 * while pulling or refreshing.
 */
public interface ILoadingLayout {
	/**
	 * Set the last update label. This will only be shown when the view is being
	 * Pulled, or is Refreshing.
	 * 
	 * @param label
	 *            - Label to set
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the drawable used in the loading layout. This is the same Drawable
	 * set via XML. This is provided so that a user can dynamically set the
	 * Drawable in their Application.
	 * 
	 * @param imageDrawable
	 *            - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set the text that is displayed when you pull the View, but is not yet in
	 * the refresh state.
	 * 
	 * @param pullLabel
	 *            - Label to set
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the text that is displayed when the View is currently in the
	 * Refreshing state
	 * 
	 * @param refreshingLabel
	 *            - Label to set
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the text that is displayed when you release the View.
	 * 
	 * @param releaseLabel
	 *            - Label to set
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Sets the Typeface that is used in this Layout
	 * 
	 * @param tf
	 *            - Typeface to use
	 */
	public void setTextTypeface(Typeface tf);

}
