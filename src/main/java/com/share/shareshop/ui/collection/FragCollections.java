/*
 * Hosts the shop and goods collection tabs in a ViewPager kept in step with a RadioGroup, and
 * stores the current tab under the "my_collection" tag of ShareCookie. onCreateView inflates the
 * layout, builds the pager and listeners in initView, then sets up the title bar. Checking a radio
 * button moves the pager, and swiping checks the matching button and records mCurPosition. onStop
 * saves that position and onDestroyView writes 0, so restoreCurrentItem, read when the view is
 * built, sees the saved tab only if the view was not torn down in between.
 */
package com.share.shareshop.ui.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.shareshop.ui.base.TitleBarFragment;
import com.share.shareshop.ui.browsinghistory.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragCollections extends TitleBarFragment {

    /**
     * Held on its own so the goods tab can be told to reload when its button is checked.
     */
    private FragCollectionGood_ fragCollectionGood_;

    private ArrayList<Fragment> fragmentArray;
    private ViewPager mViewPager;
    private RadioGroup rGroup;
    private RadioButton rBtn0, rBtn1;
    private int mCurPosition=0;
	private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    view = inflater.inflate(R.layout.frag_collections, container, false);
	    initView(view);
        initTitle(view);
        return view;
    }

	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getTextTitle().setText("我的收藏");
		titleBar.showImgBtnRight(R.drawable.title_icon_more, new OnQuickMenuLisenter(getActivity()));
	}

    @Override
    public void onResume() {
 
        super.onResume();

    }

    
    private void initView(View view) {
        //list.
        mViewPager = (ViewPager)view.findViewById(R.goods_detail.pager);
        
        fragmentArray = new ArrayList<Fragment>();
        // The list order sets the page indexes that the radio buttons and onPageSelected rely on:
        // 0 is shops, 1 is goods.
        fragmentArray.add(new FragCollectionShop_());
        fragCollectionGood_ = new FragCollectionGood_();
        fragmentArray.add(fragCollectionGood_);
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), mViewPager, fragmentArray);
        mViewPager.setAdapter(adapter);

        rGroup = (RadioGroup)view.findViewById(R.id.rgroup);
        rBtn0 = (RadioButton)view.findViewById(R.id.rbtn0);
        rBtn1 = (RadioButton)view.findViewById(R.id.rbtn1);

        //set listener.
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				switch (checkedId) {
					case R.id.rbtn0:
						MobclickAgent.onEvent(mActivity, "click_ucenter_mycollect_shopclick");
						mViewPager.setCurrentItem(0);

						break;

					case R.id.rbtn1:
						// This also runs after a swipe to page 1, because onPageSelected checks
						// rbtn1 and fires this listener; setCurrentItem(1) then targets the page
						// already shown.
						fragCollectionGood_.loadGoods(true);
						adapter.notifyDataSetChanged();
						MobclickAgent.onEvent(mActivity, "click_ucenter_mycollect_productclick");
						mViewPager.setCurrentItem(1);
						break;
				}
			}
		});
        
        //list.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                switch (position) {
                case 0:
                    // Checking the button calls back into the group listener, which asks for the
                    // same page, so the two listeners settle without looping.
                    rBtn0.setChecked(true);
                    break;
                case 1:
                    rBtn1.setChecked(true);
                    break;
                }
                mCurPosition=position;
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

		// Opens on the stored tab, or on page 0 when nothing usable is stored.
		mViewPager.setCurrentItem(restoreCurrentItem());
    }

    private int restoreCurrentItem(){
        String sharedItem = ShareCookie.getInfoByTag("my_collection");
        int clickedIndex = 0;
        // An empty tag means nothing was stored; text that is not a number also falls back to 0.
        if(!"".equals(sharedItem)){
            try{
                clickedIndex = Integer.parseInt(sharedItem);
            }
            catch(Exception ee){
            }
        }
        return clickedIndex ;
    }
    private boolean saveCurrentItem(){
        // The index is stored as decimal text, the same form restoreCurrentItem parses.
        return ShareCookie.setInfoByTag("my_collection", "" + mCurPosition);
    }
    private boolean clearCurrentItem(){
        return ShareCookie.setInfoByTag("my_collection", "" + 0);
    }

    @Override
    public void onStop(){
        super.onStop();
        // Saved on each stop, so the current tab is written whenever the fragment leaves the
        // screen.
        saveCurrentItem();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after any save from onStop, so a rebuilt view opens on the shops tab unless the tag
        // is written again elsewhere.
        clearCurrentItem();
    }

}
