package com.share.shareshop.ui.browsinghistory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Tab pages over a fixed list of fragments. Every tab is kept alive by the pager, so switching tabs
 * does not rebuild a tab's list and reload it.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public ViewPagerAdapter(FragmentManager fm, ViewPager pager, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		pager.setOffscreenPageLimit(fragments.size());
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
