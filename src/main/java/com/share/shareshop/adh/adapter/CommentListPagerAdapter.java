/*
 * Builds one comment-list page per CommentStatistical entry, each a FragCommentList created with
 * the product id and that entry's Type. Fragments are prebuilt in initFragments, and getItem
 * returns them from the list. getItemPosition returns POSITION_NONE so that after a data change
 * the pager drops and rebuilds every page. Page titles pair each TypeName with its CommentNum.
 */
package com.share.shareshop.adh.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.velrotor.tools.util.StringUtils;
import com.share.shareshop.adh.model.CommentStatistical;
import com.share.shareshop.ui.goods.FragCommentList;

import java.util.ArrayList;
import java.util.List;

public class CommentListPagerAdapter extends FragmentStatePagerAdapter {
    FragmentManager mFmManager;

    private Context mContext;
    private List<Fragment> mFragments;
    private List<CommentStatistical> mLstStat;
    private int mStatusCount;
    private String mProId;

    public CommentListPagerAdapter(Context context, FragmentManager fm, String proId,
                                   List<CommentStatistical> lstStat) {
        super(fm);
        mFmManager = fm;
        mFragments = new ArrayList<>();
        mContext = context;
        mProId = proId;
        mLstStat = lstStat;
        // The count is taken once here, so later size changes to lstStat are not reflected by
        // getCount, and initFragments does not update it.
        mStatusCount = mLstStat.size();
        initFragments();
    }

    /**
     * Existing fragments are removed in one committed transaction. executePendingTransactions
     * finishes the removal before new instances are built, one per stat entry. On the call from
     * the constructor the list is empty, so removal is skipped.
     */
    public void initFragments() {
        if (mFragments != null && mFragments.size() > 0) {
            FragmentTransaction ft = mFmManager.beginTransaction();
            for (Fragment f : mFragments) {
                ft.remove(f);
            }
            ft.commit();
            mFmManager.executePendingTransactions();
            mFragments.clear();
        }
        for (CommentStatistical commStat : mLstStat) {
            mFragments.add(FragCommentList.newInstance(mProId, commStat.Type));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragCommentList fragment = (FragCommentList) super.instantiateItem(container, position);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager re-instantiate all pages on each
        // data-set change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CommentStatistical commStat = mLstStat.get(position);
        // Passes a pattern of TypeName followed by "(%s)", together with CommentNum, to
        // StringUtils.getHtmlStr.
        return StringUtils.getHtmlStr(commStat.TypeName + "(%s)", commStat.CommentNum);
    }

    @Override
    public int getCount() {
        return mStatusCount;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
