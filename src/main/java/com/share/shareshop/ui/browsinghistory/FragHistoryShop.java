/*
 * Shows the shops from the user's browsing history as a paged list that grows ten rows per
 * request, and tapping a row opens that shop's detail screen. onResume, pull-to-refresh, pull-up
 * and the error view's click all lead to loadData. loadData builds a POST from the current page
 * index, the location manager's coordinates and the user id. A request counter lets only the
 * newest request's callbacks touch the views. Page_Index moves forward only after a non-empty page
 * arrives, and a refresh resets it to 1 so that the next success clears the old rows first.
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
import com.share.shareshop.adh.helper.BMapLoactionManager;
import com.share.shareshop.adpter.CollectionShopAdapter;
import com.share.shareshop.model.ShopBean;
import com.share.shareshop.model.ShopEntity;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.JsonUtil;
import com.share.uitool.base.Log;
import com.share.uitool.base.NetUtils;
import com.share.uitool.view.ShareListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 浏览企业列表，继承基类
 */
public class FragHistoryShop extends BaseFragment implements ShareListView.ShareListViewListener,
        AdapterView.OnItemClickListener {
    private ShareListView listView;
    private View view;// 主view

    private CollectionShopAdapter adapter;// 商家收藏列表适配器
    /**
     * 1-based page to request next; it starts at 1 and becomes 2 after the first non-empty reply.
     */
    private int Page_Index = 1;
    private int mRequestSeq = 0;// 最近一次请求的序号，较早的请求返回时不再处理
    /**
     * Once set, a refresh over a non-empty list skips the full-screen loading view, so the list
     * stays visible while the pull indicator runs.
     */
    private boolean onRefresh = false;// 用于商家收藏没有数据，直接点击收藏tab页的控制加载中和没有数据背景显示逻辑
    /**
     * loadData reads latitude and longitude from this manager, so it must be set in onCreateView
     * before onResume triggers the first load.
     */
    private BMapLoactionManager mLocManager = null;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_listview, null);
        mLocManager = mAppContext.getLocManager();
        initView(view);
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        listView =
                (ShareListView) view.findViewById(R.id.listview);
        listView.setShareListViewListener(this);
        adapter = new CollectionShopAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The list stays hidden until a non-empty page arrives; until then the loading or error
        // views take its place.
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果没有数据，加载数据
        if (adapter.getCount() == 0)
            loadData();
        // Set after the first load starts, so only that first load can show the loading view over
        // a list that already has data.
        onRefresh = true;
        MobclickAgent.onPageStart("浏览历史");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("浏览历史");
    }

    @Override
    protected void onErrorViewClickd() {
        super.onErrorViewClickd();
        loadData();
    }

    /**
     * ShareListView下拉刷新
     */
    @Override
    public void onRefresh() {
        onRefresh = true;
        Page_Index = 1;
        // Pull-up may have been disabled on reaching the last page, so refresh turns it back on
        // before page 1 is fetched again.
        listView.setPullLoadEnable(true);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String date = sdf.format(new Date());
        listView.setRefreshTime(date);
        // Refresh reuses the load-more path; the only difference is the page index reset above.
        onLoadMore();
    }

    /**
     * ShareListView上拉加载
     */
    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With no network, no request is sent and the counter is not advanced.
        if (!NetUtils.isNetworkAvailable(getActivity())) {// 检查当前网络是否不可用
            initErrorViewWithWrongNetwork(view);
            return;
        }

        // 在refresh的时候改变这两个值：Page_Index = 1;(listview.setPullLoadEnable(true);复位),
        // onRefresh = true;
        if (adapter == null || adapter.getCount() == 0 || !onRefresh) {
            listView.setVisibility(View.GONE);
            initLoadingView(view);
        }

        HttpParams params = new HttpParams();
        params.put("type", 2);
        params.put("Page_Index", Page_Index);
        params.put("Page_Size", 10);

        params.put("mapx", mLocManager.getLocationData().getLatitude());
        params.put("mapy", mLocManager.getLocationData().getLongitude());
        params.put("Attribute", 5);

        // 判断是否已经登陆，已登陆
        if (ShareCookie.isLoginAuth()) {
            params.put("UserId", ShareCookie.getUserBean().getUserId());
        } else {// 未登录
            // Guests are sent the fixed UserId "1".
            params.put("UserId", "1");
        }
        String url = UrlConstant.url_browehistory_shops;
        // Each call takes a new number, and the callbacks compare their captured copy against the
        // field; if request 3 is still in flight when refresh starts request 4, the reply to 3 is
        // ignored.
        final int requestSeq = ++mRequestSeq;
        Log.e(url + "?" + params.toString());
        HttpClientAsync.getInstance().post(url, params,
                new HttpCallBack() {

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

                        String json = result.toString();
                        try {
                            ShopEntity entity = JsonUtil.parseObject(json, ShopEntity.class);
                            if (entity != null && entity.getRows() != null && entity.getRows().size() > 0) {
                                // Page 1 means a first load or a refresh, so the old rows are
                                // dropped before the new ones are added.
                                if (Page_Index == 1) {
                                    adapter.clearDatas();
                                }

                                listView.setVisibility(View.VISIBLE);

                                adapter.addDatas(entity.getRows());

                                // The load ends when the row count reaches the server total. With
                                // a total of 23, pages of 10, 10 and 3 bring the count to 23 and
                                // disable pull-up.
                                if (adapter.getCount() == entity.getTotal()) {
                                    listView.setPullLoadEnable(false);
                                }

                                Page_Index += 1;
                            } else {
                                // 如果返回数据为空，没有分页了，禁止上拉刷新
                                if (adapter.getCount() > 0) {
                                    AppContext.showToast("数据加载完成..");
                                    listView.setPullLoadEnable(false);
                                }
                                else {
                                    initErrorViewWithNoData(view);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure keeps any rows already shown and falls back to the
                            // no-data view only when the list is empty.
                            if (adapter != null && adapter.getCount() == 0) {
                                initErrorViewWithNoData(view);
                            }
                        }
                    }

                    @Override
                    public void onHttpStarted() {
                    }

                    @Override
                    public void onHttpFailure(Exception error) {
                        // Stale failures are dropped as well. Page_Index is untouched, so the next
                        // attempt asks for the same page.
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        hideLoadingView(view);
                        if (adapter != null && adapter.getCount() == 0) {
                            initErrorViewWithNoData(view);
                        }
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        AppContext.showToast("网络不给力..");
                    }
                }, String.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Adapter index is the list position minus one, because the list counts one row before the
        // adapter's data.
        ShopBean bean = adapter.getItem(position - 1);
        ActyJump.startStoreDetail(getActivity(), bean.getID());
    }

}
