package com.share.shareshop.adpter;

import android.app.Activity;
import android.view.View;

import com.share.shareshop.adpterx.PagerProImgAdapter;

import java.util.List;

/**
 * Guide pages over pre-inflated views, in the order given. The last page (FocusView) leads out of
 * the guide itself.
 */
public class ViewPagerAdapter extends PagerProImgAdapter {

	public ViewPagerAdapter(List<View> views, Activity activity) {
		super(views);
	}
}
