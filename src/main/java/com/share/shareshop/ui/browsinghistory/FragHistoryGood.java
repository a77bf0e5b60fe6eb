/*
 * Product browsing-history list that fetches URL_SHOPGOODHISTORYHANDLER ten rows at a time into a
 * pull-to-refresh ShareListView. Its detail and add-to-cart actions come from BaseGoodsFragment's
 * listeners. loadData builds the request from page, location and user id; the callback clears the
 * list on page 1, appends rows, advances Page_Index and stops load-more once the total is reached.
 * Pull-to-refresh bumps refreshSeq and restarts at page 1, so successful replies to requests sent
 * before the refresh are dropped. Tapping a row opens the product detail screen through ActyJump.
 */
package com.share.shareshop.ui.browsinghistory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpClientAsync;
import com.android.support.http.HttpParams;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstantV2;
import com.share.shareshop.adpterx.CollectionGoodAdapter;
import com.share.shareshop.modelx.GoodEntityV2;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.ui.base.BaseGoodsFragment;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.JsonUtil;
import com.share.uitool.base.Log;
import com.share.uitool.base.NetUtils;
import com.share.uitool.view.ShareListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 商品浏览历史
 * 
 */
public class FragHistoryGood extends BaseGoodsFragment implements ShareListView.ShareListViewListener,
		AdapterView.OnItemClickListener {
	private ShareListView listView;
	private CollectionGoodAdapter adapter;// 适配器对象
	/**
	 * Moves forward only after a non-empty page, and goes back to 1 on refresh.
	 */
	private int Page_Index = 1;// 默认获取第一页数据
	private View view;
	/**
	 * Starts false, so the first load covers the list with the loading view; from the first
	 * onResume on, only loads into an empty adapter do.
	 */
	private boolean onRefresh = false;
	/** Bumped on each pull-to-refresh so replies to requests sent before it are dropped. */
	private int refreshSeq = 0;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter.getCount() == 0) {
			loadData();
		}
		onRefresh = true;
		MobclickAgent.onPageStart("浏览历史");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("浏览历史");// umeng统计

	}

	private void initView(View view) {
		this.initGoodsView(view);

		listView = (ShareListView) view.findViewById(R.id.listview);
		listView.setShareListViewListener(this);
		// 实例化适配器
		adapter = new CollectionGoodAdapter(getActivity(), showDetailsLisenter, addCarLisenter);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		onRefresh = true;
		listView.setPullLoadEnable(true);
		Page_Index = 1;// 默认获取第一页数据
		// Incremented before onLoadMore, so the page-1 request below carries the new value and
		// earlier replies still in flight no longer match.
		refreshSeq++;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String date = sdf.format(new Date());
		listView.setRefreshTime(date);
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	@Override
	protected void onErrorViewClickd() {
		super.onErrorViewClickd();
		loadData();
	}

	private void loadData() {
		if (!NetUtils.isNetworkAvailable(getActivity())) {
			initErrorViewWithWrongNetwork(view);
		} else {
			if (adapter == null || adapter.getCount() == 0 || !onRefresh) {
				listView.setVisibility(View.GONE);
				initLoadingView(view);
			}

			HttpParams params = new HttpParams();
			// Captured at send time, and load-more calls between refreshes share one value.
			// Example: a page-3 request is sent with 0, a refresh sets 1, and the page-3 reply
			// returns early.
			final int requestSeq = refreshSeq;
			params.put("type", 2);
			params.put("Page_Index", Page_Index);// 第几页
			params.put("Page_Size", 10);
			params.put("mapx", ShareCookie.getMapX());
			params.put("mapy", ShareCookie.getMapY());
			if (ShareCookie.isLoginAuth()) {
				params.put("UserId", ShareCookie.getUserBean().getUserId());
			} else {
				// Without a login the request carries the fixed id "1".
				params.put("UserId", "1");
			}
			String url = UrlConstantV2.URL_SHOPGOODHISTORYHANDLER;
			Log.e(url + "?" + params.toString());
			HttpClientAsync client = HttpClientAsync.getInstance();
			client.post(url, params, new HttpCallBack() {
				@Override
				public void onHttpStarted() {
				}

				@Override
				public void onHttpSuccess(Object result) {
					if (requestSeq != refreshSeq) {
						return;
					}
					hideLoadingView(view);
					listView.stopLoadMore();
					listView.stopRefresh();
					Log.e("result" + result);
					if (result == null) {
						AppContext.showToast("数据返回错误..");
						return;
					}
					String resultStr = result.toString();
					try {
						GoodEntityV2 bean = JsonUtil.parseObject(resultStr, GoodEntityV2.class);
						// An empty page with rows already shown means the end was reached, so
						// load-more stops; otherwise the no-data view appears.
						if (bean == null || bean.getRows() == null || bean.getRows().size() <= 0) {
							if (adapter.getCount() > 0) {
								AppContext.showToast("数据加载完成..");
								listView.setPullLoadEnable(false);
							} else {
								initErrorViewWithNoData(view);
							}
						}

						else {
							listView.setVisibility(View.VISIBLE);
							if (Page_Index == 1) {
								adapter.clearDatas();
							}
							adapter.addDatas(bean.getRows());
							// Example: a total of 15 gives pages of 10 and 5; after the second
							// page the count of 15 meets the total and load-more is disabled, and
							// a count above the total also stops it.
							if (adapter.getCount() >= bean.getTotal()) {
								listView.setPullLoadEnable(false);
							}
							Page_Index++;
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						// A parse failure keeps the rows and Page_Index, so the next attempt
						// requests the same page.
						e.printStackTrace();
						AppContext.showToast("网络不给力..");
						if (adapter != null && adapter.getCount() == 0) {
							initErrorViewWithNoData(view);
						}
					}
				}

				@Override
				public void onHttpFailure(Exception error) {
					// Stops both pull indicators; an empty list switches to the no-data view,
					// otherwise the existing rows stay.
					dismissProgressDialog();
					listView.stopLoadMore();
					listView.stopRefresh();
					if (adapter != null && adapter.getCount() == 0) {
						initErrorViewWithNoData(view);
					}
				}
			}, String.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header row takes position 0, so list row 1 maps to adapter item 0; only the product
		// ID is passed to the detail screen.
		Product bean = adapter.getItem(position - 1);// 头部有个空的
		ActyJump.startProDetail(getActivity(), bean.getID());
	}
}
