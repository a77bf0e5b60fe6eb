/*
 * Browsing-history screen that pages between product, shop and company history lists in a
 * ViewPager kept in step with a three-button RadioGroup. Tapping a button logs a Umeng event and
 * moves the pager. Swiping checks the matching button and records the page in mCurPosition. The
 * page index is written to ShareCookie under "my_browinghistory" in onStop, reset to "0" in
 * onDestroyView, and read back when the view is built.
 */
package com.share.shareshop.ui.browsinghistory;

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
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 浏览历史界面
 * 
 */
public class FragHistory extends BaseFragment {
	private View view;
	private RadioGroup rGroup;
	private ViewPager mViewPager;
	private RadioButton rBtn0, rBtn1, rBtn2;
	private ArrayList<Fragment> fragmentArray;
	/**
	 * Mirrors the selected pager page; it changes only in onPageSelected and is the value onStop
	 * persists.
	 */
	private int mCurPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_history, container, false);
		initView(view);
		initTitle(view);
		return view;
	}

	@Override
	protected void initTitle(View view) {
		TitleBar titleBar = new TitleBar(view);
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getTextTitle().setText("浏览历史");
		titleBar.showImgBtnRight(R.drawable.title_icon_more, new OnQuickMenuLisenter(getActivity()));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		mViewPager = (ViewPager) view.findViewById(R.goods_detail.pager);

		// List order fixes the page indexes: 0 products, 1 shops, 2 companies, matching rbtn0 to
		// rbtn2 and the stored index.
		fragmentArray = new ArrayList<Fragment>();
		fragmentArray.add(new FragHistoryGood());
		fragmentArray.add(new FragHistoryShop());
		fragmentArray.add(new FragHistoryCompany());

		// The child fragment manager makes the three pages belong to this fragment rather than to
		// the activity.
		ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), mViewPager, fragmentArray);
		// 初始化ViewPager
		mViewPager.setAdapter(adapter);

		// 初始化RadioGroup
		rGroup = (RadioGroup) view.findViewById(R.id.rgroup);
		rBtn0 = (RadioButton) view.findViewById(R.id.rbtn0);
		rBtn1 = (RadioButton) view.findViewById(R.id.rbtn1);
		rBtn2 = (RadioButton) view.findViewById(R.id.rbtn2);

		// 点击RadioButton，切换页面
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch sends its own Umeng event id before switching pages.
				switch (checkedId) {
				case R.id.rbtn0:
					MobclickAgent.onEvent(mActivity, "click_ucenter_viewhistory_productclick");// umeng
					mViewPager.setCurrentItem(0);
					break;
				case R.id.rbtn1:
					MobclickAgent.onEvent(mActivity, "click_ucenter_viewhistory_shopclick");// umeng
					mViewPager.setCurrentItem(1);
					break;
				case R.id.rbtn2:
					MobclickAgent.onEvent(mActivity, "click_ucenter_viewhistory_companyclick");// umeng
					mViewPager.setCurrentItem(2);
					break;

				default:
					break;
				}
			}
		});
		// ViewPager页面切换的事件监听，切换页面时改变RadioButton的选中状态
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rBtn0.setChecked(true);
					break;
				case 1:
					rBtn1.setChecked(true);
					break;
				case 2:
					rBtn2.setChecked(true);
					break;
				default:
					break;
				}
				// Recorded after every page change, including one started from a button, so onStop
				// saves the page actually shown.
				mCurPosition = position;
			}
		});
		// Called after both listeners are attached, so a restored non-zero page also reaches
		// onPageSelected and checks its button.
		mViewPager.setCurrentItem(restoreCurrentItem());
	}

	// 恢复上次界面
	private int restoreCurrentItem() {
		// Example: a stored "2" opens the company page; an empty value, or text that
		// Integer.parseInt rejects, leaves 0, the product page.
		int currentItem = 0;
		String value = ShareCookie.getInfoByTag("my_browinghistory");
		if (!"".equals(value)) {
			try {
				currentItem = Integer.parseInt(value);
			} catch (Exception e) {
			}
		}
		return currentItem;
	}

	// 保存上次界面
	private boolean saveCurrentItem() {
		// Stored as text, so page 1 becomes "1"; onStop ignores the returned boolean.
		return ShareCookie.setInfoByTag("my_browinghistory", "" + mCurPosition);
	}

	// 清除上次界面
	private boolean clearCurrentItem() {
		return ShareCookie.setInfoByTag("my_browinghistory", "0");
	}

	@Override
	public void onStop() {
		super.onStop();
		saveCurrentItem();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after onStop's save, so once the view is torn down the stored page is back to "0".
		clearCurrentItem();
	}
}
