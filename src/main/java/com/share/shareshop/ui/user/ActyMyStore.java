/*
 * Presents two store lists, followed stores and other stores, as pages of a ViewPager kept in step
 * with a two-button radio group. initData builds two FragMyShop instances whose arguments carry
 * bundlekey_int_storetype 1 and 2, and wraps them in a FraPagerStoreAdapter. initView binds the
 * views and checks the first button, and initListener then wires both directions. Checking a
 * button moves the pager to index 0 or 1, and selecting a page checks the matching button, so
 * either control moves the other. The title bar gets a back button and a menu button that opens
 * the quick popup menu.
 */
package com.share.shareshop.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.share.shareshop.R;
import com.share.shareshop.adpter.FraPagerStoreAdapter;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商家(关注商家、其他商家)
 */
public class ActyMyStore extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener {
    private RadioGroup rGroupStoreType;
    private RadioButton rBtnFollowStore;
    private RadioButton rBtnOtherStore;
    private ViewPager viewPagerStores;

    private List<Fragment> listFras;
    private FraPagerStoreAdapter fraPagerStoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.acty_mystore);
        super.onCreate(savedInstanceState);

        // The order matters: the adapter from initData must exist before initView sets it on the
        // pager. Listeners are attached last, so the initial setChecked(true) does not fire
        // onCheckedChanged.
        initData();
        initView();
        initListener();
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        super.initTitle(titleBar);
        titleBar.getBtnBack().setVisibility(View.VISIBLE);
        titleBar.getTextTitle().setText("我的商家");
        titleBar.showImgBtnRight(R.drawable.title_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped title button v.
                AlertDialogFactory.createQuickPopupMenu(acty).show(v);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The order of this list fixes the page indices: the followed-store fragment is page 0 and
        // the other-store fragment is page 1, which are the indices that onCheckedChanged and
        // onPageSelected use.
        listFras = new ArrayList<>();

        //关注商家
        Fragment fraFollow = new FragMyShop();
        Bundle bundleFollow = new Bundle();
        // FragMyShop reads its store type from this argument; value 1 goes with the followed-store
        // tab and value 2 with the other tab.
        bundleFollow.putInt("bundlekey_int_storetype", 1);
        fraFollow.setArguments(bundleFollow);
        listFras.add(fraFollow);

        //其他商家
        Fragment fraOther = new FragMyShop();
        Bundle bundleOther = new Bundle();
        bundleOther.putInt("bundlekey_int_storetype", 2);
        fraOther.setArguments(bundleOther);
        listFras.add(fraOther);

        //adapter
        fraPagerStoreAdapter = new FraPagerStoreAdapter(
                getSupportFragmentManager(), listFras);
    }

    /**
     * 初始化view
     */
    private void initView() {
        viewPagerStores = (ViewPager) findViewById(R.id.mystore_pager_stores);
        rGroupStoreType = (RadioGroup) findViewById(R.id.mystore_rgroup_storetype);
        rBtnFollowStore = (RadioButton) findViewById(R.id.mystore_rbtn_followstore);
        rBtnOtherStore = (RadioButton) findViewById(R.id.mystore_rbtn_otherstore);

        viewPagerStores.setAdapter(fraPagerStoreAdapter);
        // No listener exists yet, so this only sets the initial button state; the pager already
        // starts on page 0.
        rBtnFollowStore.setChecked(true);
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        rGroupStoreType.setOnCheckedChangeListener(this);
        viewPagerStores.setOnPageChangeListener(this);
    }

    /**
     * 视图切换
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.mystore_rgroup_storetype) {
            switch (checkedId) {
                case R.id.mystore_rbtn_followstore:  //关注商家
                    // Moving the pager fires onPageSelected, which checks the same button again.
                    // Because that button is already checked, the radio group reports no new
                    // change, and the round trip stops there.
                    viewPagerStores.setCurrentItem(0);
                    break;
                case R.id.mystore_rbtn_otherstore:   //其他商家
                    viewPagerStores.setCurrentItem(1);
                    break;
            }
        }
    }

    /**
     * viewPager监听事件start
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe checks the matching button, which fires onCheckedChanged and a setCurrentItem
        // call for the page that is already showing.
        switch (position) {
            case 0:
                rBtnFollowStore.setChecked(true);
                break;
            case 1:
                rBtnOtherStore.setChecked(true);
                break;
        }
    }

    /**
     * viewPager监听事件end
     */

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的商家");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的商家");
        MobclickAgent.onPause(this);
    }
}
