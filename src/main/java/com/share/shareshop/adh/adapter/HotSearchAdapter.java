package com.share.shareshop.adh.adapter;

import android.view.View;

import com.share.shareshop.adpterx.PagerProImgAdapter;

import java.util.ArrayList;

/**
 * Hot-search keyword pages. The list is the caller's own: pages added to it show after
 * notifyDataSetChanged.
 */
public class HotSearchAdapter extends PagerProImgAdapter {

	public HotSearchAdapter(ArrayList<View> pages) {
		super(pages);
	}
}
