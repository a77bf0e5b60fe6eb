/*
 * Shows a paged list of companies, optionally filtered by a keyword passed in the fragment
 * arguments, and opens a company's detail screen when a row is tapped. The first load and
 * pull-to-refresh both go through loadShop, which resets to page 1 and shows a progress dialog.
 * Load-more increments the page itself. Both paths then call loadShopAsync on a background thread,
 * whose result reaches loadShopCallBack on the UI thread. The callback takes the page index and
 * page count from the server response, replaces the list on page 1 and appends on later pages.
 */
package com.share.shareshop.ui.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.CompanyAdapter;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopCompanyItemModel;
import com.share.shareshop.adh.model.ShopCompanyPageListModel;
import com.share.shareshop.adh.services.BizSvc;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.search.ActySearch;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 公司
 */
@EFragment(R.layout.frag_company)
public class FragCompany extends BaseFragment{
    /**
     * Pull-down fires mLsnScrollView and pull-up fires mLsnLoadMore; both listeners are attached
     * in initShop.
     */
    @ViewById(R.id.frg_company_list_lv_goods) CustomListView mListView;
    @ViewById(R.id.companyfrag_search_prlv_nodata) LinearLayout mNodata;
    @ViewById(R.id.frg_company_list_btn_back) ImageButton mBtnBack;
    @ViewById(R.id.frg_company_list_tv_title_keyword) TextView mTvKeyWord;
    @ViewById(R.id.frg_company_list_tv_title_Search) TextView mTvSearch;
    
    private CompanyAdapter mAdapter;
    private ArrayList<ShopCompanyItemModel> mShopLst;
    
    /**
     * Bundle.getString returns null when "keyWord" is absent, so this can become null and is then
     * passed unchanged to the search call.
     */
    private String mKeyWord ="";        // 查询关键字
    private int mPageIndex = 1;         // 当前第几页的页码
    /**
     * Stays 0 until the first non-empty response, so a load-more before that goes straight to the
     * no-data branch.
     */
    private int mPageCount = 0;
    
    
    @AfterViews
    void initData(){
        Bundle bundle=getArguments();
        if (bundle != null) {
            mKeyWord = bundle.getString("keyWord");
        }
        
        // With a keyword the title bar switches to search-result mode: it shows the back button
        // and the keyword label and hides the search entry.
        if (!StringUtil.isNullOrEmpty(mKeyWord)) {
            mBtnBack.setVisibility(View.VISIBLE);
            mTvKeyWord.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.GONE);
            mTvKeyWord.setText("当前搜索：" + mKeyWord);
        }
        initShop();
    }
    
    @Click(R.id.frg_company_list_tv_title_Search)
    void searchClick() {
        Bundle param = new Bundle();
        // No extras are passed; the search screen starts empty.
        turnToActivity(ActySearch.class, param, false);
    }
    
    /**
     * 初始化商家
     */
    private void initShop() {
        // Listeners and adapter are set up before the first load, so the callback always finds
        // mAdapter and mShopLst non-null.
        mListView.setOnRefreshListener(mLsnScrollView);
        mListView.setOnLoadListener(mLsnLoadMore);
        mListView.setOnItemClickListener(mLsnShopItemClick);

        this.mShopLst = new ArrayList<ShopCompanyItemModel>();
        // The adapter is given the same list instance that the callback clears and fills, so
        // notifyDataSetChanged alone refreshes the rows.
        this.mAdapter = new CompanyAdapter(mAppContext, this.mShopLst);
        this.mListView.setAdapter(this.mAdapter);

        loadShop(false);
    }
    
    /**
     * 商家列表 条目 点击事件
     */
    private AdapterView.OnItemClickListener mLsnShopItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions are one ahead of mShopLst indexes, so the first company sits at
            // position 1 and maps to index 0.
            ShopCompanyItemModel entityC = mShopLst.get(position - 1);
            ActyJump.startCompanyDetail(mActivity, entityC.Id);
        }
    };
    
    /**
     * 下拉刷新
     */
    private CustomListView.OnRefreshListener mLsnScrollView = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadShop(true);
        }
    };
    
    /**
     * 加载商家
     */
    private void loadShop(boolean isFirstRefresh) {
        // Resetting to page 1 makes the callback clear the old rows instead of appending to them.
        mPageIndex = 1;
        showProgreessDialog();
        loadShopAsync(isFirstRefresh);
    }
    
    /**
     * 上拉加载更多
     */
    private CustomListView.OnLoadMoreListener mLsnLoadMore = new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The index is advanced before the check. With mPageCount 3 and mPageIndex 3, it
            // becomes 4, which is over the count, so no request is made and the list only shows
            // its no-data footer.
            mPageIndex++;
            if (mPageIndex > mPageCount) {
                // 已经是最后一页了
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                mListView.onLoadNoData();
            } else {
                loadShopAsync(false);
            }
        }
    };
    
    /**
     * 加载商家（异步）
     */
    @Background
    void loadShopAsync(boolean isFirstRefresh) {
        // Runs off the UI thread and reads mPageIndex and the current city at the moment it runs,
        // so the page requested is whatever the caller left in mPageIndex.
        String cityId = PreferenceUtils.getCurrCityId(mAppContext);
        APIResult<ShopCompanyPageListModel> resultCompany = BizSvc.SearchCompanyList(mAppContext, isFirstRefresh, mPageIndex, mKeyWord, cityId);
        loadShopCallBack(resultCompany);
    }
    
    /**
     * 加载商家回调
     */
    @UiThread
    void loadShopCallBack(APIResult<ShopCompanyPageListModel> result) {
        // Dismissed on every result, empty or not, matching the show in loadShop.
        dismissProgressDialog();
        
        // An empty or missing result on a later page keeps the list shown and steps the page index
        // back. On the first page it shows the no-data view.
        if (result.Data != null && result.Data.Lst != null && result.Data.Lst.size() >0 ) {
            mListView.setVisibility(View.VISIBLE);
            mNodata.setVisibility(View.GONE);
            
            ShopCompanyPageListModel modal = result.Data;
            // The server's page count and current page replace the local values, so later
            // load-more steps count from the page the server actually returned.
            mPageCount = modal.TotalPageCount;
            mPageIndex = modal.CurrentPageIndex;
            
            // Only page 1 clears the list; a refresh therefore replaces the rows, and later pages
            // append to them.
            if (mPageIndex == 1) {
                mShopLst.clear();
            }
            
            mShopLst.addAll(result.Data.Lst);
            mAdapter.notifyDataSetChanged();

            mListView.onLoadMoreComplete();
            mListView.onRefreshComplete();
            // With a total of 0 or 1 pages there is nothing more to load, so the footer switches
            // to no-data at once.
            if (mPageCount < 2) {
                mListView.onLoadNoData();
            }
            
        } else {
            mListView.onLoadMoreComplete();
            mListView.onRefreshComplete();
            if (mPageIndex > 1) {
                mPageIndex--;
                return;
            }
            mListView.setVisibility(View.GONE);
            mNodata.setVisibility(View.VISIBLE);
        }
    }
    
    @Click(R.id.frg_company_list_btn_back)
    void backClick() {
        // getActivity is null once the fragment is detached, so the back press is skipped then.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
