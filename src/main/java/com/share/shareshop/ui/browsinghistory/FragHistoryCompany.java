/*
 * Company browsing-history list that pages through url_browehistory_shops ten rows at a time into
 * a pull-to-refresh ShareListView. loadData builds the request from the current page, location and
 * user id. The async callback then appends rows, advances Page_Index and turns off load-more once
 * all rows are present. Pull-to-refresh resets to page 1 and reuses the load-more path, and
 * tapping a row opens ActyCollectionDetails for that company. A request sequence number makes each
 * callback ignore replies to all but the newest request.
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
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adpter.CollectionCompanyAdapter;
import com.share.shareshop.model.ShopBean;
import com.share.shareshop.model.ShopEntity;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.collection.ActyCollectionDetails;
import com.share.shareshop.util.JsonUtil;
import com.share.uitool.base.Log;
import com.share.uitool.base.NetUtils;
import com.share.uitool.view.ShareListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 企业浏览历史
 * 
 */
public class FragHistoryCompany extends BaseFragment implements ShareListView.ShareListViewListener,
		AdapterView.OnItemClickListener {
	private View view;
	private ShareListView listView;
	private CollectionCompanyAdapter adapter;// 适配器对象
	/**
	 * Advanced only after a non-empty page arrives, and reset to 1 by pull-to-refresh.
	 */
	private int Page_Index = 1;// 默认获取第一页数据
	private int mRequestSeq = 0;// 最近一次请求的序号，较早的请求返回时不再处理
	/**
	 * False until the first onResume; while it is false every load hides the list behind the
	 * loading view, and after that only loads into an empty adapter do.
	 */
	private boolean onRefresh = false;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_listview, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		listView = (ShareListView) view.findViewById(R.id.listview);
		listView.setShareListViewListener(this);
		// 实例化适配器
		adapter = new CollectionCompanyAdapter(getActivity());
		listView.setAdapter(adapter);
		// Hidden until the first non-empty page arrives, so the loading or error view is shown in
		// its place.
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when empty, so returning to the tab keeps the earlier pages instead of
		// fetching page 1 again.
		if (adapter.getCount() == 0) {
			loadData();
		}
		// Set after the first loadData call, so that initial load still shows the full loading
		// view.
		onRefresh = true;
		MobclickAgent.onPageStart("浏览历史");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("浏览历史");// umeng统计

	}

	@Override
	public void onRefresh() {
		onRefresh = true;
		listView.setPullLoadEnable(true);
		Page_Index = 1;// 默认获取第一页数据
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String date = sdf.format(new Date());
		listView.setRefreshTime(date);
		// Page_Index is already 1 here, so the reply clears the adapter before adding rows and
		// replaces the list instead of appending to it.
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
			// No request is sent and the sequence number is unchanged, so a reply still pending is
			// handled as usual.
			initErrorViewWithWrongNetwork(view);
		} else {
			if (adapter == null || adapter.getCount() == 0 || !onRefresh) {
				listView.setVisibility(View.GONE);
				initLoadingView(view);
			}
			HttpParams params = new HttpParams();
			// "type" and "Attribute" are sent unchanged on each request; only Page_Index varies
			// between calls.
			params.put("type", 2);
			params.put("Page_Index", Page_Index);// 第几页
			params.put("Page_Size", 10);
			params.put("mapx", ShareCookie.getMapX());
			params.put("mapy", ShareCookie.getMapY());
			params.put("Attribute", 4);
			if (ShareCookie.isLoginAuth()) {
				params.put("UserId", ShareCookie.getUserBean().getUserId());
			} else {
				// Without a login the request carries the fixed id "1".
				params.put("UserId", "1");
			}
			String url = UrlConstant.url_browehistory_shops;
			// Example: a load-more sent as seq 3 is still in flight when a refresh sends seq 4;
			// the seq-3 reply finds mRequestSeq at 4 and returns without touching the list.
			final int requestSeq = ++mRequestSeq;
			Log.e(url + "?" + params.toString());
			HttpClientAsync client = HttpClientAsync.getInstance();
			client.post(url, params, new HttpCallBack() {
				@Override
				public void onHttpStarted() {
				}

				@Override
				public void onHttpSuccess(Object result) {
					if (requestSeq != mRequestSeq) {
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
						ShopEntity bean = JsonUtil.parseObject(resultStr, ShopEntity.class);
						// An empty page with rows already shown means the end was reached, so
						// load-more stops; with no rows shown, the no-data view appears.
						if (bean == null || bean.getRows() == null || bean.getRows().size() <= 0) {
							if (adapter.getCount() > 0) {
								AppContext.showToast("数据加载完成..");
								listView.setPullLoadEnable(false);
							} else {
								initErrorViewWithNoData(view);
							}
						}

						else {
							if (Page_Index == 1) {
								adapter.clearDatas();
							}
							listView.setVisibility(View.VISIBLE);
							adapter.addDatas(bean.getRows());
							// Example: a total of 23 gives pages of 10, 10 and 3; after the third
							// page the count is 23, equal to the total, and load-more is disabled.
							if (adapter.getCount() == bean.getTotal()) {
								listView.setPullLoadEnable(false);
							}
							Page_Index++;
						}
					} catch (Exception e) {
						// A parse failure keeps the existing rows and Page_Index, so the next pull
						// asks for the same page again.
						e.printStackTrace();
						AppContext.showToast("网络不给力..");
						if (adapter != null && adapter.getCount() == 0) {
							initErrorViewWithNoData(view);
						}
					}
				}

				@Override
				public void onHttpFailure(Exception error) {
					if (requestSeq != mRequestSeq) {
						return;
					}
					// Stops both pull indicators; only an empty list switches to the no-data view,
					// otherwise the rows already shown remain.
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
		// Position counts the header row, so list row 1 maps to adapter item 0.
		ShopBean bean = adapter.getItem(position - 1);// 头部有个空的
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("id", bean.getID());
		bundle.putString("name", bean.getName());
		// Passing false keeps this list open beneath the details screen; the bundle's type 2
		// equals the type sent in the history request.
		turnToActivity(ActyCollectionDetails.class, bundle, false);
	}
}
