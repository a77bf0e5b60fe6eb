/*
 * Shows a paged list of shop activities that the user narrows with three drop-downs: a category
 * tree (index 0), business areas or distances (index 1), and a panel of activity type and status
 * (index 2). initView runs once the views are injected, and again after a city-change broadcast.
 * It asks in the background for the category and area menu data, whose UI-thread callback builds
 * both two-level menus; it also starts a worker thread for the type grid and loads page 1. Each
 * list request reads the shared selection fields and page index, and posts its reply to a Handler
 * that replaces or extends mActiveList. setMenuClick keeps at most one drop-down open with the
 * mask behind it; leaf picks in the category or area menu reload at once, while type and status
 * apply only on commit.
 */
package com.share.shareshop.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrotor.tools.util.StringUtils;
import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.ActiveMenuAdapter;
import com.share.shareshop.adh.adapter.ActivitiesAdapter;
import com.share.shareshop.adh.enums.ActiveTypeEnum;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ActiveListModel;
import com.share.shareshop.adh.model.ActiveMenuModel;
import com.share.shareshop.adh.model.ActivePageListModel;
import com.share.shareshop.adh.model.GoodListMenuModel;
import com.share.shareshop.adh.model.ShopAdModel;
import com.share.shareshop.adh.model.ShopCategoryTreeModel;
import com.share.shareshop.adh.model.SysBusinessCircleModel;
import com.share.shareshop.adh.services.ActivesSvc;
import com.share.shareshop.adh.services.AdvertSvc;
import com.share.shareshop.adh.services.GoodsSvc;
import com.share.shareshop.adpter.NormalLeafMenuAdapter;
import com.share.shareshop.adpter.NormalMenuAdapter;
import com.share.shareshop.model.KindMenuDataStruct;
import com.share.shareshop.ui.ActyWeb;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.goods.ActyProductActyDetail;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.share.uitool.view.ShareListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 活动列表页面
 **/
@EFragment(R.layout.frag_advactive)
public class FragAdvActive extends BaseFragment implements
        ShareListView.ShareListViewListener {
    /**
     * setToDefaultStatus checks this button, so the status group returns to its "all" choice.
     */
    @ViewById(R.id.adv_top_filter_state_all_rdoBtn)
    RadioButton adv_top_filter_state_all_rdoBtn;

    // 筛选框
    @ViewById(R.id.fra_adv_active_filter_menu_llt)
    LinearLayout fra_adv_active_filter_menu_llt;

    /**
     * Reset text: clears the type and status choices in the panel; the shown list keeps its old
     * filter until the commit text is tapped.
     */
    @ViewById(R.id.adv_top_filter_clear_tv)
    TextView adv_top_filter_clear_tv;
    /**
     * Commit text: closes every drop-down and reloads page 1 with the stored type and status ids.
     */
    @ViewById(R.id.adv_top_filter_commit_tv)
    TextView adv_top_filter_commit_tv;
    /**
     * Its checked-change listener turns the checked button into mSelectActiveStatusId: -1 for all,
     * 1 for starting, 0 for prepare.
     */
    @ViewById(R.id.adv_top_filter_state_rdpG)
    RadioGroup adv_top_filter_state_rdpG;

    /**
     * Grid of activity types from the type-menu request; a tap highlights the cell and stores its
     * model Id in mSelectActiveTypeId.
     */
    @ViewById(R.id.adv_top_filter_activity_type_gv)
    GridView adv_top_filter_activity_type_gv;

    /**
     * Shown in place of the list when page 1 comes back with no rows or no result, and hidden
     * again when a page with rows arrives.
     */
    @ViewById(R.id.uc_search_no_data_view)
    View uc_search_no_data_view;


    // 下拉框展开状态
    private boolean[] menuArraySelect = {false, false, false};
    // 默认关闭状态
    private static int[] menuArrayIvIdNormal = {R.drawable.kind_top_arrow_img,
            R.drawable.kind_top_arrow_img, R.drawable.screen}; // 绑定默认图片
    // 展开状态
    private static int[] menuArrayIvIdHover = {R.drawable.kind_down_arrow_img,
            R.drawable.kind_down_arrow_img, R.drawable.screen_hover}; // 绑定展开图片

    // 下拉框数组
    private LinearLayout[] menuArrayLlt = null;
    /**
     * The three menu arrays and menuArraySelect share one index: 0 is the category menu, 1 the
     * area menu and 2 the filter panel. setMenuClick reads them all by that index, so the arrays
     * built in initView must keep this order and a length of three.
     */
    private ImageView[] menuArrayIv = null;
    /**
     * Title texts whose colour setMenuClick switches between the open and closed colours.
     */
    private TextView[] menuArrayTvTitle = null;

    // 排序布局节点
    @ViewById(R.id.frg_adv_list_llt_sort)
    LinearLayout mLltSort;

    // listview节点
    @ViewById(R.id.fraadvactive_list_advmodule_lv)
    CustomListView listViewModule;

    // 蒙版
    @ViewById(R.id.frg_shop_list_view_mask_sort)
    View mViewMaskSort;

    // 数据源
    private ArrayList<ShopAdModel> listModules = new ArrayList<ShopAdModel>();

    // 适配器
    private ActivitiesAdapter advAdapter;

    ////////////////////////////////////////////////头部筛选/////////////////////////////////////////////////////////////////////
    @ViewById(R.id.frg_adv_list_llt_filter)
    LinearLayout frg_adv_list_llt_filter;// 筛选布局

    /**
     * Worker for the activity type menu; initFilter interrupts any earlier one and drops its
     * handle before starting a new one.
     */
    private Thread mTrdFilter; // 线程
    // 活动类型菜单
    private ArrayList<ActiveMenuModel> menuModelsList; // 数据源
    /**
     * Adapter over menuModelsList; selectItem marks the highlighted type, and each caller follows
     * it with notifyDataSetChanged.
     */
    private ActiveMenuAdapter menuAdapter; // 适配器

    ////////////////////////////////////////////////活动列表相关代码/////////////////////////////////////////////////////////////////////
    // 页码
    private int mPageIndex = 1;
    // 总页数
    private int mPageCount = 0;
    // 每页数量
    private int mPageSize = 10;

    // 刷新接口
    private CustomListView.OnRefreshListener mLsnScrollView = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh goes through loadActivesList, so it restarts at page 1 and the
            // handler replaces the old rows.
            loadActivesList();
        }
    };
    // 加载更多接口
    private CustomListView.OnLoadMoreListener mLsnLoadMore = new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The index is advanced before the check. Example: with mPageCount 3 and the list on
            // page 3, it becomes 4, which exceeds the count, so the footer closes and shows
            // no-more-data without a request. mPageIndex stays above the count until
            // loadActivesList resets it to 1 or a reply sets it.
            mPageIndex++;
            if (mPageIndex > mPageCount) {
                listViewModule.onRefreshComplete();
                listViewModule.onLoadMoreComplete();// 隐藏LisView的自动加载更多
                listViewModule.onLoadNoData();// 显示没有更多数据
            } else {
                // Requests page mPageIndex without the progress dialog or the reset to 1 that
                // loadActivesList adds; the handler appends the returned rows.
                loadAdvListAsync();
            }
        }
    };

    // 活动列表数据
    private ArrayList<ActiveListModel> mActiveList;

    // 获取活动列表api Thread
    private Thread mTrdLoadAdvList;
    // 获取活动列表api Handler
    private Handler mHdrLoadAdvList = new Handler() {
        // Applies one page reply. An empty or missing page either steps the page index back or
        // shows the empty view; a page with rows replaces or extends mActiveList and takes its
        // paging state from the server.
        public void handleMessage(Message msg) {
                if (msg == null)
                    showToast(mAppContext, "获取数据失败！");
                else {
                    // The worker sets obj to an APIResult or to null, and the unchecked cast
                    // passes null through to the empty-page branch.
                    APIResult<ActivePageListModel> apiResult = (APIResult<ActivePageListModel>) msg.obj;
                    // Dismissed for both outcomes; loadActivesList opened it, while load-more
                    // requests open none.
                    dismissProgressDialog();
                    // The current worker thread always posts a message, so a failed request arrives
                    // here with a null result; on page 1 it is shown as the empty view.
                    if (apiResult == null || apiResult.Data == null || apiResult.Data.List == null || apiResult.Data.List.size() <= 0) {
                        listViewModule.onLoadMoreComplete(); // 隐藏LisView的自动加载更多
                        listViewModule.onRefreshComplete(); // 隐藏listview的头
                        // On a later page an empty reply undoes the increment from onLoadMore, so
                        // the next scroll asks for the same page again. Example: index 3 with no
                        // rows goes back to 2, and the next load-more requests 3.
                        if (mPageIndex > 1) {
                            mPageIndex--;
                        } else {
                            // On page 1 there is nothing to show, so the list is swapped for the
                            // empty view; rows left in mActiveList are hidden, not cleared.
                            uc_search_no_data_view.setVisibility(View.VISIBLE);
                            listViewModule.setVisibility(View.GONE);
                        }
                    } else {
                        uc_search_no_data_view.setVisibility(View.GONE);
                        listViewModule.setVisibility(View.VISIBLE);
                        ActivePageListModel pageModel = apiResult.Data;
                        // Paging state comes from the reply rather than from the requested index,
                        // so later load-more checks compare against the server's totals.
                        mPageCount = pageModel.TotalPageCount;
                        mPageIndex = pageModel.CurrentPageIndex;
                        // Page 1 replaces the list, which is how a refresh or filter change drops
                        // rows from the earlier filter; other pages append.
                        if (mPageIndex == 1) {
                            mActiveList.clear();
                        }
                        mActiveList.addAll(apiResult.Data.List);
                        advAdapter.notifyDataSetChanged();
                        listViewModule.onLoadMoreComplete(); // 隐藏LisView的自动加载更多
                        listViewModule.onRefreshComplete(); // 隐藏listview的头

                        // With zero or one page in total there is nothing further to load, so the
                        // footer switches to no-more-data at once.
                        if (mPageCount < 2)
                            listViewModule.onLoadNoData();// 显示没有更多数据
                    }
                }
        }
    };

    // 筛选所选择的活动类型
    private int mSelectActiveTypeId;
    // 筛选所选择的活动状态
    private int mSelectActiveStatusId = -1;

    /**
     * Runs after the annotated views are injected, and again from the city-change broadcast once
     * the selections are reset. Each run rebuilds the menus, the type grid and the list adapter
     * and reloads page 1.
     */
    @AfterViews
    void initView() {

        //左边默认显示分类
        fraadvactive_list_tv_left_menu.setText(mSelectedCatName);
        // 中间默认显示区域
        frg_shop_list_tv_center_menu.setText("全城");
        // 右边默认显示筛选
        fraadvactive_list_tv_right_menu.setText("筛选");

        // 点击蒙版
        mViewMaskSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 matches no menu index, so every drop-down closes and the mask hides.
                setMenuClick(-1);
            }
        });

        // 初始化按钮图标
        menuArrayIv = new ImageView[]{mIvMenuLeft, mIvMenuCenter, mIvMenuRight};
        // 初始化布局
        menuArrayLlt = new LinearLayout[]{mLltCat, mLltArea, mLltSort};
        // 设置装载标题控件的数组
        menuArrayTvTitle = new TextView[]{fraadvactive_list_tv_left_menu,frg_shop_list_tv_center_menu,fraadvactive_list_tv_right_menu};
        // 当前城市的菜单未加载过时强制刷新
        if (AppConfig.isShopFragMenuFirstLoadStrings == null || AppConfig.isShopFragMenuFirstLoadStrings.size() <= 0 || !AppConfig.isShopFragMenuFirstLoadStrings.contains(PreferenceUtils.getCurrCityId(mAppContext))) {
            // The current city id is missing from the shared AppConfig list of cities whose menus
            // were loaded, so true is passed as showMsg. loadMenuDataCallBack adds the city on
            // success, so later runs for the same city pass false.
            loadMenuDataAsync(true);
        } else {
            loadMenuDataAsync(false);
        }

        // 筛选菜单
        loadFilterMenu();

        // 初始化活动列表
        initActives();

        // 初始化点击事件
        initListeners();
    }


    /**
     * 初始化活动列表
     */
    private void initActives() {
        listViewModule.setOnRefreshListener(mLsnScrollView);
        listViewModule.setOnLoadListener(mLsnLoadMore);
        // Each initView run makes a new list and adapter; the handler and the item click listener
        // use whichever mActiveList is current.
        mActiveList = new ArrayList<ActiveListModel>();
        advAdapter = new ActivitiesAdapter(getActivity(), mActiveList);
        listViewModule.setAdapter(advAdapter);
        loadActivesList();
    }

    /**
     * 加载活动
     */
    private void loadActivesList() {
        //重置加载条数
        mPageIndex = 1;
        // The dialog opens only for page-1 loads and the list handler dismisses it.
        showProgreessDialog();
        loadAdvListAsync();
    }

    /**
     * 获取活动列表
     */
    private void loadAdvListAsync() {
        try {
            // A request still running is interrupted and dropped, so a new filter or refresh
            // supersedes it; the check inside run keeps a late reply from the old thread out of
            // the handler.
            if (mTrdLoadAdvList != null) {
                mTrdLoadAdvList.interrupt();
                mTrdLoadAdvList = null;
            }
            mTrdLoadAdvList = new Thread() {
                @Override
                public void run() {
                    APIResult<ActivePageListModel> apiResult = null;
                    try {
                        // Longitude, latitude and distance are parsed from strings, and an empty
                        // distance means 0. A parse or network exception leaves apiResult null,
                        // which the handler treats as a page with no rows.
                        apiResult = ActivesSvc.GetList(mAppContext,
                                Double.parseDouble(PreferenceUtils.getLng(mAppContext)),
                                Double.parseDouble(PreferenceUtils.getLat(mAppContext)),
                                StringUtil.isNullOrEmpty(mSelectedDistance) ? 0d : Double.parseDouble(mSelectedDistance),
                                mSelectedCatId,
                                PreferenceUtils.getCurrCityId(mAppContext),
                                mSelectedAreaId,
                                mSelectActiveTypeId,
                                mSelectActiveStatusId,
                                mPageIndex,
                                mPageSize);
                    } catch (Exception e) {
                        // 请求失败时结果为空，由Handler按无数据处理
                    }
                    // Only the newest thread posts. If another load started while this request
                    // ran, mTrdLoadAdvList now points at that thread and this result is discarded.
                    if (mTrdLoadAdvList != this) {
                        return;
                    }
                    // The message goes to mHdrLoadAdvList, whose handleMessage applies the page;
                    // obj may be null.
                    Message msg = Message.obtain();
                    msg.obj = apiResult;
                    mHdrLoadAdvList.sendMessage(msg);
                }
            };
            mTrdLoadAdvList.start();
        } catch (Exception e) {
            // Reached if interrupting, creating or starting the thread throws; errors inside run
            // are caught there.
            showToast(mAppContext, "获取活动列表失败！");
        }

    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // 区域
        fraadvactive_list_llt_center_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 1 toggles the area drop-down and closes the other menus.
                setMenuClick(1);
            }
        });

        // 底部筛选
        frg_adv_list_llt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 活动状态radio group的checked改变监听
        adv_top_filter_state_rdpG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is only stored here; nothing reloads until the commit text is tapped.
                switch (checkedId) {
                    case R.id.adv_top_filter_state_all_rdoBtn:
                        mSelectActiveStatusId = -1;
                        break;
                    case R.id.adv_top_filter_state_starting_rdoBtn:
                        mSelectActiveStatusId = 1;
                        break;
                    case R.id.adv_top_filter_state_prepare_rdoBtn:
                        mSelectActiveStatusId = 0;
                        break;
                    default:
                        break;
                }
            }
        });
        // 确定点击事件
        adv_top_filter_commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 closes the panel and any other drop-down, then page 1 is requested with the
                // stored type and status ids.
                setMenuClick(-1);
                loadActivesList();
            }
        });
        // 重置
        adv_top_filter_clear_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored choices and the panel highlights only.
                setToDefaultStatus();
            }
        });

        // listview item click事件
        listViewModule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // 列表有头部，位置需要偏移一个
                int i = position - 1;
                // position counts the list header, so row 0 of mActiveList sits at position 1.
                // Example: a tap at position 3 reads mActiveList.get(2).
                int type = mActiveList.get(i).Type;
                // Activities other than group-buy and flash-sale open the activity detail screen
                // with the row Id.
                if (type != ActiveTypeEnum.Groupon.Id && type != ActiveTypeEnum.SecKill.Id) {
                    // 团购、秒杀以外的活动
                    Intent intent = new Intent(getActivity(),
                            ActyProductActyDetail.class);
                    intent.putExtra("arg_proId", mActiveList.get(i).Id);
                    startActivity(intent);
                } else if (mActiveList.get(i).IsExternalTuan) {
                    Intent intentWeb = new Intent(mActivity, ActyWeb.class);
                    intentWeb.putExtra("intentkey_string_url", mActiveList.get(i).TuanUrl);
                    intentWeb.putExtra("itnentkey_string_title", "外部团购连接");
                    startActivity(intentWeb);
                } else {
                    Intent intentProDetail = new Intent(mActivity, ActyProductDetail.class);
                    intentProDetail.putExtra("intentkey_string_detailid", mActiveList.get(i).Id);
                    intentProDetail.putExtra("intentkey_string_protype", type);
                    intentProDetail.putExtra("intentkey_string_prostatus", mActiveList.get(i).Status);
                    mActivity.startActivity(intentProDetail);
                }
            }
        });

    }

    /**
     * 清除筛选项的状态
     */
    private void setToDefaultStatus() {
        // The ids return to their start values: status -1 (all) and type 0. Checking the "all"
        // button also fires the status listener, which writes -1 again.
        mSelectActiveStatusId = -1;
        mSelectActiveTypeId = 0;
        adv_top_filter_state_all_rdoBtn.setChecked(true);
        // Highlights grid item 0; the type id is set to 0 directly rather than read from that
        // item.
        menuAdapter.selectItem(0);
        menuAdapter.notifyDataSetChanged();
    }

    @Click(R.id.fraadvactive_list_llt_right_menu)
    void rightMenuClick() {
        // Index 2 toggles the filter panel and closes the other menus.
        setMenuClick(2);
    }

    /**
     * 加载活动类型的筛选菜单
     */
    private void loadFilterMenu() {
        // The list and adapter are bound before the request starts, because the filter handler
        // appends to menuModelsList and notifies menuAdapter.
        menuModelsList = new ArrayList<ActiveMenuModel>();
        menuAdapter = new ActiveMenuAdapter(getActivity(), menuModelsList);
        adv_top_filter_activity_type_gv.setAdapter(menuAdapter);
        adv_top_filter_activity_type_gv.setOnItemClickListener(mLsnLvFilter);
        initFilter();
    }

    /**
     * 初始化菜单，活动类型
     */
    private void initFilter() {
        try {
            if (mTrdFilter != null) {
                mTrdFilter.interrupt();
                mTrdFilter = null;
            }
            mTrdFilter = new Thread() {
                @Override
                public void run() {
                    APIResult<ArrayList<ActiveMenuModel>> APIresult = null;
                    try {
                        // A thrown exception leaves APIresult null; the handler then adds nothing
                        // but still refreshes the grid.
                        APIresult = ActivesSvc.GetActiveTypeMenu(mAppContext);
                    } catch (Exception e) {
                        // 请求失败时结果为空，由Handler忽略
                    }

                    Message msg = Message.obtain();
                    msg.obj = APIresult;
                    mhdrFilter.sendMessage(msg);
                }
            };
            mTrdFilter.start();
        } catch (Exception e) {
        }
    }

    /**
     * Appends the received types rather than replacing them; loadFilterMenu creates an empty
     * menuModelsList before each request.
     */
    private Handler mhdrFilter = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                showToast(mAppContext, "获取数据失败");
            } else {
                APIResult<ArrayList<ActiveMenuModel>> result = (APIResult<ArrayList<ActiveMenuModel>>) msg.obj;
                if (result != null && result.Data != null) {
                    menuModelsList.addAll(result.Data);
                }
                menuAdapter.notifyDataSetChanged();
            }
        }
    };

    // 活动类型选择筛选项的listener
    private AdapterView.OnItemClickListener mLsnLvFilter = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Highlights the tapped cell and stores its model Id; position indexes menuModelsList
            // directly because the grid has no header.
            menuAdapter.selectItem(position);
            menuAdapter.notifyDataSetChanged();
            mSelectActiveTypeId = menuModelsList.get(position).Id;
        }
    };



    // 左边的栏目（分类）
    @Click(R.id.fraadvactive_list_llt_left_menu)
    void leftMenuClick() {
        // Index 0 toggles the category drop-down.
        setMenuClick(0);
    }

    //=============分类 start===============================================================

    private NormalMenuAdapter mCatMenuAdapterFirst;

    /**
     * Second-level category rows: a "全部" row for the chosen first-level node, then its children,
     * built by GetCatSecData.
     */
    private NormalLeafMenuAdapter mCatMenuAdapterSec;

    private ArrayList<KindMenuDataStruct> mCatMenuDataLstFirst;// 菜单数据（第一级分类）

    private ArrayList<KindMenuDataStruct> mCatMenuDataLstSec;// 菜单数据（第二级分类）

    /**
     * Whole category tree from the menu reply; every lookup in setCatTree walks it from the top.
     */
    private ArrayList<ShopCategoryTreeModel> mLstCatTree;
    /**
     * Title for the left header; the city-change broadcast sets it back to "全部分类".
     */
    private String mSelectedCatName = "全部分类";
    /**
     * Id of the chosen category, sent with each list request; an empty id matches a tree node
     * whose Id is also empty.
     */
    private String mSelectedCatId = "";
    /**
     * Set when setCatTree could not find mSelectedCatId and requested the menus again, so a second
     * miss asks no more; cleared on the next match.
     */
    private boolean mCatTreeReloaded = false;
    /**
     * Tree node for mSelectedCatId; click handlers null it so setSelectedCatModel looks it up
     * again.
     */
    private ShopCategoryTreeModel mSelectedCatModel = null;
    /**
     * Node checked in the first-level list: the selection itself, or its parent when the selection
     * is a leaf below the top level.
     */
    private ShopCategoryTreeModel mSelectedCatModelFirst = null;
    /**
     * Node the return row points to; when it is null no return row is added.
     */
    private ShopCategoryTreeModel mCatModelParent = null;
    /**
     * The sibling list shown as the first level; row positions map onto it, shifted by one when a
     * return row leads.
     */
    private ArrayList<ShopCategoryTreeModel> mLstCatTreeFirst = null;

    @ViewById(R.id.frg_shop_list_lv_cat_first)
    ListView mLvCatFirst;
    // 第二级
    @ViewById(R.id.frg_shop_list_lv_cat_sec)
    ListView mLvCatSec;
    // 分类布局
    @ViewById(R.id.frg_shop_list_llt_cat)
    LinearLayout mLltCat;
    @ViewById(R.id.fraadvactive_list_iv_left_menu_arrow)
    ImageView mIvMenuLeft;
    //区域
    @ViewById(R.id.fraadvactive_list_llt_center_menu)
    LinearLayout fraadvactive_list_llt_center_menu;
    // 区域布局
    @ViewById(R.id.frg_shop_list_llt_area)
    LinearLayout mLltArea;

    //===========ViewID===========================================================================================
    // 左边的栏目（分类）
    @ViewById(R.id.fraadvactive_list_llt_left_menu)
    LinearLayout fraadvactive_list_llt_left_menu;

    //中间的箭头指示，默认向上
    @ViewById(R.id.fraadvactive_list_iv_center_menu_arrow)
    ImageView mIvMenuCenter;


    //左边的文字（分类）
    @ViewById(R.id.fraadvactive_list_tv_left_menu)
    TextView fraadvactive_list_tv_left_menu;

    //区域内容
    @ViewById(R.id.frg_shop_list_tv_center_menu)
    TextView frg_shop_list_tv_center_menu;

    //筛选内容
    @ViewById(R.id.fraadvactive_list_tv_right_menu)
    TextView fraadvactive_list_tv_right_menu;

    @ViewById(R.id.fraadvactive_list_llt_right_menu)
    LinearLayout fraadvactive_list_llt_right_menu;

    //筛选箭头，默认向上
    @ViewById(R.id.fraadvactive_list_iv_right_menu_arrow)
    ImageView mIvMenuRight;


    //绑定当前areaID
    private String mSelectedAreaId;
    //绑定当前距离
    private String mSelectedDistance;


    /**
     * Runs on the UI thread with the reply from loadMenuDataAsync, storing both trees and building
     * the category menu before the area menu. A null reply or null Data only shows a toast and
     * leaves the menus as they were.
     */
    @UiThread
    void loadMenuDataCallBack(APIResult<GoodListMenuModel> result) {

        if (result != null && result.Data != null) {
            GoodListMenuModel MenuModel = result.Data;
            mLstCatTree = MenuModel.CatModels;
            mLstAreaTree = MenuModel.CircleModels;
            // Records the city so that later initView runs pass false as showMsg.
            if (!AppConfig.isShopFragMenuFirstLoadStrings.contains(PreferenceUtils.getCurrCityId(mAppContext))) {
                AppConfig.isShopFragMenuFirstLoadStrings.add(PreferenceUtils.getCurrCityId(mAppContext));
            }
            initCat();
            initArea();

        } else {
            ToastUtils.show(mAppContext, "获取菜单数据失败", 2);
        }
    }

    //一级分类点击监听
    private AdapterView.OnItemClickListener mLsnLvCatFirst = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Rows are checked by position, and mSelected keeps the tapped row.
            KindMenuDataStruct mSelected = null;
            for (int i = 0; i < mCatMenuDataLstFirst.size(); i++) {
                if (i == position) {// 一级列表选中的处理
                    mCatMenuDataLstFirst.get(i).isChecked = true;
                    mSelected = mCatMenuDataLstFirst.get(i);
                } else {
                    mCatMenuDataLstFirst.get(i).isChecked = false;
                }
            }

            // The return row carries the parent id. Selecting it clears the cached node and
            // parent, so setCatTree resolves the parent afresh and rebuilds the first level one
            // step up.
            if (mSelected.isReturn) {// 有返回分类按钮
                mSelectedCatId = mSelected.id;
                mSelectedCatModel = null;
                mCatModelParent = null;
                setCatTree();
            } else {// 无返回分类按钮
                ShopCategoryTreeModel mFirst = null;
                // A leading return row shifts positions: row 1 maps to mLstCatTreeFirst[0].
                if (mCatMenuDataLstFirst.get(0).isReturn) {
                    mFirst = mLstCatTreeFirst.get(position - 1);// 第一项为返回分类，需要位置偏移一个
                } else {
                    mFirst = mLstCatTreeFirst.get(position);
                }
                // Fills the second level for the tapped node; a node with children stops here and
                // leaves the choice to the second list.
                GetCatSecData(mFirst);

                mCatMenuAdapterFirst.notifyDataSetChanged();
                // A childless node is itself the choice: it becomes the selection, the menu is
                // rebuilt around it, page 1 reloads and menu 0, being open, toggles closed.
                if (mFirst.Children == null || mFirst.Children.size() == 0) {// 第一级列表没有第二级
                    mCatMenuAdapterSec.setSelectionStr("");

                    mSelectedCatId = mFirst.Id;
                    mSelectedCatName = mFirst.Name;
                    mSelectedCatModel = mFirst;
                    setCatTree();
                    fraadvactive_list_tv_left_menu.setText(mFirst.Name);
                    loadActivesList();
                    setMenuClick( 0);
                }
            }
        }
    };

    // 第二级分类
    private AdapterView.OnItemClickListener mLsnLvCatSec = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks only the tapped row as checked.
            for (int i = 0; i < mCatMenuDataLstSec.size(); i++) {
                mCatMenuDataLstSec.get(i).isChecked = i == position;
            }

            KindMenuDataStruct mSelected = mCatMenuDataLstSec.get(position);

            // The second-level adapter highlights rows by this name.
            mCatMenuAdapterSec.setSelectionStr(mSelected.name);

            mSelectedCatId = mSelected.id;
            mSelectedCatName = mSelected.name;
            // The node is looked up again from the id inside setCatTree. The "全部" row carries the
            // first-level node's own id, so picking it selects that node.
            mSelectedCatModel = null;
            setCatTree();
            // The header shows the row's info text rather than its name.
            fraadvactive_list_tv_left_menu.setText(mSelected.info);
            loadActivesList();
            setMenuClick(0);
        }
    };

    // 第一级商圈
    private AdapterView.OnItemClickListener mLsnLvAreaFirst = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Area rows map one-to-one onto mLstAreaTree with no return row, so position indexes
            // the tree directly.
            for (int i = 0; i < mAreaMenuDataLstFirst.size(); i++) {
                mAreaMenuDataLstFirst.get(i).isChecked = i == position;
            }

            SysBusinessCircleModel mSelected = mLstAreaTree.get(position);
            GetAreaSecData(mSelected);

            mAreaMenuAdapterFirst.notifyDataSetChanged();
            if (mSelected.Children == null || mSelected.Children.size() == 0) {// 第一级列表没有第二级
                // Cat "1" marks an entry whose Id is a distance; any other value marks a business
                // area. The one not chosen is cleared, so a request carries either a distance or
                // an area id.
                if (mSelected.Cat.equalsIgnoreCase("1")) {//点击的是计算距离，则添加距离
                    mSelectedDistance = mSelected.Id;
                    mSelectedAreaId = "";
                } else {
                    mSelectedAreaId = mSelected.Id;//点击的是商圈，则回调mSelectAreaId
                    mSelectedDistance = "";
                }
                frg_shop_list_tv_center_menu.setText(mSelected.Name);
                // 需要加载活动列表
                loadActivesList();
                setMenuClick(1);
            }
        }
    };

    // 第二级商圈
    private AdapterView.OnItemClickListener mLsnLvAreaSec = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Second-level rows carry the first-level entry's Cat as tag, so the same
            // distance-or-area rule applies below.
            for (int i = 0; i < mAreaMenuDataLstSec.size(); i++) {
                mAreaMenuDataLstSec.get(i).isChecked = i == position;
            }

            KindMenuDataStruct mSelected = mAreaMenuDataLstSec.get(position);
            mAreaMenuAdapterSec.setSelectionStr(mSelected.name);

            frg_shop_list_tv_center_menu.setText(mSelected.info);
            // Example: under a distance entry, tag "1" makes the tapped row's id the distance and
            // clears the area id.
            if (mSelected.tag.equalsIgnoreCase("1")) {
                mSelectedDistance = mSelected.id;
                mSelectedAreaId = "";
            } else {
                mSelectedAreaId = mSelected.id;
                mSelectedDistance = "";
            }
            // 加载活动列表
            loadActivesList();
            setMenuClick( 1);
        }
    };


    /**
     * 加载分类菜单
     * @param showMsg
     */
    @Background
    void loadMenuDataAsync(boolean showMsg) {
        // Runs on a background thread; the reply, null or not, goes to loadMenuDataCallBack on the
        // UI thread.
        APIResult<GoodListMenuModel> mMenuApiResult = null;
        mMenuApiResult = GoodsSvc.GetGoodListMenuModels(mAppContext, PreferenceUtils.getCurrCityId(mAppContext), showMsg);
        loadMenuDataCallBack(mMenuApiResult);
    }

    //商圈------------------start---------------------------------------------------------------------
    private ArrayList<SysBusinessCircleModel> mLstAreaTree = new ArrayList<SysBusinessCircleModel>();

    // 商圈选择框
    private NormalMenuAdapter mAreaMenuAdapterFirst;
    private NormalLeafMenuAdapter mAreaMenuAdapterSec;
    private ArrayList<KindMenuDataStruct> mAreaMenuDataLstFirst;// 菜单数据（第一级商圈）
    private ArrayList<KindMenuDataStruct> mAreaMenuDataLstSec;// 菜单数据（第二级商圈）

    // 第一级
    @ViewById(R.id.frg_shop_list_lv_area_first)
    ListView mLvAreaFirst;
    // 第二级
    @ViewById(R.id.frg_shop_list_lv_area_sec)
    ListView mLvAreaSec;

    /**
     * 初始化商圈分类
     */
    private void initArea() {
        // 第一级分类
        mAreaMenuDataLstFirst = new ArrayList<KindMenuDataStruct>();
        // Each call creates fresh lists and adapters, so a rebuild after a city change starts
        // empty.
        mAreaMenuAdapterFirst = new NormalMenuAdapter(mActivity, mAreaMenuDataLstFirst);
        mLvAreaFirst.setAdapter(mAreaMenuAdapterFirst);
        mLvAreaFirst.setOnItemClickListener(mLsnLvAreaFirst);
        // 第二级分类
        mAreaMenuDataLstSec = new ArrayList<KindMenuDataStruct>();
        mAreaMenuAdapterSec = new NormalLeafMenuAdapter(mActivity, mAreaMenuDataLstSec);
        mLvAreaSec.setAdapter(mAreaMenuAdapterSec);
        mLvAreaSec.setOnItemClickListener(mLsnLvAreaSec);
        //添加默认分类
        for (int i = 0; i < mLstAreaTree.size(); i++) {
            SysBusinessCircleModel model = mLstAreaTree.get(i);
            KindMenuDataStruct mDataStruct = new KindMenuDataStruct(model.Name, model.Name, model.Id);
            mDataStruct.tag = model.Cat;
            // The first entry starts checked and its children fill the second level, so the area
            // menu opens with a visible choice.
            if (i == 0) {
                mDataStruct.isChecked = true;
            } else {
                mDataStruct.isChecked = false;
            }

            mAreaMenuDataLstFirst.add(mDataStruct);
            if (i == 0) {
                GetAreaSecData(model);
            }
        }
    }

    /**
     * 初始化分类
     */
    private void initCat() {
        // Same adapter setup as initArea; setCatTree then fills both lists from mLstCatTree and
        // the current selection.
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

    /**
     * Rebuilds both category lists around mSelectedCatId. Example with tree A > A1 > A1a: choosing
     * leaf A1a shows A's children as the first level with A1 checked, a return row to A, and A1's
     * children as the second level. Choosing A1, which has children, gives the same first level
     * with A1 checked, its return target found while walking the tree.
     */
    private void setCatTree() {
        setSelectedCatModel(mLstCatTree);

        if (mSelectedCatModel != null) {
            mCatTreeReloaded = false;
            // Nodes with children, and top-level nodes (ParentId "0"), are shown among their
            // siblings; a leaf below the top is shown through its parent.
            if (mSelectedCatModel.HasChild
                    || mSelectedCatModel.ParentId.equals("0")) {
                setSiblingCatTrees(mLstCatTree);
            } else {
                setParentCatTrees(null, mLstCatTree);
            }

            // If neither walk matched, mLstCatTreeFirst is still null and an empty list is made,
            // leaving at most a return row; otherwise the old rows are cleared before refilling.
            if (mLstCatTreeFirst == null) {
                mLstCatTreeFirst = new ArrayList<ShopCategoryTreeModel>();
            } else {
                mCatMenuDataLstFirst.clear();
            }

            // The return row goes first; the first-level click handler relies on this when it
            // shifts positions by one.
            if (mCatModelParent != null) {
                // 添加返回上级分类的一项
                KindMenuDataStruct mDataStruct = new KindMenuDataStruct(mCatModelParent.Name, mCatModelParent.Id);
                mDataStruct.isReturn = true;// 第一项为返回上级
                mCatMenuDataLstFirst.add(mDataStruct);
            }

            KindMenuDataStruct mDataStruct = null;
            ShopCategoryTreeModel model = null;

            for (int i = 0; i < mLstCatTreeFirst.size(); i++) {
                model = mLstCatTreeFirst.get(i);
                mDataStruct = new KindMenuDataStruct(model.Name, model.Id);

                // && binds before ||: a row is checked when both it and the selection have empty
                // ids, or when its non-empty id equals the checked first-level node's id.
                mDataStruct.isChecked = StringUtil.isNullOrEmpty(model.Id)
                        && StringUtil.isNullOrEmpty(mSelectedCatModel.Id)
                        || !StringUtil.isNullOrEmpty(model.Id)
                        && model.Id.equalsIgnoreCase(mSelectedCatModelFirst.Id);
                mCatMenuDataLstFirst.add(mDataStruct);
            }

            mCatMenuAdapterFirst.notifyDataSetChanged();

            // Fills the second level for the checked first-level node.
            if (mSelectedCatModelFirst != null) {
                GetCatSecData(mSelectedCatModelFirst);
            }

        } else if (!mCatTreeReloaded) {
            // The selected id was not found in the loaded tree, so the menu data is requested
            // again with showMsg true, once until a match is found.
            mCatTreeReloaded = true;
            loadMenuDataAsync(true);
        }
    }

    /**
     * 设置同级分类的信息
     *
     * @param lstCat --分类数据
     */
    private void setSiblingCatTrees(ArrayList<ShopCategoryTreeModel> lstCat) {
        // Recursive walk. The first list holding a node with the selection's ParentId becomes the
        // first level, with the selection as its checked node. A node whose Id equals that
        // ParentId is kept as the return target; it is met before its own children are searched.
        // return leaves only the current level of the recursion.
        if (mSelectedCatModel != null) {
            for (ShopCategoryTreeModel caTreeModel : lstCat) {
                if (!StringUtil.isNullOrEmpty(caTreeModel.ParentId)
                        && caTreeModel.ParentId.equalsIgnoreCase(mSelectedCatModel.ParentId)) {
                    mLstCatTreeFirst = lstCat;
                    mSelectedCatModelFirst = mSelectedCatModel;
                    return;
                }

                // Example: for selection A1 with parent A, A is met in the top list and stored
                // here before the walk descends into A's children and finds the sibling list.
                if (!StringUtil.isNullOrEmpty(caTreeModel.Id) && caTreeModel.Id.equalsIgnoreCase(mSelectedCatModel.ParentId)) {
                    mCatModelParent = caTreeModel;
                }

                if (caTreeModel.Children != null) {
                    setSiblingCatTrees(caTreeModel.Children);
                }
            }
        }
    }

    /**
     * 设置父级分类
     *
     * @param parent --父类
     * @param lstCat --分类数据
     */
    private void setParentCatTrees(ShopCategoryTreeModel parent, ArrayList<ShopCategoryTreeModel> lstCat) {
        // Recursive walk for the selection's parent: the list holding it becomes the first level,
        // the parent is the checked node, and the node one level above, null at the top, becomes
        // the return target.
        if (mSelectedCatModel != null) {
            for (ShopCategoryTreeModel caTreeModel : lstCat) {
                if (!StringUtil.isNullOrEmpty(caTreeModel.Id) && caTreeModel.Id.equalsIgnoreCase(mSelectedCatModel.ParentId)) {
                    mLstCatTreeFirst = lstCat;
                    mSelectedCatModelFirst = caTreeModel;
                    mCatModelParent = parent;
                    return;
                }

                if (caTreeModel.Children != null) {
                    setParentCatTrees(caTreeModel, caTreeModel.Children);
                }
            }
        }
    }

    /**
     * 设置选中分类
     *
     * @param categoryTreeModels --传入分类model
     */
    private void setSelectedCatModel(ArrayList<ShopCategoryTreeModel> categoryTreeModels) {
        // Depth-first search of the tree for mSelectedCatId, done only when no node is cached. An
        // empty id matches a node whose Id is empty, and ids are compared ignoring case.
        if (mSelectedCatModel == null) {
            for (ShopCategoryTreeModel categoryTreeModel : categoryTreeModels) {
                if ((StringUtil.isNullOrEmpty(categoryTreeModel.Id) && StringUtil.isNullOrEmpty(mSelectedCatId))
                        || !StringUtil.isNullOrEmpty(categoryTreeModel.Id)
                        && categoryTreeModel.Id.equalsIgnoreCase(mSelectedCatId)) {
                    mSelectedCatModel = categoryTreeModel;
                    return;
                }

                if (categoryTreeModel.Children != null) {
                    setSelectedCatModel(categoryTreeModel.Children);
                }
            }
        }
    }

    /**
     * 获取选中分类的子列表信息
     *
     * @param mFirst--传入选择的父类信息
     * @return --boolean isSelected
     */
    private boolean GetCatSecData(ShopCategoryTreeModel mFirst) {
        // Rebuilds the second level for mFirst: a leading "全部" row carrying mFirst's own id, then
        // one row per child. Rows matching the cached selection are checked and their name is
        // passed to setSelectionStr, empty for the "全部" row. Returns true when a child's id equals
        // mSelectedCatId.
        boolean isSelected = false;
        mCatMenuDataLstSec.clear();

        KindMenuDataStruct mDataStruct = new KindMenuDataStruct("全部", mFirst.Name, mFirst.Id);
        if (mSelectedCatModel != null
                && (StringUtil.isNullOrEmpty(mSelectedCatModel.Id) && StringUtil.isNullOrEmpty(mFirst.Id)
                || mSelectedCatModel.Id.equalsIgnoreCase(mFirst.Id))) {
            mDataStruct.isChecked = true;
            mCatMenuAdapterSec.setSelectionStr("");
        }
        mCatMenuDataLstSec.add(mDataStruct);


        if (mFirst.Children != null) {
            for (int j = 0; j < mFirst.Children.size(); j++) {
                ShopCategoryTreeModel mSec = mFirst.Children.get(j);
                mDataStruct = new KindMenuDataStruct(mSec.Name, mSec.Name,
                        mSec.Id);
                if (mSelectedCatModel != null
                        && mSelectedCatModel.Id.equalsIgnoreCase(mSec.Id)) {
                    mDataStruct.isChecked = true;
                    mCatMenuAdapterSec.setSelectionStr(mSec.Name);
                }

                mCatMenuDataLstSec.add(mDataStruct);
                if (mSec.Id.equalsIgnoreCase(mSelectedCatId))
                    isSelected = true;
            }
        }
        mCatMenuAdapterSec.notifyDataSetChanged();

        return isSelected;
    }


    // 中间的栏目（区域）
    @Click(R.id.fraadvactive_list_llt_center_menu)
    void centerMenuClick() {
        // Index 1 toggles the area drop-down.
        setMenuClick(1);
    }
    //商圈-----------------------end----------------------------------------------------------------------------


    /**
     * 设置选择标题后的状态
     *
     * @param menuIndex
     */
    private void setMenuClick( int menuIndex) {
        // 取消条件筛选弹窗
        if (menuIndex == -1) {
            // -1 matches no index, so the loop closes every menu; the mask is hidden here because
            // otherwise only the toggle-close branch hides it.
            mViewMaskSort.setVisibility(View.GONE);
        }

        // Example: with menu 0 open, setMenuClick(1) closes 0 (flag, icon, colour, layout), opens
        // 1 with the mask, and hides 2, so the mask stays up for the new menu. A second
        // setMenuClick(1) closes 1 and hides the mask.
        for (int i = 0; i < menuArraySelect.length; i++) {
            if (i == menuIndex) {
                // 更新状态
                menuArraySelect[i] = !menuArraySelect[i];
                // 判断选择框出现还是隐藏
                if (menuArraySelect[i]) {
                    // 弹窗时箭头向下
                    menuArrayIv[i].setBackgroundResource(menuArrayIvIdHover[i]);

                    // 展开下拉框
                    menuArrayLlt[i].setVisibility(View.VISIBLE);

                    // 显示蒙板
                    mViewMaskSort.setVisibility(View.VISIBLE);
                    // 选中标题的文字颜色改变
                    menuArrayTvTitle[i]
                            .setTextColor(getResources().getColor(R.color.app_main));
                    // continue skips the hide below, keeping the opened layout visible.
                    continue;
                } else {
                    // Closing the tapped menu falls through to the code below, which hides its
                    // layout.
                    menuArrayIv[i].setBackgroundResource(menuArrayIvIdNormal[i]);
                    // 隐藏蒙板
                    mViewMaskSort.setVisibility(View.GONE);
                    // 标题文字变回去
                    menuArrayTvTitle[i]
                            .setTextColor(getResources().getColor(R.color.me_center_title));
                }
            }
            // 先判断是否被勾选，如果被勾选则取消
            if (menuArraySelect[i]) {
                menuArraySelect[i] = false;
                menuArrayIv[i].setBackgroundResource(menuArrayIvIdNormal[i]);
                // 标题文字变回去
                menuArrayTvTitle[i]
                        .setTextColor(getResources().getColor(R.color.me_center_title));
            }
            // Every menu except one just opened ends hidden.
            menuArrayLlt[i].setVisibility(View.GONE);
        }
    }

    /**
     * 再次显示时，检测选中状态
     */
    public synchronized void onCheckResume() {
        // Closes all menus. When no category is chosen, the first category row is checked and the
        // second level shows the tree's first node; the area menu gets the same reset when neither
        // area nor distance is chosen. The left title is then restored from mSelectedCatName.
        setMenuClick(-1);
        if (StringUtil.isNullOrEmpty(mSelectedCatId)
                && (mCatMenuDataLstFirst != null && mCatMenuDataLstFirst.size() > 0)) {
            for (int i = 0; i < mCatMenuDataLstFirst.size(); i++) {
                mCatMenuDataLstFirst.get(i).isChecked = false;
            }
            mCatMenuDataLstFirst.get(0).isChecked = true;
            GetCatSecData(mLstCatTree.get(0));
            mCatMenuAdapterFirst.notifyDataSetChanged();
        }
        if (StringUtil.isNullOrEmpty(mSelectedAreaId)
                && StringUtil.isNullOrEmpty(mSelectedDistance)
                && (mAreaMenuDataLstFirst != null && mAreaMenuDataLstFirst
                .size() > 0)) {
            for (int i = 0; i < mAreaMenuDataLstFirst.size(); i++) {
                mAreaMenuDataLstFirst.get(i).isChecked = false;
            }
            mAreaMenuDataLstFirst.get(0).isChecked = true;
            GetAreaSecData(mLstAreaTree.get(0));
            mAreaMenuAdapterFirst.notifyDataSetChanged();
        }

        //左边的标题
        fraadvactive_list_tv_left_menu.setText(mSelectedCatName);
    }

    /**
     * 获取选中区域的子商圈
     *
     * @param mSelected
     */
    private void GetAreaSecData(SysBusinessCircleModel mSelected) {
        // A node without children leaves the second level empty. With children, a checked "全部" row
        // carrying the node's own id leads, so choosing it filters by the whole node.
        mAreaMenuDataLstSec.clear();
        if (mSelected.Children != null) {
            KindMenuDataStruct mDataStruct = new KindMenuDataStruct("全部", mSelected.Name, mSelected.Id);
            mDataStruct.tag = mSelected.Cat;
            mDataStruct.isChecked = true;// 第一项为全部
            mAreaMenuDataLstSec.add(mDataStruct);

            for (int j = 0; j < mSelected.Children.size(); j++) {
                SysBusinessCircleModel mSec = mSelected.Children.get(j);
                mDataStruct = new KindMenuDataStruct(mSec.Name, mSec.Name, mSec.Id);
                // Children take the parent's Cat as tag, which the second-level click uses to
                // choose between distance and area id.
                mDataStruct.tag = mSelected.Cat;
                mAreaMenuDataLstSec.add(mDataStruct);
            }
        }
        mAreaMenuAdapterSec.notifyDataSetChanged();
    }

    // 注销广播
    @Override
    public void onFinish() {
        // Drops the receiver registered in onResume before the base class finishes.
        AppContext.unregisterLocalReceiver(broadCastReceiver);
        super.onFinish();
    }

    /**
     * 初始化广播监听
     */
    private  BroadcastReceiver broadCastReceiver = null;
    /**
     * Called from each onResume; a receiver from an earlier call is unregistered first, so one
     * stays registered. It listens for the collect and city-change actions.
     */
    private void initBroadcastListener() {
        try {
            LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
            if (broadCastReceiver != null)
                mBroadcastManager.unregisterReceiver(broadCastReceiver);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppConfig.CollectBoradAction);
            intentFilter.addAction(AppConfig.ChangeCityBoradAction);
            broadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(AppConfig.CollectBoradAction)) {
                        // A collect broadcast reloads page 1 only when its value extra is "shop".
                        if ("shop".equals(intent.getStringExtra("value"))) {
                            loadActivesList();
                        }
                    }else if (intent.getAction().equals(AppConfig.ChangeCityBoradAction)) {
                        //重置
                        mSelectedCatId = "";
                        // The city changed, so each category and area choice is cleared and the
                        // cached nodes dropped before initView rebuilds the menus and reloads; the
                        // type and status ids are not reset here.
                        mSelectedCatModel = null;
                        mSelectedCatModelFirst = null;
                        mCatModelParent = null;
                        mSelectedCatName = "全部分类";
                        mSelectedAreaId = "";
                        mSelectedDistance = "";
                        //重新初始化页面
                        initView();
                    }
                }
            };
            mBroadcastManager.registerReceiver(broadCastReceiver, intentFilter);
        } catch (Exception e) {
            // A failure while registering is shown as a toast with the exception text.
            showToast(e.toString());
        }
    }

    /**
     * 获取广告
     */
    @Background
    public void getAdvActiveAsync() {
        // Returns early when the fragment is detached or no city is stored; a failed request is
        // logged and the callback is not called.
        if (!isAdded())
            return;
        String cityId = PreferenceUtils.getCurrCityId(mAppContext);
        if (StringUtils.isNullOrEmpty(cityId))
            return;
        try {
            List<ShopAdModel> advList = AdvertSvc.GetAdvActive(mAppContext, cityId);
            getAdvActiveCallback(advList);
        } catch (Exception e) {
            Log.e("FragmentAdvActive", e);
        }
    }

    /**
     * 获取广告回调
     *
     * @param advList
     */
    @UiThread
    void getAdvActiveCallback(List<ShopAdModel> advList) {
        // Dismisses the progress dialog and replaces listModules with the received ads; a null
        // list leaves it empty.
        dismissProgressDialog();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.format(new Date(System.currentTimeMillis()));// 当前时间
        listModules.clear();
        if (advList != null)
            listModules.addAll(advList);
    }

    @Override
    public void onFailed(int taskId, int errorCode, String errorMsg) {
        super.onFailed(taskId, errorCode, errorMsg);
    }

    @Override
    public void onRefresh() {
        // The ShareListView refresh callback starts the ad request, not the activity list reload.
        getAdvActiveAsync();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume and is undone in onFinish; page start here pairs
        // with page end in onPause for the analytics agent.
        initBroadcastListener();
        MobclickAgent.onPageStart("活动列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("活动列表");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
