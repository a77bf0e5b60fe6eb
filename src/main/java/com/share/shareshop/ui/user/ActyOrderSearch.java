/*
 * Shows a paged list of orders matching a search keyword. The keyword first comes from the
 * launching intent and can later be replaced from an in-page search panel. refreshData resets to
 * page 1, and getShopOrderAync fetches one page on a background thread, then posts the result with
 * a request id to mGetShopOrderHandler on the main thread. The handler drops any reply whose id is
 * not the latest, replaces or appends list rows, copies page counters from the server and toggles
 * the empty-state views. Pull-to-refresh, the search submit button and an "ORDER_REFRESH_DATA"
 * broadcast all lead back to refreshData, while load-more advances mPageIndex.
 */
package com.share.shareshop.ui.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.OrderListAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.UIHelper;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopOrderItemModel;
import com.share.shareshop.adh.model.ShopOrderItemPageListModel;
import com.share.shareshop.adh.services.ShopOrderSvc;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表activity
 * 
 */
public class ActyOrderSearch extends ADHBaseActivity {


	/**
	 * Intent extra key under which the caller passes the initial keyword that onCreate reads.
	 */
	public static final String ORDER_SEARCH_KEYWORD = "ordersearch_keyword";
	/**
	 * Only the latest fetch thread is kept; starting a new fetch interrupts and drops the previous
	 * one.
	 */
	private Thread mTrdGetOrderList;
	private List<ShopOrderItemModel> mLstData;
	private OrderListAdapter mAdapter;
	/**
	 * 1-based page index; onLoadMore increments it before fetching, and the handler overwrites it
	 * with the server's CurrentPageIndex or steps it back after a failed later page.
	 */
	private int mPageIndex = 1;
	/**
	 * Total pages from the last successful reply, 0 until then; a load-more before any reply sees
	 * page 2 > 0 and stops without a request.
	 */
	private int mPageCount = 0;
	/**
	 * Incremented for every fetch; a reply is applied only while its id still equals this value,
	 * so a slow reply for an older keyword or page is discarded.
	 */
	private int mRequestId = 0;


	private RelativeLayout mRlSearch;
	private Button mSearchBt;
	private View mVSearchMask;
	
	private String mSearchKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null when the extra is absent; it is passed unchanged to the order service.
		mSearchKey = getIntent().getStringExtra(ORDER_SEARCH_KEYWORD);
		setContentView(R.layout.acty_ordersearch);
		// initListeners must run before initViews, because initViews hands these listener fields
		// to the views; reversed, the views would get null listeners.
		initListeners();
		initViews();
		initBroadcastListener();

		refreshData(); 
	}

	private CustomListView mLvOrders;
	private ImageView mNoDataImgIv;
	private TextView mNoDataTextTv;
	private EditText mSearchWordEt;
	private void initViews() {
		// 初始化nav bar
		mNavBar.mTvTitle.setText("搜索结果");
		 mNavBar.mBtnRight2.setVisibility(View.VISIBLE);

		mNavBar.mBtnRight2.setOnClickListener(mShowSearchClick);
 		// 初始化列表
		mLvOrders = (CustomListView) findViewById(R.id.clv_ordersearchlist_info);
		mLvOrders.setOnLoadListener(mLsnLoadMore);
		mLvOrders.setOnRefreshListener(mLsnRefresh);

		// This list instance is shared with the adapter, and the handler mutates it in place
		// before notifyDataSetChanged, so it must not be replaced by a new list.
		mLstData = new ArrayList<ShopOrderItemModel>();
		mAdapter = new OrderListAdapter(mLstData, mActivity);
		mLvOrders.setAdapter(mAdapter);
		
		mNoDataImgIv = (ImageView) findViewById(R.id.vi_ordersearchlist_nodataimg);
		mNoDataTextTv = (TextView) findViewById(R.id.tv_ordersearchlist_nodatatext);
		
		
		mSearchWordEt = (EditText) findViewById(R.id.et_ordersearchlist_keyword);
		
		mSearchBt = (Button) findViewById(R.id.bt_ordersearchlist_searchsubmit);
		mSearchBt.setOnClickListener(mSearchSumbitClick);
		mRlSearch = (RelativeLayout) findViewById(R.id.rl_ordersearchlist_search);
	
		mIvCloseSearch = (ImageView) findViewById(R.id.iv_ordersearchlist_closesearch);
		mIvCloseSearch.setOnClickListener(mCloseClick);
		
		mVSearchMask=  findViewById(R.id.v_ordersearchlist_mask);
	}

	private void initListeners() {
		// 初始化下一页事件
		mLsnLoadMore = new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 当前页大于总页数,无数据
				mPageIndex++;
				// mPageIndex is already incremented here; for example, on page 3 of 3 it becomes 4
				// > 3, so the list only ends its spinners and shows no-more-data without a
				// request.
				if (mPageIndex > mPageCount) {
					mLvOrders.onRefreshComplete();
					mLvOrders.onLoadMoreComplete();
					mLvOrders.onLoadNoData();
				} else {
					getShopOrderAync();
				}
			}
		};
		mLsnRefresh = new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		};
		
		mShowSearchClick = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mRlSearch.setVisibility(View.VISIBLE);
				mVSearchMask.setVisibility(View.VISIBLE);
			}};
		mCloseClick = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {			
				hideSearch();
			}
		};
		mSearchSumbitClick = new View.OnClickListener(){						
			@Override
			public void onClick(View v) {
				String key  =mSearchWordEt.getText().toString().trim();
				// The text is trimmed first, so whitespace-only input counts as empty and the
				// current results stay.
				if(StringUtil.isNullOrEmpty(key)){
					ToastUtils.show(mActivity, "请输入关键词", 2);
					return;
				}else{
					hideSearch();
					mSearchWordEt.setText("");
					// The new keyword is stored before refreshData so the fetch thread reads it.
					mSearchKey = key;			
					refreshData();
				}		
			}};
	}
	
	private View.OnClickListener mCloseClick;
	private View.OnClickListener mSearchSumbitClick;
	private View.OnClickListener mShowSearchClick;
	private ImageView mIvCloseSearch;
	private CustomListView.OnRefreshListener mLsnRefresh;
	private CustomListView.OnLoadMoreListener mLsnLoadMore;
	private void hideSearch(){
		mRlSearch.setVisibility(View.GONE);
		mVSearchMask.setVisibility(View.GONE);
		mNavBar.mTvTitle.setText("搜索结果");
	}

	/**
	 * 从第一页重新加载订单
	 */
	private void refreshData() {
		// Page 1 tells the handler to clear old rows instead of appending.
		mPageIndex = 1;
		showProgreessDialog();
		getShopOrderAync();
	}

	/**
	 * 获取订单列表事件
	 */
	private void getShopOrderAync() {
		// run never checks the interrupt flag, so an older thread can still post its reply; the
		// requestId check in the handler is what ignores it.
		if (mTrdGetOrderList != null) {
			mTrdGetOrderList.interrupt();
			mTrdGetOrderList = null;
		}
		// Captured as a final local so the thread reports which fetch it belongs to, even after
		// mRequestId moves on.
		final int requestId = ++mRequestId;
		try {
			mTrdGetOrderList = new Thread() {
				@Override
				public void run() {
					super.run();
					// mSearchKey and mPageIndex are read when the thread runs, not when it is
					// created.
					APIResult<ShopOrderItemPageListModel> result = ShopOrderSvc
							.GetOrderPagedList(mAppContext,mSearchKey,"",
									mPageIndex);
					Message msg = new Message();
					msg.obj = result;
					msg.arg1 = requestId;
					mGetShopOrderHandler.sendMessage(msg);

				}
			};
			mTrdGetOrderList.start();
		} catch (Exception e) {
			mTrdGetOrderList.interrupt();
			dismissProgressDialog();
		}

	}

	/**
	 * Created without a Looper argument on the main thread, so handleMessage runs on the UI thread
	 * and may touch views.
	 */
	private Handler mGetShopOrderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 != mRequestId) {
				return;
			}
			APIResult<ShopOrderItemPageListModel> result = (APIResult<ShopOrderItemPageListModel>) msg.obj;
			// Old rows are cleared before the result is checked, so a failed refresh also leaves
			// the list empty.
			if (mPageIndex == 1) {
				mLstData.clear();
				mAdapter.notifyDataSetChanged();
			}
			// Success needs both non-null Data and Code 0; a failed first page hides the list and
			// shows the empty-state views.
			if (result.Data != null && result.Code == 0) {
				if (mPageIndex == 1
						&& (result.Data.Lst == null || result.Data.Lst.size() < 1)) {
					mLvOrders.setVisibility(View.GONE);
					mNoDataImgIv.setVisibility(View.VISIBLE);
					mNoDataTextTv.setVisibility(View.VISIBLE);
				} else {
					mLvOrders.setVisibility(View.VISIBLE);
					mNoDataImgIv.setVisibility(View.GONE);
					mNoDataTextTv.setVisibility(View.GONE);
				}
				// Server values replace the local counters, so the next onLoadMore continues from
				// the page the server reports.
				mPageIndex = result.Data.CurrentPageIndex;
				mPageCount = result.Data.TotalPageCount;
				if (result.Data.Lst != null && result.Data.Lst.size() > 0)
					mLstData.addAll(result.Data.Lst);
				mAdapter.notifyDataSetChanged();
				mLvOrders.onLoadMoreComplete();
				mLvOrders.onRefreshComplete();
				// For example, TotalPageCount 1 marks the list as finished at once; with two or
				// more pages, load-more stays active until onLoadMore passes the count.
				if  (mPageCount<2){
					mLvOrders.onLoadNoData();
				}
					
				dismissProgressDialog();
			} else {
				if (mPageIndex == 1) {
					mLvOrders.setVisibility(View.GONE);
					mNoDataImgIv.setVisibility(View.VISIBLE);
					mNoDataTextTv.setVisibility(View.VISIBLE);
				} else if (mPageIndex > 1) {
					// Stepping back lets the next load-more retry the same page; a failed page 3
					// leaves mPageIndex at 2, so the next onLoadMore asks for 3 again.
					mPageIndex--;
				}
				mLvOrders.onLoadMoreComplete();
				mLvOrders.onRefreshComplete();
				dismissProgressDialog();
			}
		}
	};

	// 订单刷新广播接收事件
	private BroadcastReceiver broadCastReceiver = null;

	private void initBroadcastListener() {
		// Any broadcast with this action reloads from page 1 with the current keyword.
		IntentFilter intentFilter = new IntentFilter("ORDER_REFRESH_DATA");
		broadCastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				refreshData();
			}
		};
		mActivity.registerReceiver(broadCastReceiver,
				intentFilter);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration made in onCreate; clearing the field afterwards keeps a
		// second call from unregistering twice.
		if (broadCastReceiver != null) {
			mActivity.unregisterReceiver(broadCastReceiver);
			broadCastReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3 with result code 1 refreshes the order list; every other request
		// code with data is handled as a payment result.
		if (requestCode == 3) {
			if (resultCode == 1) {
				UIHelper.refreshOrderList(mActivity);

			}

		} else {
			if (data != null) {
				// 支付完成后回调
				String msg = "";
				// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
				String payResult = data.getExtras().getString("pay_result");
				if (payResult.equalsIgnoreCase("success")) {
					msg = "支付成功，如果订单状态未改变，请稍后刷新！";
					// Only a successful payment asks for the order list to refresh.
					UIHelper.refreshOrderList(mActivity);
				} else if (payResult.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (payResult.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("支付结果通知");
				builder.setMessage(msg);
				builder.setInverseBackgroundForced(true);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page-start and resume calls here are paired with the page-end and pause calls in
		// onPause under the same page name.
		MobclickAgent.onPageStart("我的订单");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {	
		super.onPause();
		MobclickAgent.onPageEnd("我的订单");
		MobclickAgent.onPause(this);
	}
}
