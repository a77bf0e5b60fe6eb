/*
 * Image view that calls an optional RefreshMeasureListner at the end of every measure pass, after
 * its own size is measured, so a listener can react to the new dimensions.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewSync extends ImageView {

	public ImageViewSync(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewSync(Context context) {
		super(context);
	}

	public ImageViewSync(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	  @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        // The callback runs inside onMeasure, which can happen several times for one layout.
	        if (refreshMeasureListner!=null) {
	        	refreshMeasureListner.onRefreshMeasure();
			}
	        
	    }

	  
	  private RefreshMeasureListner refreshMeasureListner;
	public interface RefreshMeasureListner {
		void onRefreshMeasure();
	}

	public RefreshMeasureListner getRefreshMeasureListner() {
		return refreshMeasureListner;
	}

	public void setRefreshMeasureListner(
			RefreshMeasureListner refreshMeasureListner) {
		this.refreshMeasureListner = refreshMeasureListner;
	}

}
