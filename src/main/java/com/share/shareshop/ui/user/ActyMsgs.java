/*
 * Shows the user's push messages in a paged pull-to-refresh list and marks a message as read when
 * it is tapped. Pulling down resets to page 1 and reloads. Reaching the last item requests the
 * next page, unless a page is already loading or the last page has been passed. Each page is
 * fetched on a background thread, and a UI-thread callback appends it and syncs mPageIndex and
 * mPageCount from the server's response. A tap sets the item's status to 2 locally and posts the
 * change in the background, then broadcasts AppConfig.MsgBoradAction and opens the intent built
 * for that message.
 */
package com.share.shareshop.ui.user;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrotor.tools.view.pullrefresh.PullToRefreshBase;
import com.velrotor.tools.view.pullrefresh.PullToRefreshListView;
import com.share.shareshop.AppConfig;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.MsgAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.PushInfoUtil;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.PushInfoModel;
import com.share.shareshop.adh.model.PushInfoPageListModel;
import com.share.shareshop.adh.services.MemberSvc;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *我的消息(列表)
 */
@EActivity(R.layout.acty_msgs)
public class ActyMsgs extends ADHBaseActivity {
    @ViewById(R.id.user_msgs_listview)
    PullToRefreshListView mListView;

    private MsgAdapter mAdapter;

    /**
     * The 1-based page last requested; each successful callback overwrites it with the server's
     * CurrentPageIndex.
     */
    private int mPageIndex = 1;
    /**
     * Total page count from the last successful load; it is 0 until the first one arrives.
     */
    private int mPageCount = 0;
    /**
     * Blocks overlapping next-page requests. It is set before loadDataAsync and cleared first
     * thing in the callback, even on failure.
     */
    private boolean mLoadingMore = false;

    private PullToRefreshBase.OnRefreshListener<ListView> mLsnScrollView = null;
    private PullToRefreshBase.OnLastItemVisibleListener mLsnLast = null;

    @AfterViews
    void onInit() {
        // initLsn must run first because initView registers the listeners it creates, and initView
        // builds the adapter that loadData clears.
        initLsn();
        initView();
        loadData();
    }

    void initView() {
        mListView.setOnRefreshListener(mLsnScrollView);
        mListView.setOnLastItemVisibleListener(mLsnLast);
        mAdapter = new MsgAdapter(mAppContext);
        mListView.setAdapter(mAdapter);

        mNavBar.mTvTitle.setText("我的消息");
    }

    void initLsn() {
        mLsnScrollView = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes loadData clear the adapter before fetching, so the
                // refreshed list replaces the old one.
                mPageIndex = 1;
                loadData();
            }
        };

        mLsnLast = new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (mLoadingMore) {
                    return;
                }
                // Example: with mPageCount 3 and mPageIndex 3, the increment gives 4, which is
                // greater than 3, so the refresh indicator is just closed and no request is made.
                mPageIndex++;
                if (mPageIndex > mPageCount) {
                    mListView.onRefreshComplete();
                } else {
                    mLoadingMore = true;
                    // This calls the background fetch directly, which skips loadData's progress
                    // dialog and clear, so the new page is appended.
                    loadDataAsync();
                }
            }
        };

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                MobclickAgent.onEvent(mActivity, "click_ucenter_mymessage_click");

                // The click position counts one row ahead of the adapter's items, so position 1
                // maps to item 0.
                PushInfoModel model = mAdapter.getItem(arg2 - 1);
                // The status is changed in memory before the post, so the redraw below shows the
                // item as read at once.
                model.Status = 2; //2-->已点击(修改消息给内存)

                //状态提交机口
                postChangeStatus(model);
                mAdapter.notifyDataSetChanged();  //更新ListView
            }
        });
    }

    @UiThread
    void postChangeStatusCallBack(Intent mIntent) {
        // Sent once the read mark is posted, so the unread count it refreshes includes it.
        Intent intent = new Intent(AppConfig.MsgBoradAction);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        // A null intent means PushInfoUtil produced no destination for this message, so a toast is
        // shown instead of navigating.
        if (mIntent == null) {
            showToast("消息目标不存在！");
        } else {
            startActivity(mIntent);
        }
    }

    @Background
    void postChangeStatus(PushInfoModel model) {
        // The status call's result is not checked, so the intent is built and the callback runs
        // either way.
        MemberSvc.ModifyPushUserStatus(mAppContext, model.PushUserId);
        Intent mIntent = PushInfoUtil.getPushInfoIntent(mActivity, mAppContext, model);
        postChangeStatusCallBack(mIntent);
    }

    void loadData() {
        // Only page 1 clears the adapter, so a refresh replaces the list while later pages are
        // appended.
        if (mPageIndex == 1)
            mAdapter.clearDatas();

        showProgreessDialog();
        loadDataAsync();
    }

    @Background
    void loadDataAsync() {
        APIResult<PushInfoPageListModel> result = MemberSvc.GetPushInfoPagedList(mAppContext, mPageIndex);
        loadDataCallBack(result);
    }

    @UiThread
    void loadDataCallBack(APIResult<PushInfoPageListModel> result) {
        mLoadingMore = false;
        // onDestroy nulls these, so a result that arrives afterwards returns here without touching
        // the views.
        if (mAdapter == null || mListView == null) {
            return;
        }
        dismissProgressDialog();
        if (result.Code != 0) {
            showToast(result.Msg);
            // On failure the index steps back one so the next last-item event retries the same
            // page; for example, a failed page 3 leaves mPageIndex at 2.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            mListView.onRefreshComplete();
        } else {
            PushInfoPageListModel page = result.Data;
            // The server's values replace the local counters, so the next increment starts from
            // the page that was actually returned.
            mPageCount = page.TotalPageCount;
            mPageIndex = page.CurrentPageIndex;
            if (page.List != null && page.List.size() > 0) {
                mAdapter.addDatas(page.List);
            }

            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的消息");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的消息");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing these sends any late load result through the null guard in loadDataCallBack.
        mListView = null;
        mAdapter = null;
        mLsnLast = null;
    }
}
