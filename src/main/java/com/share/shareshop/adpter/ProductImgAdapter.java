/*
 * Pages a fixed list of prebuilt image views in a ViewPager, handing back each view itself as the
 * page key.
 */
package com.share.shareshop.adpter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrotor.tools.util.ListUtils;
import com.share.shareshop.AppContext;

import java.util.List;

/**
 * 商品详情图片适配器
 */
public class ProductImgAdapter extends PagerAdapter
{

	private List<View>			mLstImg;
	private Activity			mActivity;
	private AppContext			mAppContext	= null;

	public ProductImgAdapter(List<View> list, Activity activity)
	{
		mLstImg = list;
		mActivity = activity;
		mAppContext = (AppContext) mActivity.getApplicationContext();
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{

	}

	// 获取要滑动的控件的数量
	@Override
	public int getCount()
	{
		return mLstImg.size();
	}

	// 实例化position位置的页面
	@Override
	public Object instantiateItem(View container, int position)
	{
		if (ListUtils.isEmpty(mLstImg))
		{
			return null;
		}
		else
		{
			// The index wraps with the modulo, e.g. position 5 of 3 views gives view 2;
			// destroyItem never removes pages, so adding a view that is still attached throws, and
			// that exception is caught so the existing page is returned.
			try
			{
				((ViewPager) container).addView(mLstImg.get(position % mLstImg.size()), 0);
			}
			catch (Exception e)
			{
			}
			return mLstImg.get(position % mLstImg.size());
		}

	}

	// 判断滑动的View是不是生成的View
	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		// Works because instantiateItem returns the page view itself.
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState()
	{
		return null;
	}

}
