/*
 * Lists the user's bookings ten at a time in a pull-to-refresh ShareListView. Each load posts the
 * page number and the user id. A success appends the rows, advances Page_Index and turns off
 * load-more once the adapter holds Total rows; page 1 first clears the adapter, so a refresh
 * replaces the list. The onRefresh flag decides whether an empty list gets the full-screen loading
 * view, which happens only while it is still false.
 */
package com.share.shareshop.ui.user;

import android.os.Bundle;
import android.view.View;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpClientAsync;
import com.android.support.http.HttpParams;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adpter.DingTaiAdapter;
import com.share.shareshop.model.DingTaiEntity;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.uitool.base.Log;
import com.share.uitool.base.NetUtils;
import com.share.uitool.view.ShareListView;
import com.umeng.analytics.MobclickAgent;

public class ActyDingTai extends BaseActivity implements ShareListView.ShareListViewListener, View.OnClickListener {

	private ShareListView listView;
	private DingTaiAdapter adapter;
	/**
	 * Next page to request. A pull-down refresh resets it to 1, and it advances only after a page
	 * that returned rows.
	 */
	private int Page_Index = 1;// 分页---页数
	private boolean onRefresh=false; //记录是网络请求的方式：是下拉刷新，还是错误界面重新请求两种情况。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_dingtai);
		initView();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Loads only when nothing is shown yet, so coming back to the screen keeps the rows
		// already fetched.
		if(adapter.getCount()==0){
			loadData();
		}
		onRefresh=true;
		
		MobclickAgent.onPageStart("我的订台");
		MobclickAgent.onResume(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("我的订台");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		listView = (ShareListView) this.findViewById(R.id.listview);
		listView.setShareListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		adapter = new DingTaiAdapter(this);
		listView.setAdapter(adapter);

		initLoadView("");

	}

	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		//初始化左菜单
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getBtnBack().setOnClickListener(this);
		titleBar.getTextTitle().setText("我的订台");
		//初始化右菜单
		titleBar.showImgBtnRight(R.drawable.title_icon_more, new OnQuickMenuLisenter(this));
	}
	
	/**
	 * fun：错误界面重新加载调用的方法
	 */
	@Override
	protected void onErrorViewClickd() {
		super.onErrorViewClickd();
		onRefresh=false;
		loadData();
	}

	@Override
	public void onRefresh() {
		onRefresh=true;
		// Going back to page 1 makes the next success clear the adapter first. Load-more is turned
		// back on because reaching the last page earlier turned it off.
		Page_Index = 1;
		listView.setPullLoadEnable(true);
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	/**
	 * 获取订台数据
	 */
	public void loadData() {
		//没网络  
		if (!NetUtils.isNetworkAvailable(this) && adapter.getCount() == 0) {
			initErrorViewWithWrongNetwork(null);
		}
		else {
			if (adapter.getCount() == 0 && !onRefresh) {
				listView.setVisibility(View.GONE);
				initLoadingView(null);
			}
			HttpParams params = new HttpParams();
			
			params.put("type", 2);
			params.put("Page_Index", Page_Index);
			params.put("Page_Size", 10);
			if(ShareCookie.isLoginAuth())
				params.put("UserId", ShareCookie.getUserBean().getUserId());
			else
				params.put("UserId", "1");
			String url = UrlConstant.url_myDingtai;
			Log.e(url+"?"+params.toString());
			HttpClientAsync.getInstance().post(url, params, new HttpCallBack() {
				@Override
				public void onHttpStarted() {}
				@Override
				public void onHttpSuccess(Object result) {
					hideLoadingView(null);
					listView.stopLoadMore();
					listView.stopRefresh();
					Log.e("result" + result);
					if(result == null){
						AppContext.showToast("数据返回错误..");
					}else{
						DingTaiEntity baseEntity = (DingTaiEntity) result;
						try {
							if (baseEntity != null && baseEntity.getRows() != null && baseEntity.getRows().size() > 0) {
								listView.setVisibility(View.VISIBLE);
								// Example with Total 23: pages 1, 2 and 3 bring the count to 10,
								// 20 and 23. At 23 the count equals Total and load-more is turned
								// off, and Page_Index then stands at 4.
								if (Page_Index == 1) {
									adapter.clearDatas();
								}
								adapter.addDatas(baseEntity.getRows());
								if (adapter.getCount() == baseEntity.getTotal()) {
									listView.setPullLoadEnable(false);
								}
								Page_Index++;
							} else {
								// A page with no rows shows a toast when rows already exist and
								// the no-data view otherwise. Page_Index is not advanced.
								if (adapter.getCount() > 0) {
									AppContext.showToast("数据加载完成..");
								}
								else {
									initErrorViewWithNoData(null);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							AppContext.showToast("网络不给力..");
						}
					}
					
				}
				@Override
				public void onHttpFailure(Exception e) {
					dismissProgressDialog();
					listView.stopLoadMore();
					listView.stopRefresh();
					// On failure, the error view replaces only an empty list. Otherwise the rows
					// stay and only the pull indicators stop.
					if (adapter.getCount() == 0) {
						initErrorViewWithWrongNetwork(null);
					}
				}
			}, DingTaiEntity.class);
			// Set as soon as the request is sent, not when it returns. Any later load of an empty
			// list therefore skips the loading view until the error-view retry sets the flag back
			// to false.
			onRefresh=true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finishWithAnim(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithAnim(true);
	}

	

}
