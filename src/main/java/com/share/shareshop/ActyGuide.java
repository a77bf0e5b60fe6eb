/*
 * Shows the first-run guide as a swipeable pager of inflated pages, each given a full-screen
 * background image. It also keeps the app's shared location manager running while the guide is
 * open. The manager is fetched in onCreate, before onResume starts it and onDestroy stops it.
 */
package com.share.shareshop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.share.shareshop.adh.helper.BMapLoactionManager;
import com.share.shareshop.adpter.ViewPagerAdapter;
import com.share.shareshop.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActyGuide extends BaseActivity
{
    private ViewPagerAdapter vpAdapter;
    private ViewPager vp;
    private List<View> views;

    // 定位
    private BMapLoactionManager mLocManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_guide);

        // Must be assigned here because onResume and onDestroy call the manager without a null
        // check.
        mLocManager = mAppContext.getLocManager();

        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        mLocManager.startLocation(); // 启动定位功能

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // 停止定位功能
        mLocManager.stopLoaction();
    }

    /**
     * 初始化引导页的界面
     */
    @SuppressLint("InflateParams")
    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(this);

        // SetView fills this list in call order, and that order becomes the page order of the
        // pager.
        views = new ArrayList<View>();
        mLstBitmaps = new ArrayList<>();

        SetView(inflater, R.layout.uc_welcome_two, R.drawable.welcome2);

        SetView(inflater, R.layout.uc_welcome_three, R.drawable.welcome3);

        SetView(inflater, R.layout.uc_welcome_four, R.drawable.welcome4);

        SetView(inflater, R.layout.uc_welcome_four, R.drawable.welcome5);

        SetView(inflater, R.layout.uc_welcome_five, R.drawable.welcome5);

        // 初始化Adapter
        vpAdapter = new ViewPagerAdapter(views, this);

        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
    }

    /**
     * Inflates one page without a parent, sets the drawable as its background and appends it to
     * the page list.
     */
    private void SetView(LayoutInflater inflater, int idLayout, int idImg)
    {
        View mTwoView = inflater.inflate(idLayout, null);
        mTwoView.setBackgroundResource(idImg);
        views.add(mTwoView);
    }

}
