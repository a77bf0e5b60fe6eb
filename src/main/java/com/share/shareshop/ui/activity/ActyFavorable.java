/*
 * Shows a paged, pull-to-refresh list of favourable activities for one company. Intent extras are
 * read in the initTitle hook, which setContentView runs before initViews, so CompanyID is already
 * set when initViews starts the first load. Each load calls BizSvc on a new worker thread, which
 * posts the result, a request sequence number and the page index to hdrLoad on the main thread.
 * The handler drops replies from older requests, then replaces the list on page 1 or appends later
 * pages. Refresh restarts at page 1, and load-more advances the page until it passes the server's
 * total page count.
 */
package com.share.shareshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.velrotor.tools.view.CustomListView;
import com.android.support.http.HttpParams;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.ActyFavorableAdapter;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.FavourableActivePageListModel;
import com.share.shareshop.adh.model.FavourableListModel;
import com.share.shareshop.adh.services.BizSvc;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 优惠活动、团购
 */
public class ActyFavorable extends BaseActivity {
	public static final int TYPE_ACTIVITY = 1;// 企业优惠活动
	public static final int TYPE_TUANGOU = 2;// 团购
	private LinearLayout layout_error;
	private Thread trdLoad;
	private ArrayList<FavourableListModel> favourableList;
	private CustomListView listView;
	private int secound = 0;
	private String titleName;
	private String CompanyID, ActivityID, CityId;
	private long serverTime;
	private ActyFavorableAdapter favorableAdapter;
	private int type = TYPE_ACTIVITY;
	/**
	 * One-based page to request next. mPageCount stays 0 until the first successful reply, so a
	 * load-more before that stops at once.
	 */
	private int mPageIndex = 1;
	private int mPageCount = 0;
	private int mPageSize = 10;
	/**
	 * Incremented for each request; only the reply carrying the current value is applied.
	 */
	private int mLoadSeq = 0;

	private CustomListView.OnRefreshListener mLsnScrollView = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			loadData();
		}
	};
	private CustomListView.OnLoadMoreListener mLsnLoadMore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// For example, with 3 pages and index 3 the index becomes 4, exceeds the count, and
			// the list shows that there is no more data instead of sending a request.
			mPageIndex++;
			if (mPageIndex > mPageCount) {
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				listView.onLoadNoData();
			} else {
				loadDataAsync();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_favorable);
		initViews();

	}

	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		initLoadView("");
		Intent intent = getIntent();
		titleName = intent.getStringExtra("titleName");
		CompanyID = intent.getStringExtra("CompanyID");
		ActivityID = intent.getStringExtra("ActivityID");
		CityId = intent.getStringExtra("CityId");
		// Without a type extra the screen behaves as TYPE_ACTIVITY. A missing titleName is shown
		// as the text null below.
		type = intent.getIntExtra("type", 1);
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getTextTitle().setText("" + titleName);
		titleBar.showImgBtnRight(R.drawable.title_icon_more,
				new OnQuickMenuLisenter(this));

	}

	private void initViews() {
		layout_error = (LinearLayout) findViewById(R.id.layout_error);
		favourableList = new ArrayList<FavourableListModel>();
		listView = (CustomListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(mLsnScrollView);
		listView.setOnLoadListener(mLsnLoadMore);
		favorableAdapter = new ActyFavorableAdapter(this, favourableList);
		listView.setAdapter(favorableAdapter);
		loadData();
	}

	private void loadData() {
		// A refresh restarts from the first page, and the reply's page index of 1 then makes the
		// handler clear the old items.
		mPageIndex = 1;
		showProgreessDialog();
		loadDataAsync();
	}

	private void loadDataAsync() {
		try {
			// interrupt only sets the thread's flag. An earlier request that still completes also
			// posts its result to hdrLoad, which ignores it because its sequence is outdated.
			if (null != trdLoad) {
				trdLoad.interrupt();
				trdLoad = null;
			}
			final int seq = ++mLoadSeq;
			final int pageIndex = mPageIndex;
			trdLoad = new Thread() {
				@Override
				public void run() {
					super.run();
					APIResult<FavourableActivePageListModel> result = null;
					try {
						// The page index is captured when the thread is created.
						result = BizSvc.GetFavourableActiveList(mAppContext,
								CompanyID, pageIndex, mPageSize);
					} catch (Exception e) {
						e.printStackTrace();
						if (result != null) {
							result.Code = 1;
						}
					}
					// what is 1 when the call throws (result stays null), returns no result or an error
					// code, and the handler reports the failure.
					Message message = Message.obtain();
					message.obj = result;
					message.what = result == null || result.Code != 0 ? 1 : 0;
					// arg1 lets the handler recognise stale replies, and arg2 tells it which page
					// failed or came back empty.
					message.arg1 = seq;
					message.arg2 = pageIndex;
					hdrLoad.sendMessage(message);
				}
			};
			trdLoad.start();
		} catch (Exception e) {
			showToast(mAppContext, "获取活动列表失败！");
		}
	}

	/**
	 * The default constructor runs on the main thread while the activity is built, so the handler
	 * is bound to the main looper and handleMessage can update views.
	 */
	private Handler hdrLoad = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A stale reply returns before dismissing the progress dialog; the reply to the newer
			// request dismisses it.
			if (msg != null && msg.arg1 != mLoadSeq) {
				return;
			}
			dismissProgressDialog();
			if (msg == null) {
				showToast(mAppContext, "获取活动列表失败！");
			} else {
				APIResult<FavourableActivePageListModel> result = (APIResult<FavourableActivePageListModel>) msg.obj;
				// Only page 1 hides the list, so an empty later page keeps the loaded items.
				if (result == null || result.Data == null
						|| result.Data.List.size() <= 0) {
					if (msg.what == 1) {
						showToast(mAppContext, "获取活动列表失败！");
					}
					if (msg.arg2 <= 1) {
						listView.setVisibility(View.GONE);
						layout_error.setVisibility(View.VISIBLE);
					} else {
						// Rolls back the failed page: if page 3 comes back empty, the index
						// returns to 2, so the next load-more asks for page 3 again.
						mPageIndex = msg.arg2 - 1;
					}
					listView.onRefreshComplete();
					listView.onLoadMoreComplete();
				} else {
					listView.setVisibility(View.VISIBLE);
					layout_error.setVisibility(View.GONE);

					FavourableActivePageListModel model = result.Data;
					mPageCount = model.TotalPageCount;
					// The index follows the page the server reports; page 1 means a refresh, so
					// the old items are dropped before appending.
					mPageIndex = model.CurrentPageIndex;
					if (mPageIndex == 1) {
						favourableList.clear();
					}
					favourableList.addAll(result.Data.List);
					favorableAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					listView.onLoadMoreComplete();
				}

			}
		}
	};

	private void refreshList() {
		initLoadingView(null, "加载数据中....");
	}

	private HttpParams getParams_2() {
		HttpParams params = new HttpParams();
		params.put("Page_Size", "10");
		if (type == TYPE_ACTIVITY) {
			params.put("CompanyID", CompanyID);
		} else {
			params.put("CityId", CityId);
			params.put("UserId", getUserBean().getUserId());
		}

		System.out.println(params.toString());
		return params;
	}

	/**
	 * 点击错误视图，重新加载数据
	 */
	@Override
	protected void onErrorViewClickd() {
		// Retrying from the error view reloads from page 1 and shows the progress dialog again.
		super.onErrorViewClickd();
		loadData();
	}

	private boolean activityRun = false;

	@Override
	protected void onResume() {
		super.onResume();
		activityRun = true;
		MobclickAgent.onPageStart("最新优惠"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityRun = false;
		MobclickAgent.onPageEnd("最新优惠"); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter's timers are stopped here so they do not keep running after the screen is
		// gone.
		favorableAdapter.cancelTimers();
	}

}
