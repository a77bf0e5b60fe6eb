/*
 * Pages over fragments, one per store, with the store's company name as the page title. The page
 * count comes from listStores, so listFrags must hold at least as many fragments, in the same
 * order.
 */
package com.share.shareshop.adpterx;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.share.shareshop.modelx.StoreSimple;

import java.util.List;

public class FragPagerCartContentAdapter extends FragmentStatePagerAdapter{
	private List<StoreSimple> listStores;
	private List<Fragment> listFrags;
	
	public FragPagerCartContentAdapter(FragmentManager fm,List<StoreSimple> listStores,List<Fragment>listFrats) {
		super(fm);
		this.listStores=listStores;
		this.listFrags=listFrats;
	}

	@Override
	public Fragment getItem(int position) {
		 return listFrags.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
		// The modulo keeps the index within the store list.
		return listStores.get(position % listStores.size()).getCompanyName();
	}
    
	@Override
	public int getCount() {
		return listStores.size();
	}
	
	/**
	 * 得到item的下标
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as removed when notified, so all pages
		// are rebuilt through getItem.
		return POSITION_NONE;
	}

}
