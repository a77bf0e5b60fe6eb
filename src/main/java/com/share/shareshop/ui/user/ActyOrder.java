/*
 * Shows the user's orders as tabbed pages and overlays a keyword search panel on top of them. A
 * view pager gets its pages from OrderManaPagerAdapter, and a tab strip is bound to that pager.
 * The nav bar's second right button shows the search panel together with a mask view, and the
 * close icon or a valid submit hides both again. Because the listeners live in fields that
 * initViews attaches by reference, initListeners has to run first. Umeng page tracking is opened
 * in onResume and closed in onPause.
 */
package com.share.shareshop.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.OrderManaPagerAdapter;
import com.share.shareshop.adh.base.ADHBaseFragmentActivity;
import com.share.shareshop.control.pagertab.PagerSlidingTabStrip;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @Title: ActyOrder.java
 * @Package com.share.shareshop.ui.user
 * @Description: 我的订单
 */
public class ActyOrder extends ADHBaseFragmentActivity {
	private PagerSlidingTabStrip mTabs;
	private ViewPager mViewPager;
	private OrderManaPagerAdapter mOrderPagerAdapter;
	private RelativeLayout mSearchRl;
	private View mSearchMaskV;
	private EditText mSearchWordEt;
	private Button mSearchBt;
	private ImageView mCloseSearchIv;

	private View.OnClickListener mShowSearchClick;
	private View.OnClickListener mCloseClick;
	private View.OnClickListener mSearchSumbitClick;
	private View.OnTouchListener mlimitTouch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_order);

		// Listeners are created before the views on purpose: initViews passes these fields to
		// setOnClickListener, so swapping the two calls would register null listeners and the
		// search buttons would do nothing.
		initListeners();
		initViews();
	}

	/**
	 * 初始化所有视图控件
	 */
	private void initViews() {
		mNavBar.mTvTitle.setText("我的订单");
		mNavBar.mBtnRight2.setVisibility(View.VISIBLE);
		mNavBar.mBtnRight2.setOnClickListener(mShowSearchClick);

		mViewPager = (ViewPager) findViewById(R.id.vp_orderlist);
		// The adapter is kept in a field because onActivityResult reaches the page currently shown
		// through it.
		mOrderPagerAdapter = new OrderManaPagerAdapter(getSupportFragmentManager(), String.valueOf(2));
		mViewPager.setAdapter(mOrderPagerAdapter);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.pst_orderlist_tabnav);
		// The strip is bound only after the pager has its adapter, so the pages it builds tabs
		// from already exist.
		mTabs.setViewPager(mViewPager);
		
		mSearchWordEt = (EditText) findViewById(R.id.et_orderlist_keyword);
		mSearchBt = (Button) findViewById(R.id.bt_orderlist_searchsubmit);
		mSearchBt.setOnClickListener(mSearchSumbitClick);
		mSearchRl = (RelativeLayout) findViewById(R.id.rl_orderlist_search);
		mCloseSearchIv = (ImageView) findViewById(R.id.iv_orderlist_closesearch);
		mCloseSearchIv.setOnClickListener(mCloseClick);
		mSearchMaskV = findViewById(R.id.v_orderlist_mask);
		// While the search panel is open, the mask sits over the order pages and swallows their
		// touches.
		mSearchMaskV.setOnTouchListener(mlimitTouch);
	}

	/**
	 * 初始化所有事件监听器
	 */
	private void initListeners() {
		mShowSearchClick = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mSearchRl.setVisibility(View.VISIBLE);
				mSearchMaskV.setVisibility(View.VISIBLE);
			}
		};
		
		mCloseClick = new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				hideSearch();
			}
		};
		
		mlimitTouch = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning true consumes every touch on the mask, so nothing underneath reacts
				// until hideSearch removes it.
				return true;
			}
		};
		
		mSearchSumbitClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The keyword is trimmed, so input made only of spaces counts as empty and gets
				// the prompt toast instead of a search.
				String key = mSearchWordEt.getText().toString().trim();
				if(StringUtil.isNullOrEmpty(key)){
					ToastUtils.show(mActivity, "请输入关键词", 2);
				}else{
					// The overlay is hidden and the box cleared before jumping, so coming back
					// shows the plain list with an empty search field.
					hideSearch();
					mSearchWordEt.setText("");
					ActyJump.startOrderSearch(mActivity, key);				
				}
			}
		};
	}
	
	/**
	 * Shared by the close icon and a successful submit; GONE rather than INVISIBLE also frees the
	 * space the panel and mask take.
	 */
	private void hideSearch(){
		mSearchRl.setVisibility(View.GONE);
		mSearchMaskV.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one in onPause so Umeng can pair the start and end of
		// the visit.
		MobclickAgent.onPageStart("我的订单");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的订单");
		MobclickAgent.onPause(this);
	}

	/** The order rows start the refund and UnionPay screens on this activity: the shown page handles their results. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the page currently shown receives the forwarded result.
		mOrderPagerAdapter.getItem(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
	}
}
