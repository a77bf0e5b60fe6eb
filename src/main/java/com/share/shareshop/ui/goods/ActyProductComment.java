/*
 * Shows the reviews for one product. It reads the product id from the launching intent and fetches
 * per-category comment statistics on a background thread. A main-thread handler then builds a
 * CommentListPagerAdapter from those statistics and binds the tab strip to the pager. On failure,
 * the server message is shown as a toast instead.
 */
package com.share.shareshop.ui.goods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.share.shareshop.AppManager;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.CommentListPagerAdapter;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.CommentStatistical;
import com.share.shareshop.adh.services.GoodsSvc;
import com.share.shareshop.control.pagertab.PagerSlidingTabStrip;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 评论列表
 */
public class ActyProductComment extends BaseActivity implements View.OnClickListener{

	private PagerSlidingTabStrip mTabs;
	private ViewPager mViewPager;
	private CommentListPagerAdapter mAdapterComments;
	private String mProId;//商品id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_comment_list);
		
		// initView must run before initData, because the fetch result handler uses mViewPager and
		// mTabs.
		initView();
		initData();
	}

    @Override
	protected void initTitle(TitleBar titleBar)
	{
		super.initTitle(titleBar);
        titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getBtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns result code 1001 to the caller before finishing.
				setResult(1001);
				AppManager.getAppManager().finishActivity();
			}
		});
		titleBar.showImgBtnsRight(new int[]{R.drawable.title_icon_more}, new View.OnClickListener[]{this});
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId())
		{
		case R.id.btn_title_right_img0:

			AlertDialogFactory.createQuickPopupMenu(acty).show(v);
			
			break;

		}
	}

	private void initData() {
		// Same key value as ActyProductActyDetail.ARG_PROID.
		mProId = getIntent().getStringExtra("arg_proId");
		getStatDataAsync();
	}

	private void initView() {
		getTitleBar().getTextTitle().setText("商品评价");
		mViewPager = (ViewPager) viewById(R.id.acl_vp_comment);
		mTabs = (PagerSlidingTabStrip) viewById(R.id.acl_pst_comment);
  	}

    private Thread mTrdGetStat = null;
	/**获取列表个数等信息*/
	private void getStatDataAsync() {
		// Any earlier thread is interrupted and replaced; if starting the new one throws, a
		// failure toast is shown and the dialog is closed.
		showProgreessDialog("数据处理中...");
		try {
            if(mTrdGetStat != null)
            {
                mTrdGetStat.interrupt();
                mTrdGetStat = null;
            }

			mTrdGetStat = new Thread(){
				public void run() {
				    APIResult<List<CommentStatistical>> result = GoodsSvc.GetCommentListStatic(mAppContext, mProId);
				    Message msg = Message.obtain();
				    msg.obj = result;
				    mHdrGetStat.sendMessage(msg);
				}
			};
			
			mTrdGetStat.start();

		} catch (Exception e) {
			showToast(mAppContext, "获取数据失败！");
			dismissProgressDialog();
		}
	}
	
	private Handler mHdrGetStat = new Handler(){
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if(msg != null){
				APIResult<List<CommentStatistical>> result = (APIResult<List<CommentStatistical>>) msg.obj;
				// Only Code 0 with non-null Data builds the pager; the adapter gets the product id
				// and the statistics list, and the tab strip then takes its pages from the pager.
				if(result.Code == 0 && result.Data != null){
                    mAdapterComments = new CommentListPagerAdapter(mAppContext, mActivity.getSupportFragmentManager(), mProId, result.Data);
					mViewPager.setAdapter(mAdapterComments);
					mTabs.setViewPager(mViewPager);
				}
				else{
					showToast(result.Msg);
				}
			}
		};
	};

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page and pauses the analytics session.
		MobclickAgent.onPageEnd("商品评价");
		MobclickAgent.onPause(this);
	}

}
