/*
 * Serves a list of fragments as pager pages: page i is listFras.get(i) and the page count is the
 * list size. The caller's list reference is stored as is, so later calls read its current
 * contents.
 */
package com.share.shareshop.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 店铺Pager适配器
 */
public class FraPagerStoreAdapter extends FragmentPagerAdapter
{
    private List<Fragment> listFras;

    public FraPagerStoreAdapter(FragmentManager fm, List<Fragment> listFras)
    {
        super(fm);
        this.listFras = listFras;
    }

    @Override
    public Fragment getItem(int i)
    {
        return listFras.get(i);
    }

    @Override
    public int getCount()
    {
        return listFras.size();
    }
}
