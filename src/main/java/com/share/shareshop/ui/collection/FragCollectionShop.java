/*
 * Shows the signed-in user's collected shops as a paged list, fetched on a background thread and
 * handed to the UI through mHdrShop. initData calls initShop, which wires the list listeners and a
 * fresh adapter over mShopLst, then loadShop resets to page 1 and starts loadShopAsync. The thread
 * always posts its APIResult, or null on failure, to the handler, which merges pages into mShopLst
 * and switches between the list and the no-data layout. Pull-to-refresh, tapping the empty layout
 * and a local broadcast whose "value" is "shop" all reload from page 1, while load-more advances
 * mPageIndex until it passes mPageCount.
 */
package com.share.shareshop.ui.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.adapter.BizAdapter;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopCompanyItemModel;
import com.share.shareshop.adh.model.ShopCompanyPageListModel;
import com.share.shareshop.adh.services.BizSvc;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.util.ActyJump;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的收藏-店铺
 */
@EFragment(R.layout.common_listview_collection)
public class FragCollectionShop extends BaseFragment {

	@ViewById(R.id.collection_list)
	CustomListView mLvShop;
	@ViewById(R.id.layout_ll_nodata)
	LinearLayout mNodata;

	private BizAdapter mAdapter;
	private ArrayList<ShopCompanyItemModel> mShopLst;

	/**
	 * One-based page counter, raised before a load-more request and lowered again by the handler
	 * when that page fails or comes back empty, so it stays on the last page actually shown.
	 */
	private int mPageIndex = 1;
	/**
	 * Total pages from the last non-empty reply; it stays 0 until then, so an early load-more
	 * (index 2 > 0) ends at once without a request.
	 */
	private int mPageCount = 0;
	/**
	 * Only the newest loader thread is kept; starting another interrupts the previous one first.
	 */
	private Thread mTrdShop = null;
	private Handler mHdrShop = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(final Message msg)
		{
			dismissProgressDialog();
			// A null result means the request threw; rolling back, e.g. from 3 to 2, makes the
			// next load-more ask for page 3 again.
			if(msg == null || msg.obj == null)
			{
				showToast(mAppContext, "获取数据失败！");
				if (mPageIndex > 1) {
					mPageIndex--;
				}
				mLvShop.onLoadMoreComplete();
				mLvShop.onRefreshComplete();
			}
			else
			{
				APIResult<ShopCompanyPageListModel> result = (APIResult<ShopCompanyPageListModel>)msg.obj;
				if(result.Data != null && result.Data.Lst != null && result.Data.Lst.size() > 0)
				{
					mLvShop.setVisibility(View.VISIBLE);
					mNodata.setVisibility(View.GONE);
					ShopCompanyPageListModel Model = result.Data;
					mPageCount = Model.TotalPageCount;
					// The server's page index replaces the local one, and a page-1 reply clears
					// the list, so a refresh replaces rows instead of appending them.
					mPageIndex = Model.CurrentPageIndex;
					if (mPageIndex == 1){
						mShopLst.clear();
					}
					mShopLst.addAll(result.Data.Lst);
					mAdapter.notifyDataSetChanged();

					mLvShop.onLoadMoreComplete();
					mLvShop.onRefreshComplete();

					// With a single page, load-more is shut off right away.
					if (mPageCount < 2) {
						mLvShop.onLoadNoData();
					}

					// Records this user's uid, so later visits call initShop(false) from initData.
					if(!AppConfig.isShopCollectionFirstLoadStrings.contains(ShareCookie.getServierUserUid())){
						AppConfig.isShopCollectionFirstLoadStrings.add(ShareCookie.getServierUserUid());
					}
				}
				else{
					mLvShop.onLoadMoreComplete();
					mLvShop.onRefreshComplete();
					// An empty page after the first, with rows already shown, keeps the list and
					// undoes the increment. It marks no more data only when Code is 0. An empty
					// first page falls through to the no-data layout.
					if (mPageIndex > 1 && mShopLst.size() > 0) {
						mPageIndex--;
						if (result.Code == 0) {
							mLvShop.onLoadNoData();
						}
						return;
					}
					mLvShop.setVisibility(View.GONE);
					mNodata.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@AfterViews void initData()
	{
		// The flag passed on depends only on whether the current uid was recorded after an earlier
		// successful load.
		if (AppConfig.isShopCollectionFirstLoadStrings != null && AppConfig.isShopCollectionFirstLoadStrings.size() > 0) {
			 if(AppConfig.isShopCollectionFirstLoadStrings.contains(ShareCookie.getServierUserUid())){
				initShop(false);
			}
			else{
				initShop(true);
			}
		}
		else{
			initShop(true);
		}

		nodataclick();
	}

	private AdapterView.OnItemClickListener mLsnShopItemClick = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(final AdapterView<?> adapterView, final View view, final int location, final long idx)
		{
			// The tapped position is shifted down by one, because the list's first row is not a
			// shop entry.
			ShopCompanyItemModel entity = mShopLst.get(location - 1);
			Bundle bundle = new Bundle();
			bundle.putString(UrlConstant.KEY_SHOPDETAILFRAG_ID, entity.Id);
			bundle.putString(UrlConstant.KEY_SHOPDETAILFRAG_SHOP_NAME, entity.Name);
			ActyJump.startStoreDetail(mActivity,entity.Id);
		}
	};

	CustomListView.OnRefreshListener mLsnScrollView = new CustomListView.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			loadShop(true);
		}
	};

	CustomListView.OnLoadMoreListener mLsnLoadMore = new CustomListView.OnLoadMoreListener()
	{
		@Override
		public void onLoadMore()
		{
			// Raised before the check: with 3 pages and index 3 it becomes 4, which is over 3, so
			// loading stops without a request.
			mPageIndex++;
			if(mPageIndex > mPageCount) {
				//不存在数据
				mLvShop.onRefreshComplete();
				mLvShop.onLoadMoreComplete();
				mLvShop.onLoadNoData();
			}
			else{
				loadShopAsync(true);
			}
		}
	};

	/**
	 * Builds a new list and adapter each time, so anything loaded earlier is dropped.
	 */
	private void initShop(boolean isAsc)
	{
		mLvShop.setOnRefreshListener(mLsnScrollView);
		mLvShop.setOnLoadListener(mLsnLoadMore);
		mLvShop.setOnItemClickListener(mLsnShopItemClick);

		mShopLst = new ArrayList<ShopCompanyItemModel>();
		mAdapter = new BizAdapter(mAppContext, mShopLst);
		mLvShop.setAdapter(mAdapter);

		loadShop(isAsc);
	}

	private void loadShop(boolean isAsc)
	{
		// Every full reload starts at page 1 and shows the progress dialog, which the handler
		// dismisses on each reply.
		mPageIndex = 1;
		showProgreessDialog();
		loadShopAsync(isAsc);
	}

	private void loadShopAsync(boolean isAsc)
	{
		try
		{
			if(mTrdShop != null)
			{
				mTrdShop.interrupt();
				mTrdShop = null;
			}

			mTrdShop = new Thread()
			{
				@Override
				public void run()
				{
					APIResult<ShopCompanyPageListModel> result = null;
					try
					{
						// Reads mPageIndex when the thread runs, so this is the page that gets
						// requested.
						result = BizSvc.CollectBizList(mAppContext, mPageIndex, PreferenceUtils.getLat(mAppContext), PreferenceUtils.getLng(mAppContext));
					}
					catch(Exception ee)
					{
						// a null result is reported as a load failure by the handler
						result = null;
					}

					// Sent even when result is null, so the dialog is always dismissed and the
					// list's loading state is always reset.
					Message msg = Message.obtain();
					msg.obj = result;
					mHdrShop.sendMessage(msg);
				}
			};
			mTrdShop.start();
		}
		catch(Exception ee)
		{
			showToast(mAppContext, "获取数据失败！");
		}
	}

	void nodataclick(){
		mNodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadShop(true);
			}
		});
	}

	@Override
	public void onResume() {
		// Re-registered on each resume; the previous receiver is unregistered first, so repeated
		// resumes keep only one.
		initBroadcastListener();
		super.onResume();
		/** 友盟 **/
		MobclickAgent.onPageStart("我的收藏");
	}

	@Override
	public void onPause() {
		super.onPause();
		/** 友盟 **/
		MobclickAgent.onPageEnd("我的收藏");
	}

	@Override
	public void onDestroyView() {
		AppContext.unregisterLocalReceiver(broadCastReceiver);
		super.onDestroyView();
	}

	private BroadcastReceiver broadCastReceiver=null;
	private void initBroadcastListener() {
		try {
			LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
			mBroadcastManager.unregisterReceiver(broadCastReceiver);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(AppConfig.CollectBoradAction);
			broadCastReceiver =new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Only collection broadcasts tagged "shop" trigger a reload; other values are
					// ignored.
					if(intent.getAction().equals(AppConfig.CollectBoradAction)){
						if("shop".equals(intent.getStringExtra("value"))){
							loadShop(true);
						}
					}
				}
			};
			mBroadcastManager.registerReceiver(broadCastReceiver, intentFilter);
		}
		catch (Exception ex){
			showToast(ex.toString());
		}
	}

}
