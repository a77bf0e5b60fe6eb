/*
 * Shows a paged list of shops that can be filtered through three drop-down panels: a two-column
 * category tree, a two-column area menu whose entries mean either a business circle or a distance,
 * and a sort menu. Menu data is fetched on a background thread by loadMenuDataAsync and handed to
 * loadMenuDataCallBack, which builds all three panels. Choosing a final entry in any panel stores
 * an id in a selection field and calls loadShop, which restarts at page 1 and runs
 * BizSvc.GetPagedList on a new thread with every current filter. Replies come back through
 * mHdrShop, which drops any reply whose sequence number is not the latest and then replaces or
 * extends mShopLst. setMenuClick keeps at most one panel open, and local broadcasts either reload
 * the list or clear every filter when the city changes.
 */
package com.share.shareshop.ui.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.adapter.BizAdapter;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.BizMenuDataModel;
import com.share.shareshop.adh.model.ShopCategoryTreeModel;
import com.share.shareshop.adh.model.ShopCompanyItemModel;
import com.share.shareshop.adh.model.ShopCompanyPageListModel;
import com.share.shareshop.adh.model.SortDataModel;
import com.share.shareshop.adh.model.SysBusinessCircleModel;
import com.share.shareshop.adh.services.BizSvc;
import com.share.shareshop.adpter.NormalLeafMenuAdapter;
import com.share.shareshop.adpter.NormalMenuAdapter;
import com.share.shareshop.model.KindMenuDataStruct;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.search.ActySearch;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Views are injected by id before initData runs, so no view field can be used earlier. Shop list
 * state, menu state and panel state are all held in fields of one instance and are changed only
 * from the listeners and callbacks below.
 */
@EFragment(R.layout.frag_shop)
public class FragShop extends BaseFragment{
    /**
     * Runs once the views are injected, and runs again from the city-change broadcast after the
     * filters are cleared. It sets the titles, builds the panel arrays, requests the menu data and
     * starts the first shop page, so the menus and the list load at the same time.
     */
    @AfterViews
    void initData() {
        // Without arguments mKeyWord keeps its empty default and the search title stays visible.
        Bundle bundle = getArguments();
		if (bundle != null) {
			mKeyWord = bundle.getString("keyWord");
		}
		// A keyword switches the header into result mode, with a back button and the keyword in
		// place of the search box.
		if(!StringUtil.isNullOrEmpty(mKeyWord)){
            mBtnBack.setVisibility(View.VISIBLE);
            mTvKeyWord.setVisibility(View.VISIBLE);
            mTvSearch.setVisibility(View.GONE);
            mTvKeyWord.setText("当前搜索：" + mKeyWord);
        }
        mTvMenuLeft.setText(mSelectedCatName);
        // The center title is set to its default only when neither an area nor a distance is
        // chosen, which is the case after a city change clears both.
        if(TextUtils.isEmpty(mSelectedAreaId) && TextUtils.isEmpty(mSelectedDistance)){
            mTvMenuCenter.setText("附近");
        }
        // initSort replaces this text with the name of the default sort entry, if the menu data
        // flags one.
        mTvMenuRight.setText("离我最近");
        // Tapping the mask closes every panel, because setMenuClick(-1) matches no index.
        mViewMaskSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMenuClick(-1);
            }
        });
		// All three arrays use the same order, 0 for category, 1 for area and 2 for sort, which is
		// the index setMenuClick expects. They must exist before any call to setMenuClick.
		menuArrayIv = new ImageView[] { mIvMenuLeft, mIvMenuCenter, mIvMenuRight };
		menuArrayLlt = new LinearLayout[]{mLltCat, mLltArea, mLltSort};
		menuArrayTvTitle = new TextView[]{mTvMenuLeft, mTvMenuCenter, mTvMenuRight};
        // The city list in AppConfig is static, so it persists across instances. It gains an entry
        // in loadMenuDataCallBack, so a city whose menu loaded once is requested again with hasPro
        // false.
        if (AppConfig.isShopFragMenuFirstLoadStrings != null && AppConfig.isShopFragMenuFirstLoadStrings.size() > 0
                && AppConfig.isShopFragMenuFirstLoadStrings.contains(PreferenceUtils.getCurrCityId(mAppContext))) {
            loadMenuDataAsync(false);
        }else
        {
            loadMenuDataAsync(true);
        }

        initShop();
    }

    /// <summary>
    /// 销毁资源
    /// </summary>
    @Override
    public void onDestroy() {
        // Nulling mAdapter matters to mHdrShop: a shop reply that arrives after destruction finds
        // mAdapter null and only dismisses the dialog.
        super.onDestroy();
        mLstAreaTree = null;
        mLstBitmaps = null;
        mLstCatTree = null;
        mLsnLoadMore = null;
        mLsnLvAreaFirst = null;
        mLsnLvCatFirst = null;
        mLsnLvCatSec = null;
        mLsnLvSort = null;
        mLsnScrollView = null;
        mLsnShopItemClick = null;
        mCatMenuAdapterFirst = null;
        mCatMenuAdapterSec = null;
        mCatMenuDataLstFirst = null;
        mCatMenuDataLstSec = null;
        mAreaMenuAdapterFirst = null;
        mAreaMenuAdapterSec = null;
        mAreaMenuDataLstFirst = null;
        mAreaMenuDataLstSec = null;
        mSortMenuAdapter = null;
        mSortMenudataLst = null;
        mShopLst = null;
        mAdapter = null;
        // Removes the receiver that initBroadcastListener registers on each resume.
        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        if (broadCastReceiver != null) {
            mBroadcastManager.unregisterReceiver(broadCastReceiver);
            broadCastReceiver = null;
        }
    }

    // /// <summary>
    // /// 导航至搜索页的事件
    // /// </summary>
    @Click(R.id.frg_shop_list_ll_title_search)
    void searchClick() {
        // Opens the search screen with an empty bundle.
        Class<ActySearch> cls = ActySearch.class;
        Bundle bd = new Bundle();
        turnToActivity(cls, bd, false);
    }

    // /// <summary>
    // /// 获取菜单数据的异步方法
    // /// </summary>
    @Background
    void loadMenuDataAsync(boolean hasPro) {
        // Runs off the UI thread because of @Background. hasPro and the current city id go to
        // BizSvc.BizMenu unchanged, and the result is posted to the UI-thread callback.
        APIResult<BizMenuDataModel> mMenuApiResult = BizSvc.BizMenu(mAppContext, hasPro, PreferenceUtils.getCurrCityId(mAppContext));
        loadMenuDataCallBack(mMenuApiResult);
    }

    // /// <summary>
    // /// 获取菜单异步请求的事件回调
    // /// </summary>
    @UiThread
    void loadMenuDataCallBack(APIResult<BizMenuDataModel> rs) {
        // A null result or null data leaves the existing menus as they are and shows only a toast.
        if (null != rs && null != rs.Data) {
            BizMenuDataModel dataModel = rs.Data;
            this.mLstCatTree = dataModel.CatList;
            this.mLstAreaTree = dataModel.AreaList;
            this.mLstSort = dataModel.SortDataList;
            // Records the city so that later calls to initData for it pass hasPro false.
            if(!AppConfig.isShopFragMenuFirstLoadStrings.contains(PreferenceUtils.getCurrCityId(mAppContext))){
                AppConfig.isShopFragMenuFirstLoadStrings.add(PreferenceUtils.getCurrCityId(mAppContext));
            }
            // These three calls read the fields assigned just above, so those assignments must
            // come first.
            initCat();
            initArea();
            initSort();
        } else {
            ToastUtils.show(mAppContext, "获取菜单数据失败", 2);
        }
    }

    // /// <summary>
    // /// 店铺分类菜单点击事件
    // /// </summary>
    @Click(2131100531)
    void leftMenuClick() {
        // Index 0 toggles the category panel: it opens if closed and closes if open.
        setMenuClick(0);
	}

    // /// <summary>
    // /// 初始化店铺分类
    // /// </summary>
    private void initCat() {
        // Creates new lists and adapters each time menu data arrives, so rows from a previous city
        // are dropped. setCatTree then fills both columns from mLstCatTree and the current
        // mSelectedCatId.
        mCatMenuDataLstFirst = new ArrayList<KindMenuDataStruct>();
        mCatMenuAdapterFirst = new NormalMenuAdapter(mActivity, mCatMenuDataLstFirst);
        mLvCatFirst.setAdapter(mCatMenuAdapterFirst);
        mLvCatFirst.setOnItemClickListener(mLsnLvCatFirst);

        mCatMenuDataLstSec = new ArrayList<KindMenuDataStruct>();
        mCatMenuAdapterSec = new NormalLeafMenuAdapter(mActivity, mCatMenuDataLstSec);
        mLvCatSec.setAdapter(mCatMenuAdapterSec);
        mLvCatSec.setOnItemClickListener(mLsnLvCatSec);

        setCatTree();
    }

    // /// <summary>
    // /// 分类菜单的第一列点击的事件监听器
    // /// </summary>
    private AdapterView.OnItemClickListener mLsnLvCatFirst = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            // Only the clicked row stays checked, and selectedModel is that row.
            KindMenuDataStruct selectedModel = null;
            for (int i = 0; i < mCatMenuDataLstFirst.size(); i++) {
                if (i == arg2) {
                    mCatMenuDataLstFirst.get(i).isChecked = true;
                    selectedModel = mCatMenuDataLstFirst.get(i);
                } else {
                    mCatMenuDataLstFirst.get(i).isChecked = false;
                }
            }
            // 如果是返回到上一级的选项（即父级节点）
            if (selectedModel.isReturn) {
                // Clearing both models makes setCatTree look up the new id in the tree again
                // instead of reusing the old node.
                mSelectedCatId = selectedModel.id;
                mSelectedCatModel = null;
                mCatModelParent = null;
                setCatTree();
            } else {
                ShopCategoryTreeModel ctmodel = null;
                // 如果第一列有返回选项，则索引需要 -1
                if (mCatMenuDataLstFirst.get(0).isReturn) {
                    ctmodel = mLstCatTreeFirst.get(arg2 - 1);
                } else {
                    ctmodel = mLstCatTreeFirst.get(arg2);
                }
                // The second column is refilled before the leaf check. For a childless node it
                // then holds only the "全部" row.
                GetCatSecData(ctmodel);
                mCatMenuAdapterFirst.notifyDataSetChanged();
                if (ctmodel.Children == null || ctmodel.Children.size() == 0) {
                    mCatMenuAdapterSec.setSelectionStr("");
                    mSelectedCatId = ctmodel.Id;
                    mSelectedCatName = ctmodel.Name;
                    mSelectedCatModel = ctmodel;
                    setCatTree();
                    mTvMenuLeft.setText(ctmodel.Name);
                    // loadShop resets to page 1. setMenuClick(0) closes the category panel because
                    // it is open while the user is clicking in it.
                    loadShop();
                    setMenuClick(0);
                }
            }
        }
    };

    // /// <summary>
    // /// 分类菜单的第二列点击的事件监听器
    // /// </summary>
    private AdapterView.OnItemClickListener mLsnLvCatSec = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            for (int i = 0; i < mCatMenuDataLstSec.size(); i++) {
                mCatMenuDataLstSec.get(i).isChecked = (i == arg2);
            }
            KindMenuDataStruct kmds = mCatMenuDataLstSec.get(arg2);
            mCatMenuAdapterSec.setSelectionStr(kmds.name);
            mSelectedCatId = kmds.id;
            mSelectedCatName = kmds.name;
            // With the model cleared, setCatTree resolves the new id against the tree and rebuilds
            // both columns around it.
            mSelectedCatModel = null;
            setCatTree();
            mTvMenuLeft.setText(kmds.info);
            loadShop();
            setMenuClick(0);
        }
    };

    // /// <summary>
    // /// 当前选择的商圈ID
    // /// </summary>
    private String mSelectedAreaId;
    // /// <summary>
    // /// 当前选择的距离
    // /// </summary>
    private String mSelectedDistance;
    // /// <summary>
    // /// 店铺区域树形列表
    // /// </summary>
    private ArrayList<SysBusinessCircleModel> mLstAreaTree = new ArrayList<SysBusinessCircleModel>();

    // /// <summary>
    // /// 商圈菜单点击事件
    // /// </summary>
    @Click(2131100534)
    void centerMenuClick() {
        // Index 1 toggles the area panel.
        setMenuClick(1);
    }

    // /// <summary>
    // /// 初始化商圈菜单
    // /// </summary>
    private void initArea() {
        // Builds the area columns from mLstAreaTree. The area menu has no return row, so a
        // first-column position indexes mLstAreaTree directly. The first node starts checked and
        // its children fill the second column.
        mAreaMenuDataLstFirst = new ArrayList<KindMenuDataStruct>();
        mAreaMenuAdapterFirst = new NormalMenuAdapter(mActivity, mAreaMenuDataLstFirst);
        mLvAreaFirst.setAdapter(mAreaMenuAdapterFirst);
        mLvAreaFirst.setOnItemClickListener(mLsnLvAreaFirst);

        mAreaMenuDataLstSec = new ArrayList<KindMenuDataStruct>();
        mAreaMenuAdapterSec = new NormalLeafMenuAdapter(mActivity, mAreaMenuDataLstSec);
        mLvAreaSec.setAdapter(mAreaMenuAdapterSec);
        mLvAreaSec.setOnItemClickListener(mLsnLvAreaSec);

        // Each row carries the node's Cat in tag, which the second-column listener uses to decide
        // between distance and business circle.
        for (int i = 0; i < mLstAreaTree.size(); i++) {
            SysBusinessCircleModel model = mLstAreaTree.get(i);
            KindMenuDataStruct kmd = new KindMenuDataStruct(model.Name, model.Name, model.Id);
            kmd.tag = model.Cat;
            kmd.isChecked = (i == 0);
            mAreaMenuDataLstFirst.add(kmd);
            if (i == 0) {
            	GetAreaSecData(model);
            }
        }
    }

    // /// <summary>
    // /// 初始化商圈第二级菜单的数据，由第一级菜单点击触发
    // /// </summary>
    private void GetAreaSecData(SysBusinessCircleModel model) {
        // Clears the second area column and refills it from the node's children. A node with null
        // Children leaves the column empty. A node with an empty Children list still gets the "全部"
        // row.
        mAreaMenuDataLstSec.clear();
        if (model.Children != null) {
            // The "全部" row carries the parent's own id, so choosing it filters by the whole parent
            // node.
            KindMenuDataStruct allItem = new KindMenuDataStruct("全部", model.Name, model.Id);
            allItem.tag = model.Cat;
            allItem.isChecked = true;
            mAreaMenuDataLstSec.add(allItem);
            for (int i = 0; i < model.Children.size(); i++) {
                SysBusinessCircleModel siteModel = model.Children.get(i);
                KindMenuDataStruct itemSec = new KindMenuDataStruct(
                        siteModel.Name, siteModel.Name, siteModel.Id);
                // Child rows take the parent's Cat, not their own, so every row in the column is
                // treated the same way.
                itemSec.tag = model.Cat;
                mAreaMenuDataLstSec.add(itemSec);
            }
        }
        mAreaMenuAdapterSec.notifyDataSetChanged();
    }

    // /// <summary>
    // /// 区域第一列点击的事件监听器
    // /// </summary>
    private AdapterView.OnItemClickListener mLsnLvAreaFirst = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            // Marks the clicked row. A node with children only fills the second column. A
            // childless node is applied at once.
            for (int i = 0; i < mAreaMenuDataLstFirst.size(); i++) {
                mAreaMenuDataLstFirst.get(i).isChecked = (i == arg2);
            }
            SysBusinessCircleModel model = mLstAreaTree.get(arg2);
            GetAreaSecData(model);
            mAreaMenuAdapterFirst.notifyDataSetChanged();

            if (model.Children == null || model.Children.size() == 0) {
                // A Cat equal to "1", ignoring case, stores the node id as the distance and clears
                // the area id. Any other Cat does the reverse, so at most one of the two is
                // non-empty after a choice. For example, Cat "1" with Id "X" gives
                // mSelectedDistance "X" and mSelectedAreaId "".
                if (model.Cat.equalsIgnoreCase("1")) {
                    mSelectedDistance = model.Id;
                    mSelectedAreaId = "";
                } else {
                    mSelectedAreaId = model.Id;
                    mSelectedDistance = "";
                }
                mTvMenuCenter.setText(model.Name);
                loadShop();
                setMenuClick(1);
            }
        }
    };

    // /// <summary>
    // /// 区域第二列点击的事件监听器
    // /// </summary>
    private AdapterView.OnItemClickListener mLsnLvAreaSec = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            // Applies a second-column area row at once, using the row tag (the parent Cat) in the
            // same distance or area rule as the first column.
            for (int i = 0; i < mAreaMenuDataLstSec.size(); i++) {
                mAreaMenuDataLstSec.get(i).isChecked = (i == arg2);
            }
            KindMenuDataStruct model = mAreaMenuDataLstSec.get(arg2);
            mAreaMenuAdapterSec.setSelectionStr(model.name);
            mTvMenuCenter.setText(model.info);
            if (model.tag.equalsIgnoreCase("1")) {
                mSelectedDistance = model.id;
                mSelectedAreaId = "";
            } else {
                mSelectedAreaId = model.id;
                mSelectedDistance = "";
            }
            loadShop();
            setMenuClick(1);
        }
    };

    // /// <summary>
    // /// 排序数据模型列表
    // /// </summary>
    private ArrayList<SortDataModel> mLstSort = new ArrayList<SortDataModel>();
    // /// <summary>
    // /// 当前选择的排序条件 的编号
    // /// </summary>
    private String mSelectedSortId = "Range";

    // /// <summary>
    // /// 排序点击事件
    // /// </summary>
    @Click(2131100536)
    void rightMenuClick() {
        // Index 2 toggles the sort panel.
        setMenuClick(2);
    }

    // /// <summary>
    // /// 初始化排序菜单
    // /// </summary>
    private void initSort() {
        // Rebuilds the sort rows from mLstSort. A row flagged IsDefault becomes checked and
        // current, and if several are flagged the last one sets mSelectedSortId and the title.
        // With none flagged, mSelectedSortId keeps its current value.
        mSortMenudataLst = new ArrayList<KindMenuDataStruct>();

        for (SortDataModel sortDataModel : mLstSort) {
            KindMenuDataStruct menuDataStruct = new KindMenuDataStruct(sortDataModel.Name, sortDataModel.Value);
            if (sortDataModel.IsDefault) {
                menuDataStruct.isChecked = true;
                mSelectedSortId = sortDataModel.Value;
                mTvMenuRight.setText(sortDataModel.Name);
            }
            mSortMenudataLst.add(menuDataStruct);
        }
        mSortMenuAdapter = new NormalMenuAdapter(mActivity, mSortMenudataLst);
        mLvSort.setAdapter(mSortMenuAdapter);
        mLvSort.setOnItemClickListener(mLsnLvSort);
    }

    // /// <summary>
    // /// 用于排序的菜单点击事件
    // /// </summary>
    private AdapterView.OnItemClickListener mLsnLvSort = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            // Only the clicked row stays checked. Its id becomes the sort key sent with the next
            // page request.
            for (int i = 0; i < mSortMenudataLst.size(); i++) {
                mSortMenudataLst.get(i).isChecked = (i == arg2);
            }
            KindMenuDataStruct model = mSortMenudataLst.get(arg2);
            mSelectedSortId = model.id;
            mTvMenuRight.setText(model.name);
            mSortMenuAdapter.notifyDataSetChanged();
            loadShop();
            setMenuClick(2);
        }
    };

    // /************************************** Shop List ********************************************/
    // /// <summary>
    // /// 当前页数
    // /// </summary>
    private int mPageIndex = 1;
    // /// <summary>
    // /// 总页数
    // /// </summary>
    private int mPageCount = 0;
    // /// <summary>
    // /// 当前的线程
    // /// </summary>
    private Thread mTrdShop = null;
    // /// <summary>
    // /// 线程对应的handler
    // /// </summary>
    private int mShopSeq = 0;
    /**
     * Receives shop replies from the worker thread on the looper of the thread that built the
     * fragment. msg.arg1 holds the sequence number taken when the request started.
     */
    private Handler mHdrShop = new Handler() {
        public void handleMessage(Message msg) {
            // Responses from a superseded request are ignored.
            if (msg != null && msg.arg1 != mShopSeq) {
                return;
            }
            // The dialog is dismissed next, so every current response, including failures, closes
            // the dialog opened in loadShop.
            dismissProgressDialog();
            // Reached after onDestroy has nulled the adapter, so a late reply touches no list
            // state.
            if (mAdapter == null) {
                return;
            }
            // loadShopAsync always sends a message, so this branch covers only a direct null post.
            if (msg == null) {
                showToast(mAppContext, "获取数据失败！");
            } else {
                @SuppressWarnings("unchecked")
                APIResult<ShopCompanyPageListModel> result = (APIResult<ShopCompanyPageListModel>) msg.obj;
                // A null result, null data or an empty page on a later page keeps the shops shown
                // and steps the page index back. On the first page it shows the no-data view.
                if (result == null || result.Data == null || result.Data.Lst == null || result.Data.Lst.size() <= 0) {
                    mLvShop.onLoadMoreComplete();
                    mLvShop.onRefreshComplete();
                    // For example, if page 3 comes back empty, mPageIndex returns to 2, so the
                    // next load-more asks for page 3 again.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                        return;
                    }
                    mLvShop.setVisibility(View.GONE);
                    uc_search_no_data_view.setVisibility(View.VISIBLE);
                    return;
                }
                if (mShopLst == null) {
                    mShopLst = new ArrayList<ShopCompanyItemModel>();
                }

                mLvShop.setVisibility(View.VISIBLE);
                uc_search_no_data_view.setVisibility(View.GONE);
                ShopCompanyPageListModel models = result.Data;

                // The server's page index replaces the local counter, so mPageIndex follows
                // whatever page the reply says it holds.
                mPageCount = models.TotalPageCount;
                mPageIndex = models.CurrentPageIndex;
                // Page 1 replaces the shown shops, so a refresh or a filter change starts clean.
                // Later pages are appended.
                if (mPageIndex == 1) {
                    mShopLst.clear();
                }
                mShopLst.addAll(result.Data.Lst);
                mAdapter.notifyDataSetChanged();

                mLvShop.onLoadMoreComplete();
                mLvShop.onRefreshComplete();

                // With zero or one page the list is told there is no more data. For more pages the
                // load-more listener signals this once mPageIndex passes mPageCount.
                if (mPageCount < 2) {
                    mLvShop.onLoadNoData();
                }
            }
        }
    };
    /**
     * Opens the detail screen of a tapped shop. The list position is reduced by one before it
     * indexes mShopLst, so position 1 maps to the first shop.
     */
    private AdapterView.OnItemClickListener mLsnShopItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Records a click event with the analytics library before navigating.
            MobclickAgent.onEvent(mActivity, "click_shoplist_shop");


            ShopCompanyItemModel entity = mShopLst.get(arg2 - 1);

            Bundle bundle = new Bundle();
            bundle.putString(UrlConstant.KEY_SHOPDETAILFRAG_ID, entity.Id);
            bundle.putString(UrlConstant.KEY_SHOPDETAILFRAG_SHOP_NAME, entity.Name);

            // Only the shop id is passed to the detail screen.
            ActyJump.startStoreDetail(mActivity, entity.Id);
        }
    };


    /**
     * Pull-to-refresh reloads from page 1 with the progress dialog.
     */
    private CustomListView.OnRefreshListener mLsnScrollView = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadShop();
        }
    };

    /**
     * Advances the page before checking it. For example, with mPageCount 3 and mPageIndex 3, the
     * index becomes 4, which is past the count, so the list is told there is no more data and
     * nothing is requested.
     */
    private CustomListView.OnLoadMoreListener mLsnLoadMore = new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            mPageIndex++;
            if (mPageIndex > mPageCount) {
                // 没有最新数据

                mLvShop.onRefreshComplete();

                mLvShop.onLoadMoreComplete();

                mLvShop.onLoadNoData();
                return;
            } else {
                // Load-more fetches without a progress dialog. The page to fetch is read from
                // mPageIndex when the thread runs.
                loadShopAsync();
            }
        }
    };

    /**
     * The adapter must wrap mShopLst before loadShop runs, because mHdrShop refills that same list
     * and notifies this adapter.
     */
    private void initShop() {
        mLvShop.setOnRefreshListener(mLsnScrollView);
        mLvShop.setOnLoadListener(mLsnLoadMore);
        mLvShop.setOnItemClickListener(mLsnShopItemClick);
        mShopLst = new ArrayList<ShopCompanyItemModel>();
        mAdapter = new BizAdapter(mAppContext, mShopLst);
        mLvShop.setAdapter(mAdapter);
        loadShop();
    }

    // /// <summary>
    // /// 加载店铺信息
    // /// </summary>
    private void loadShop() {
        // Every filter change and every refresh goes through here, so each such load starts at
        // page 1 and shows the dialog that mHdrShop dismisses.
        mPageIndex = 1;
        showProgreessDialog();
        this.loadShopAsync();
    }

    // /// <summary>
    // /// 异步加载店铺数据
    // /// </summary>
    private void loadShopAsync() {try {
        if (mTrdShop != null) {
            mTrdShop.interrupt();
            mTrdShop = null;
        }
        // Each request gets a new number. For example, if requests 5 and 6 are started and reply 5
        // arrives after 6 was issued, mShopSeq is 6, so reply 5 is ignored.
        final int seq = ++mShopSeq;
        mTrdShop = new Thread() {
            @Override
            public void run() {
                // If GetPagedList throws, the assignment never completes and null is sent, which
                // mHdrShop handles like an empty page.
                APIResult<ShopCompanyPageListModel> mShopApiResult = null;
                try {
                    // The filter fields and mPageIndex are read when the thread runs, not when the
                    // request was made.
                    mShopApiResult = BizSvc.GetPagedList(mAppContext, mPageIndex,
                            mKeyWord, PreferenceUtils.getLat(mAppContext),
                            PreferenceUtils.getLng(mAppContext), mSelectedDistance,
                            mSelectedSortId, PreferenceUtils.getCurrCityId(mAppContext),
                            mSelectedCatId, mSelectedAreaId);
                } catch (Exception e) {
                    if (mShopApiResult != null) {
                        mShopApiResult.Code = 1;
                    }
                }
                Message message = Message.obtain();
                message.obj = mShopApiResult;
                // Tags the reply with this request's number for the check in mHdrShop.
                message.arg1 = seq;
                mHdrShop.sendMessage(message);
            }
        };
        mTrdShop.start();
    } catch (Exception e) {
        showToast(mAppContext, "获取数据失败！");
    }

	}

    /**
     * Used for the left title on the next initData or onCheckResume.
     */
    public void setSelectedCatName(String catName) {
        mSelectedCatName = catName;
    }

    /**
     * setCatTree resolves a new id against the tree only while mSelectedCatModel is null. Once a
     * model is resolved, a new id reaches the shop requests but not the menu.
     */
    public void setSelectedCatId(String catId) {
        mSelectedCatId = catId;
    }

    // /// <summary>
    // /// 搜索关键字
    // /// </summary>
    private String mKeyWord = "";

    /**
     * The injected views below stay null until the layout is inflated, so they can be used only
     * from initData on.
     */
    @ViewById(R.id.frg_shop_list_btn_back)
    ImageButton mBtnBack;
    @ViewById(R.id.frg_shop_list_tv_title_Search)
    TextView mTvSearch;
    @ViewById(R.id.frg_shop_list_tv_title_keyword)
    TextView mTvKeyWord;

    @ViewById(R.id.uc_search_no_data_view)
    View uc_search_no_data_view;

    @ViewById(R.id.frg_shop_list_tv_left_menu)
    TextView mTvMenuLeft;
    @ViewById(R.id.frg_shop_list_iv_left_menu_arrow)
    ImageView mIvMenuLeft;
    @ViewById(R.id.frg_shop_list_llt_cat)
    LinearLayout mLltCat;
    @ViewById(R.id.frg_shop_list_lv_cat_first)
    ListView mLvCatFirst;
    @ViewById(R.id.frg_shop_list_lv_cat_sec)
    ListView mLvCatSec;

    @ViewById(R.id.frg_shop_list_tv_center_menu)
    TextView mTvMenuCenter;
    @ViewById(R.id.frg_shop_list_iv_center_menu_arrow)
    ImageView mIvMenuCenter;
    @ViewById(R.id.frg_shop_list_llt_area)
    LinearLayout mLltArea;
    @ViewById(R.id.frg_shop_list_lv_area_first)
    ListView mLvAreaFirst;
    @ViewById(R.id.frg_shop_list_lv_area_sec)
    ListView mLvAreaSec;

    @ViewById(R.id.frg_shop_list_tv_right_menu)
    TextView mTvMenuRight;
    @ViewById(R.id.frg_shop_list_iv_right_menu_arrow)
    ImageView mIvMenuRight;
    @ViewById(R.id.frg_shop_list_llt_sort)
    LinearLayout mLltSort;
    @ViewById(R.id.frg_shop_list_lv_sort)
    ListView mLvSort;
    @ViewById(R.id.frg_shop_list_view_mask_sort)
    View mViewMaskSort;

    @ViewById(R.id.frg_shop_list_lv_goods)
    CustomListView mLvShop;

    /**
     * The open or closed state of the three menus of this instance.
     */
    private boolean[] menuArraySelect = new boolean[3];
    /**
     * Arrow images by panel index: the normal one for a closed panel and the hover one for an open
     * panel. All three panels use the same pair.
     */
    private static int[] menuArrayIvIdNormal = { R.drawable.kind_top_arrow_img,
            R.drawable.kind_top_arrow_img, R.drawable.kind_top_arrow_img };
    private static int[] menuArrayIvIdHover = { R.drawable.kind_down_arrow_img,
            R.drawable.kind_down_arrow_img, R.drawable.kind_down_arrow_img };
    private LinearLayout[] menuArrayLlt = null;
    private ImageView[] menuArrayIv = null;
    private TextView[] menuArrayTvTitle = null;

    /**
     * Toggles panel index and closes every other panel. Any index outside 0 to 2, such as -1,
     * closes them all and hides the mask. For example, with panel 1 open, a call with 0 opens
     * panel 0, shows the mask and closes panel 1. A second call with 0 closes panel 0 and hides
     * the mask.
     */
    private void setMenuClick(int index) {
        if (index == -1) {
            mViewMaskSort.setVisibility(View.GONE);
        }
        for (int i = 0; i < menuArraySelect.length; i++) {
            if (i == index) {
                menuArraySelect[i] = !menuArraySelect[i];
                if (menuArraySelect[i]) {
                    menuArrayIv[i]
                            .setBackgroundResource(menuArrayIvIdHover[i]);
                    menuArrayLlt[i].setVisibility(View.VISIBLE);
					mViewMaskSort.setVisibility(View.VISIBLE);
					menuArrayTvTitle[i].setTextColor(getResources().getColor(
							R.color.app_main));
					// Skips the hide step below so the panel just opened stays visible.
					continue;
				} else {
					menuArrayIv[i]
							.setBackgroundResource(menuArrayIvIdNormal[i]);
					mViewMaskSort.setVisibility(View.GONE);
					menuArrayTvTitle[i].setTextColor(getResources().getColor(
							R.color.me_center_title));
				}
			}
            if (menuArraySelect[i]) {
                menuArraySelect[i] = false;
                menuArrayIv[i].setBackgroundResource(menuArrayIvIdNormal[i]);
                menuArrayTvTitle[i].setTextColor(getResources().getColor(R.color.me_center_title));
            }
            // Every panel except the one just opened is hidden, even if it was already closed.
            menuArrayLlt[i].setVisibility(View.GONE);
        }
    }

    // /// <summary>
    // /// 关闭菜单，未选分类或商圈时重置为第一项
    // /// </summary>
    public synchronized void onCheckResume() {
        setMenuClick(-1);
        if (StringUtil.isNullOrEmpty(mSelectedCatId) && mCatMenuDataLstFirst != null
                && mCatMenuDataLstFirst.size() > 0) {
            for (int i = 0; i < mCatMenuDataLstFirst.size(); i++) {
                mCatMenuDataLstFirst.get(i).isChecked = false;
            }
            mCatMenuDataLstFirst.get(0).isChecked = true;
            GetCatSecData(mLstCatTree.get(0));
            mCatMenuAdapterFirst.notifyDataSetChanged();
        }
        if (StringUtil.isNullOrEmpty(mSelectedAreaId) && StringUtil.isNullOrEmpty(mSelectedDistance)
                && mAreaMenuDataLstFirst != null && mAreaMenuDataLstFirst.size() > 0) {
            for (int i = 0; i < mAreaMenuDataLstFirst.size(); i++) {
                mAreaMenuDataLstFirst.get(i).isChecked = false;
            }
            mAreaMenuDataLstFirst.get(0).isChecked = true;
            GetAreaSecData(mLstAreaTree.get(0));
            mAreaMenuAdapterFirst.notifyDataSetChanged();
        }
        mTvMenuLeft.setText(mSelectedCatName);
    }

    @Click(2131100528)
    void backClick() {
        // Back is delegated to the host activity, if the fragment is still attached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private ArrayList<ShopCategoryTreeModel> mLstCatTree; // 分类树结构列表
    private String mSelectedCatName = "全部分类"; // 当前选择的分类名称
    private String mSelectedCatId = "";// 当前选择的分类ID
    private ShopCategoryTreeModel mSelectedCatModel = null; // 当前选择的分类的数据模型
    private ShopCategoryTreeModel mSelectedCatModelFirst = null; // 当前选择的分类的第一级数据模型
    private ShopCategoryTreeModel mCatModelParent = null; // 当前选择的分类的父级分类数据模型
    private ArrayList<ShopCategoryTreeModel> mLstCatTreeFirst = null; // 第一级菜单的列表
    /**
     * Set true once setCatTree has asked for the menu data again after failing to find the
     * selected id. This keeps a missing id from triggering repeated requests.
     */
    private boolean mCatTreeReloaded = false;

    // /// <summary>
    // /// 获取第二级菜单的列表
    // /// </summary>
    private boolean GetCatSecData(ShopCategoryTreeModel scts) {
        boolean result = false;
        mCatMenuDataLstSec.clear();
        KindMenuDataStruct allItem = new KindMenuDataStruct("全部",
                scts.Name, scts.Id);
        if (mSelectedCatModel != null
                && ((StringUtil.isNullOrEmpty(mSelectedCatModel.Id) && StringUtil
                        .isNullOrEmpty(scts.Id)) || mSelectedCatModel.Id
                        .equalsIgnoreCase(scts.Id))) {
            allItem.isChecked = true;
            mCatMenuAdapterSec.setSelectionStr("");
        }
        mCatMenuDataLstSec.add(allItem);
        if (scts.Children != null) {
            for (int j = 0; j < scts.Children.size(); j++) {
                ShopCategoryTreeModel sct = scts.Children.get(j);
                KindMenuDataStruct itemSec = new KindMenuDataStruct(sct.Name, sct.Name, sct.Id);
                if (mSelectedCatModel != null
                        && mSelectedCatModel.Id.equalsIgnoreCase(sct.Id)) {
                    itemSec.isChecked = true;
                    mCatMenuAdapterSec.setSelectionStr(sct.Name);
                }
                mCatMenuDataLstSec.add(itemSec);
                if (sct.Id.equalsIgnoreCase(mSelectedCatId)) {
                    result = true;
                }
            }
        }
        mCatMenuAdapterSec.notifyDataSetChanged();
        return result;
    }

    // /// <summary>
    // /// 生成分类树
    // /// </summary>
    private void setCatTree() {
        setSelectedCatModel(mLstCatTree);
        if (mSelectedCatModel != null) {
            // Clears the retry flag once an id resolves, so a later failed lookup may trigger one
            // more request.
            mCatTreeReloaded = false;
            if (mSelectedCatModel.HasChild
                    || mSelectedCatModel.ParentId.equals("0")) {
                setSiblingCatTrees(mLstCatTree);
            } else {
                setParentCatTrees(null, mLstCatTree);
            }

            // The rows of mCatMenuDataLstFirst are cleared only when a first-column list already
            // exists.
            if (mLstCatTreeFirst == null) {
                mLstCatTreeFirst = new ArrayList<ShopCategoryTreeModel>();
            } else {
                mCatMenuDataLstFirst.clear();
            }

            // The return row always goes first, which is why the first-column listener shifts
            // positions by one when it is present.
            if (mCatModelParent != null) {
                KindMenuDataStruct item = new KindMenuDataStruct(
                        mCatModelParent.Name, mCatModelParent.Id);
                item.isReturn = true;
                mCatMenuDataLstFirst.add(item);
            }

            for (int i = 0; i < mLstCatTreeFirst.size(); i++) {
                ShopCategoryTreeModel model = mLstCatTreeFirst.get(i);
                KindMenuDataStruct item = new KindMenuDataStruct(model.Name,
                        model.Id);
                // A row is checked when both ids are empty, or when its id matches the node chosen
                // for the first column.
                item.isChecked = (StringUtil.isNullOrEmpty(model.Id) && StringUtil
                        .isNullOrEmpty(mSelectedCatModel.Id))
                        || (!StringUtil.isNullOrEmpty(model.Id) && model.Id
                                .equalsIgnoreCase(mSelectedCatModelFirst.Id));
                mCatMenuDataLstFirst.add(item);
            }
            mCatMenuAdapterFirst.notifyDataSetChanged();
            if (mSelectedCatModelFirst != null) {
                GetCatSecData(mSelectedCatModelFirst);
            }
        } else {
            // If the selected id matches no node in the tree, no columns are built and the menu
            // data is requested again with hasPro true, once until a match is found.
            if (!mCatTreeReloaded) {
                mCatTreeReloaded = true;
                loadMenuDataAsync(true);
            }
        }
    }

    // /// <summary>
    // /// 设置分类树结构—— 数据相当于选中项的同级目录
    // /// </summary>
    // /// <param name="lstCat">
    // /// 一个分类数据列表
    // /// </param>
    private void setSiblingCatTrees(
            ArrayList<ShopCategoryTreeModel> lstCat) {
        if (mSelectedCatModel == null)
            return;
        for (ShopCategoryTreeModel caTreeModel : lstCat) {
            if (!StringUtil.isNullOrEmpty(caTreeModel.ParentId)
                    && caTreeModel.ParentId
                            .equalsIgnoreCase(mSelectedCatModel.ParentId)) {
                mLstCatTreeFirst = lstCat;
                mSelectedCatModelFirst = mSelectedCatModel;
                break;
            }
            if (!StringUtil.isNullOrEmpty(caTreeModel.Id)
                    && caTreeModel.Id
                            .equalsIgnoreCase(mSelectedCatModel.ParentId)) {
                mCatModelParent = caTreeModel;
            }
            if (caTreeModel.Children != null) {
                setSiblingCatTrees(caTreeModel.Children);
            }
        }
    }

    // /// <summary>
    // /// 设置分类树结构—— 数据相当于选中项的上级目录
    // /// </summary>
    // /// <param name="parent">
    // /// 一个单个的分类树模型
    // /// </param>
    // /// <param name="lstCat">
    // /// 一个分类数据列表
    // /// </param>
    private void setParentCatTrees(ShopCategoryTreeModel parent,
            ArrayList<ShopCategoryTreeModel> lstCat) {
        if (mSelectedCatModel == null)
            return;
        for (ShopCategoryTreeModel caTreeModel : lstCat) {
            if (!StringUtil.isNullOrEmpty(caTreeModel.Id)
                    && caTreeModel.Id
                            .equalsIgnoreCase(mSelectedCatModel.ParentId)) {
                mLstCatTreeFirst = lstCat;
                mSelectedCatModelFirst = caTreeModel;
                mCatModelParent = parent;
                break;
            }
            if (caTreeModel.Children != null) {
                setParentCatTrees(caTreeModel, caTreeModel.Children);
            }
        }
    }

    // /// <summary>
    // /// 设置被选分类到数据模型
    // /// </summary>
    // /// <param name="categoryTreeModels">
    // /// 数据模型
    // /// </param>
    private void setSelectedCatModel(
            ArrayList<ShopCategoryTreeModel> categoryTreeModels) {
        if (mSelectedCatModel == null) {
            for (ShopCategoryTreeModel categoryTreeModel : categoryTreeModels) {
                if ((StringUtil.isNullOrEmpty(categoryTreeModel.Id) && StringUtil
                        .isNullOrEmpty(mSelectedCatId))
                        || (!StringUtil.isNullOrEmpty(categoryTreeModel.Id) && categoryTreeModel.Id
                                .equalsIgnoreCase(mSelectedCatId))) {
                    mSelectedCatModel = categoryTreeModel;
                    break;
                }
                if (categoryTreeModel.Children != null) {
                    setSelectedCatModel(categoryTreeModel.Children);
                }
            }
        }
    }

    // /// <summary>
    // /// 第一级分类菜单的数据
    // /// </summary>
    private ArrayList<KindMenuDataStruct> mCatMenuDataLstFirst;
    // /// <summary>
    // /// 第二级分类菜单的数据
    // /// </summary>
    private ArrayList<KindMenuDataStruct> mCatMenuDataLstSec;
    // /// <summary>
    // /// 第一级分类适配器
    // /// </summary>
    private NormalMenuAdapter mCatMenuAdapterFirst;
    // /// <summary>
    // /// 第二级分类适配器
    // /// </summary>
    private NormalLeafMenuAdapter mCatMenuAdapterSec;

    // /// <summary>
    // /// 第一列区域的数据
    // /// </summary>
    private ArrayList<KindMenuDataStruct> mAreaMenuDataLstFirst;
    // /// <summary>
    // /// 第二列区域的数据
    // /// </summary>
    private ArrayList<KindMenuDataStruct> mAreaMenuDataLstSec;

    // /// <summary>
    // /// 第一级区域适配器
    // /// </summary>
    private NormalMenuAdapter mAreaMenuAdapterFirst;
    // /// <summary>
    // /// 第二级区域适配器
    // /// </summary>
    private NormalLeafMenuAdapter mAreaMenuAdapterSec;

    // /// <summary>
    // /// 排序数据
    // /// </summary>
    private ArrayList<KindMenuDataStruct> mSortMenudataLst;
    // /// <summary>
    // /// 排序适配器
    // /// </summary>
    private NormalMenuAdapter mSortMenuAdapter;

    // /// <summary>
    // /// 店铺列表数据
    // /// </summary>
    private ArrayList<ShopCompanyItemModel> mShopLst;
    // /// <summary>
    // /// 店铺列表适配器
    // /// </summary>
    private BizAdapter mAdapter;

   /**
    * Registers the broadcast receiver on every resume. initBroadcastListener first removes the
    * previous receiver, so resuming never leaves two registered.
    */
   @Override
	public void onResume() {
		initBroadcastListener();
		super.onResume();
		MobclickAgent.onPageStart("活动列表"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动列表"); //统计页面
	}

    /**
     * Replaced on each resume and unregistered in onDestroy.
     */
    private BroadcastReceiver broadCastReceiver = null; // 广播监听

    // / <summary>
    // / 绑定广播监听事件
    // / </summary>
    private void initBroadcastListener() {
        try {
            LocalBroadcastManager mBroadcastManager = LocalBroadcastManager
                    .getInstance(mActivity);
            if (broadCastReceiver != null) {
                mBroadcastManager.unregisterReceiver(broadCastReceiver);
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppConfig.CollectBoradAction);
            intentFilter.addAction(AppConfig.ChangeCityBoradAction);
            broadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // A collect broadcast for "shop" reloads the list from the first page without
                    // showing the dialog.
                    if (intent.getAction().equals(AppConfig.CollectBoradAction)) {
                        // 当前页面可以收藏
                        if ("shop".equals(intent.getStringExtra("value"))) {
                            mPageIndex = 1;
                            loadShopAsync();
                        }
                    } else if (intent.getAction().equals(AppConfig.ChangeCityBoradAction)) {
                        // Clears every filter, sets the sort key to empty rather than its initial
                        // default, and reruns initData. That rebuilds the menus for the new city
                        // and reloads page 1 with a new adapter.
                        mSelectedCatId = "";
                        mSelectedCatModel = null;
                        mSelectedCatModelFirst = null; // 当前选择的分类的第一级数据模型
                        mCatModelParent = null; // 当前选择的分类的父级分类数据模型
                        mSelectedCatName = "全部分类";
                        mSelectedAreaId = "";
                        mSelectedDistance = "";
                        mSelectedSortId = "";
                        initData();
                    }
                }
            };
            mBroadcastManager.registerReceiver(broadCastReceiver, intentFilter);
        } catch (Exception ex) {
            // Any failure while registering is shown as a toast, and the fragment carries on
            // without the receiver.
            showToast(ex.toString());
        }
    }

    @Override
    public void onFinish() {
        AppContext.unregisterLocalReceiver(broadCastReceiver);
        super.onFinish();
    }
}
