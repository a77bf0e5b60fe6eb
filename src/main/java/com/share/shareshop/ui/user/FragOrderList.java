/*
 * Shows a paged list of shop orders filtered by a status string from the arguments. refreshData
 * and the list's load-more listener call getShopOrderAync. Its thread calls ShopOrderSvc and posts
 * the result, tagged with a sequence number, to mGetShopOrderHandler. The handler drops stale
 * replies, merges pages and switches between the list and the empty-state views. An
 * ORDER_REFRESH_DATA broadcast reloads page one, and onActivityResult reports payment results in a
 * dialog.
 */
package com.share.shareshop.ui.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.OrderListAdapter;
import com.share.shareshop.adh.helper.UIHelper;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopOrderItemModel;
import com.share.shareshop.adh.model.ShopOrderItemPageListModel;
import com.share.shareshop.adh.services.ShopOrderSvc;
import com.share.shareshop.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragOrderList extends BaseFragment {

	private CustomListView mLvOrders;
	private ImageView mNoDataImgIv;
	private TextView mNoDataTextTv;
	
	private OrderListAdapter mAdapter;
	private List<ShopOrderItemModel> mLstData;
	/**
	 * Page to request next. The handler overwrites it with the server's current page, and a failed
	 * load-more steps it back.
	 */
	private int mPageIndex = 1;
	/**
	 * Total pages from the last successful reply; 0 until then.
	 */
	private int mPageCount = 0;
	
	public String mOrderStatus;
	public static final String ARG_ORDER_ID = "order_id";
	static final public String ARG_ORDER_STATUS = "order_status";
	public static final String ARG_ORDER_TYPE = "order_type";
	public final static String ORDER_REFRESH_DATA = "ORDER_REFRESH_DATA";

	private Thread mTrdGetOrderList;
	/**
	 * Incremented for each request; only the reply carrying the latest value is applied.
	 */
	private int mReqSeq = 0;
	private Handler mGetShopOrderHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply from an older request is ignored. For example, seq 3 arriving after seq 4
			// has started cannot overwrite newer data.
			if (msg.arg1 != mReqSeq) {
				return;
			}
			APIResult<ShopOrderItemPageListModel> result = (APIResult<ShopOrderItemPageListModel>) msg.obj;

			// Page 1 means a refresh, so old rows are dropped on both the failure and the success
			// path.
			if (mPageIndex == 1) {
				mLstData.clear();
				mAdapter.notifyDataSetChanged();
			}

			// A failure ends refresh/load-more and shows the empty view only when no rows remain.
			if (result.Data == null || result.Code != 0) {
				// 数据为空时请求失败
				mLvOrders.onLoadMoreComplete();
				mLvOrders.onRefreshComplete();
				// Undoes the load-more listener's increment, so the next attempt asks for the same
				// page again.
				if (mPageIndex > 1) {
					mPageIndex--;
				}
				if (mLstData.isEmpty()) {
					mLvOrders.setVisibility(View.GONE);
					mNoDataImgIv.setVisibility(View.VISIBLE);
					mNoDataTextTv.setVisibility(View.VISIBLE);
				}
				
				dismissProgressDialog();
				return;
			}

			// Only an empty first page shows the empty state; an empty later page keeps the
			// existing rows visible.
			if ((mPageIndex == 1 && (result.Data.Lst == null || result.Data.Lst.size() < 1))) {
				// 空数据
				mLvOrders.setVisibility(View.GONE);
				mNoDataImgIv.setVisibility(View.VISIBLE);
				mNoDataTextTv.setVisibility(View.VISIBLE);
			} else {
				mLvOrders.setVisibility(View.VISIBLE);
				mNoDataImgIv.setVisibility(View.GONE);
				mNoDataTextTv.setVisibility(View.GONE);
			}

			mPageIndex = result.Data.CurrentPageIndex;
			mPageCount = result.Data.TotalPageCount;

			if (result.Data.Lst != null && result.Data.Lst.size() > 0) {
				mLstData.addAll(result.Data.Lst);
			}
			mAdapter.notifyDataSetChanged();
			mLvOrders.onLoadMoreComplete();
			mLvOrders.onRefreshComplete();

			// With fewer than two pages there is nothing more to load.
			if ((mPageCount) < 2) {
				mLvOrders.onLoadNoData();
			}

			dismissProgressDialog();
		}
	};
	private CustomListView.OnLoadMoreListener mLsnLoadMore;
	private CustomListView.OnRefreshListener mLsnRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mOrderStatus = getArguments().getString(ARG_ORDER_STATUS);
		}
		initBroadcastListener();
	}

	/**
	 * Order matters: initViews passes the listeners to the list, so they are built first. It also
	 * creates mLstData and the adapter, which the first request's reply needs.
	 */
	@SuppressLint("InflateParams") 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_orderlist, null);
		initListeners();
		initViews(view);
		initData();
		return view;
	}
	private void initViews(View view) {
		mLvOrders = (CustomListView) view.findViewById(R.id.clv_orderlist);
		mLvOrders.setOnLoadListener(mLsnLoadMore);
		mLvOrders.setOnRefreshListener(mLsnRefresh);
		mLstData = new ArrayList<ShopOrderItemModel>();
		mAdapter = new OrderListAdapter(mLstData, mActivity);
		mLvOrders.setAdapter(mAdapter);

		mNoDataImgIv = (ImageView)view.findViewById(R.id.vi_orderlist_nodataimg);		
		mNoDataTextTv = (TextView)view.findViewById(R.id.tv_orderlist_nodatatext);
	}

	// 初始化监听器
	private void initListeners() {
		// Advances the page before checking it. Past the last page, it ends the indicators without
		// a request: with 3 pages, a load-more from page 3 moves to 4 and stops.
		mLsnLoadMore = new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				mPageIndex++;
				if (mPageIndex > mPageCount) {
					mLvOrders.onRefreshComplete();
					mLvOrders.onLoadMoreComplete();
					mLvOrders.onLoadNoData();
					return;
				}
				
				getShopOrderAync();
			}
		};

		mLsnRefresh = new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		};
	}

	private void initData() {
		refreshData();
	}
	
	/**
	 * The status goes into the arguments so onCreate can read it again when the fragment is
	 * recreated; the field is also set directly.
	 */
	public static FragOrderList newInstance(String status) {
		FragOrderList f = new FragOrderList();
		Bundle b = new Bundle();
		b.putString(ARG_ORDER_STATUS, status);
		f.setArguments(b);
		
		f.mOrderStatus = status;
		return f;
	}

	private void refreshData() {
		// 该方法主要用来重新获取第一页数据
		mPageIndex = 1;

		// The handler dismisses this dialog on both success and failure.
		showProgreessDialog();
		getShopOrderAync();
	}

	/**
	 * 获取订单列表
	 */
	private void getShopOrderAync() {
		// 中断上次访问
		if (mTrdGetOrderList != null) {
			mTrdGetOrderList.interrupt();
			mTrdGetOrderList = null;
		}
		// The number is captured by the thread and returned in arg1, so the handler can match the
		// reply to this request. The thread reads mPageIndex when it runs, not when it is created.
		final int seq = ++mReqSeq;

		try {
			mTrdGetOrderList = new Thread() {
				public void run() {
					super.run();
					APIResult<ShopOrderItemPageListModel> result = ShopOrderSvc.GetOrderPagedList(mAppContext, "", mOrderStatus, mPageIndex);

					Message msg = new Message();
					msg.obj = result;
					msg.arg1 = seq;
					mGetShopOrderHandler.sendMessage(msg);
				}
			};
			mTrdGetOrderList.start();
		} catch (Exception e) {
			mTrdGetOrderList.interrupt();
			dismissProgressDialog();
		}
	}
	
	private BroadcastReceiver broadCastReceiver = null;
	// 设置广播
	private void initBroadcastListener() {
		IntentFilter intentFilter = new IntentFilter(ORDER_REFRESH_DATA);			
		broadCastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshData();
			}
		};
		mActivity.registerReceiver(broadCastReceiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		if (broadCastReceiver != null) {
			mActivity.unregisterReceiver(broadCastReceiver);
			broadCastReceiver=null;
		}
		
		super.onDestroy();
	}
	
	/**
	 * Request code 3 with result 1 refreshes through UIHelper. Any other request with data is
	 * treated as a payment reply, and the case-insensitive pay_result extra picks the message.
	 * Success also refreshes, and an unmatched value shows the dialog with an empty message.
	 */
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		if (requestCode == 3) {  
			if (resultCode == 1) {
				// 刷新列表
				UIHelper.refreshOrderList(mActivity);
			}
		}
		else if (data != null){
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			if(str.equalsIgnoreCase("success")){
			    msg = "支付成功，如果订单状态未改变，请稍后刷新！";
			    UIHelper.refreshOrderList(mActivity);
			}
			else if(str.equalsIgnoreCase("fail")){
				msg = "支付失败！";
			}
			else if(str.equalsIgnoreCase("cancel")){
				msg ="用户取消了支付";
			}
					
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);   
			builder.setTitle("支付结果通知");   
			builder.setMessage(msg);   
			builder.setInverseBackgroundForced(true);   
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {   
				@Override
				public void onClick(DialogInterface dialog, int which) {  
					dialog.dismiss();
				}  
			});   
			builder.create().show(); 
		}
	} 
}
