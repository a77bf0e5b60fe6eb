/*
 * Supplies a view pager with one order-list fragment per entry in AppConstant.OrderStatus. Each
 * entry gives a page title in column 0 and a status value in column 1, which is passed to
 * FragOrderList.newInstance. The constructor builds the fragment list at once, and initFragments
 * can be called again to remove the old fragments from the fragment manager and build new ones.
 */
package com.share.shareshop.adh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.share.shareshop.adh.constant.AppConstant;
import com.share.shareshop.ui.user.FragOrderList;

import java.util.ArrayList;
import java.util.List;

public class OrderManaPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Fixed when the class loads; the page count is the number of rows in AppConstant.OrderStatus.
	 */
	private static final int SHOW_COUNT = AppConstant.OrderStatus.length;
	FragmentManager mFmManager;
	private List<Fragment> mFragments;
	private String mOrderType;

	public OrderManaPagerAdapter(FragmentManager fm, String orderType) {
		super(fm);
		mFmManager = fm;
		mFragments = new ArrayList<Fragment>();
		mOrderType = orderType;
		initFragments();
	}

	public void initFragments() {
		if (mFragments != null && mFragments.size() > 0) {
			FragmentTransaction ft = mFmManager.beginTransaction();
			for (Fragment f : mFragments) {
				ft.remove(f);
			}
			ft.commit();
			// Runs the removal synchronously so the old fragments are gone from the manager before
			// the list is cleared and new instances are created.
			mFmManager.executePendingTransactions();
			mFragments.clear();
		}
		FragOrderList fragOrderList;
		String status;
		for (int i = 0; i < SHOW_COUNT; i++) {
			status = AppConstant.OrderStatus[i][1];
			fragOrderList = FragOrderList.newInstance(status);
			mFragments.add(fragOrderList);
		}
	}

	public void setOrderType(String orderType) {
		mOrderType = orderType;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FragOrderList fm = (FragOrderList) super.instantiateItem(container, position);

		return fm;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager destroy and re-instantiate all pages on
		// notifyDataSetChanged, so rebuilt fragments replace the old ones.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return AppConstant.OrderStatus[position][0];
	}

	@Override
	public int getCount() {
		return SHOW_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}
}
