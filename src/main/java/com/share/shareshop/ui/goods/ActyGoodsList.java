/*
 * Shows a paged list of shops and their goods that the user narrows with four drop-down menus
 * (category tree, area or distance, sort order, filter panel), along with the current location and
 * a cart badge. onCreate runs the setup in order: initLsn creates the listener objects, initView
 * binds views and attaches those listeners, initHandle creates the main-thread handlers, and
 * initData reads the launch bundle and starts the loads. Each network call runs on its own Thread
 * and posts a Message with what=1 to a Handler. The goods and cart-count replies carry a sequence
 * number in arg1, so a reply from an older request is dropped. The menu listeners write the shared
 * selection fields (mSelected*, mLng/mLat) and call loadGoods. loadGoods resets to page 1, and the
 * background thread sends those fields to GoodsSvc.GetList.
 */
package com.share.shareshop.ui.goods;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotor.tools.util.StringUtils;
import com.velrotor.tools.view.CustomExpandableListView;
import com.baidu.location.BDLocation;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.adapter.ShopItemAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.BMapLoactionManager;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.BizDetailModel;
import com.share.shareshop.adh.model.GoodListMenuModel;
import com.share.shareshop.adh.model.ShopCategoryTreeModel;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.model.ShopItemModel;
import com.share.shareshop.adh.model.ShopItemPagedListModel;
import com.share.shareshop.adh.model.SysBusinessCircleModel;
import com.share.shareshop.adh.services.GoodsSvc;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpter.NormalLeafMenuAdapter;
import com.share.shareshop.adpter.NormalMenuAdapter;
import com.share.shareshop.model.KindMenuDataStruct;
import com.share.shareshop.modelx.Filter;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.search.ActySearch;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.FilterMenu;
import com.share.shareshop.view.ShopCarView;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/*
 * 商品列表
 */
public class ActyGoodsList extends ADHBaseActivity {

    // 购物车数量事件
    static final String FRAGGOODSLIST_CART_TOTALNUM_STRING = "cartNum";
    // 购物车数量handler
    static final int FRAGGOODSLIST_CART_TOTALNUM_int = 11223;
    // 定位无效时的经纬度值
    private final static double mdefault = Double.MIN_VALUE;
    // 城市Id
    private String mCityId = "";
    // 搜索关键字
    private String mKeyWord = "";
    // 友盟统计名称
    private String statisticalName = "商品列表";
    /**
     * Holds the exact name passed to onPageStart in onResume, so that onPause ends that same page
     * even if statisticalName has changed since (the filter OK button changes it).
     */
    private String mStartedPageName;

    /**
     * Replaced with a new instance on every onResume after the previous one is unregistered, and
     * unregistered again in onDestroy.
     */
    private BroadcastReceiver broadCastReceiver;

    private Handler mHandlerLoadCartNum;
    private Thread mTrdLoadCartNum;
    /**
     * Incremented for each cart-count request and copied into the reply's arg1. The handler
     * applies only the reply whose arg1 equals the current value. For example, if requests 1 and 2
     * are both in flight, a late reply from 1 is ignored once 2 has started.
     */
    private int mCartNumSeq;

    /**
     * The call order matters: initView attaches listener fields that initLsn must already have
     * filled, and initData starts threads that post to the handlers built by initHandle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_goods_list);
        initLsn();
        initView();
        initHandle();
        initData();
    }

    /**
     * Binds every view this screen uses and attaches the listeners created in initLsn. The
     * back-to-top button starts hidden and is shown later by mLsnTopVisible.
     */
    private void initView() {
        mTvMenuLeft = (TextView) findViewById(R.id.frg_goods_list_tv_left_menu);
        mIvMenuLeft = (ImageView) findViewById(R.id.frg_goods_list_iv_left_menu_arrow);
        mTvMenuCenter = (TextView) findViewById(R.id.frg_goods_list_tv_center_menu);
        mIvMenuCenter = (ImageView) findViewById(R.id.frg_goods_list_iv_center_menu_arrow);
        mTvMenuRight = (TextView) findViewById(R.id.frg_goods_list_tv_right_menu);
        mIvMenuRight = (ImageView) findViewById(R.id.frg_goods_list_iv_right_menu_arrow);
        mTvMenuFilter = (TextView) findViewById(R.id.frg_goods_list_tv_filter);
        mIvMenuFilter = (ImageView) findViewById(R.id.frg_goods_list_iv_filter_arrow);

        mLltMenuLeft = (LinearLayout) findViewById(R.id.frg_goods_list_llt_left_menu);
        mLltMenuLeft.setOnClickListener(mLsnMenuLeft);
        mLltMenuCenter = (LinearLayout) findViewById(R.id.frg_goods_list_llt_center_menu);
        mLltMenuCenter.setOnClickListener(mLsnMenuCenter);
        mLltMenuRight = (LinearLayout) findViewById(R.id.frg_goods_list_llt_right_menu);
        mLltMenuRight.setOnClickListener(mLsnMenuRight);
        mLltMenuFilter = (LinearLayout) findViewById(R.id.frg_goods_list_llt_filter_menu);
        mLltMenuFilter.setOnClickListener(mLsnMenuFilter);
        mCart = (ShopCarView) findViewById(R.id.frg_goods_list_shop_car_view);

        mBtnTop = (ImageButton) findViewById(R.id.frg_goods_list_btn_top);
        mBtnTop.setOnClickListener(mLsnTop);
        mBtnTop.setVisibility(View.GONE);
        mElvGoods = (CustomExpandableListView) findViewById(R.id.frg_goods_list_elv_goods);
        mNodata = (LinearLayout) findViewById(R.id.layout_ll_nodata);
        mNodata.setOnClickListener(mLsnNotData);
        mViewMaskSort = findViewById(R.id.frg_goods_list_view_mask_sort);

        mLltFilter = (LinearLayout) findViewById(R.id.frg_goods_list_llt_filter);
        mTvPrice = (TextView) findViewById(R.id.frg_goods_list_tv_price);
        mTvTejia = (TextView) findViewById(R.id.frg_goods_list_tv_tejia);
        mTvTuijian = (TextView) findViewById(R.id.frg_goods_list_tv_tuijian);
        mTvActivity = (TextView) findViewById(R.id.frg_goods_list_tv_activity);

        mBtnFilterOk = (Button) findViewById(R.id.frg_goods_list_btn_filter_ok);
        mBtnFilterOk.setOnClickListener(mLsnFilterOk);
        mBtnFilterClear = (Button) findViewById(R.id.frg_goods_list_btn_filter_clear);
        mBtnFilterClear.setOnClickListener(mLsnFilterClear);
        mLltFilterPrice = (LinearLayout) findViewById(R.id.frg_goods_list_llt_filter_price);
        mLltFilterPrice.setOnClickListener(mLsnFilterPrice);
        mLltFilterTejia = (LinearLayout) findViewById(R.id.frg_goods_list_llt_filter_tejia);
        mLltFilterTejia.setOnClickListener(mLsnFilterTejia);
        mLltFilterTuijian = (LinearLayout) findViewById(R.id.frg_goods_list_llt_filter_tuijian);
        mLltFilterTuijian.setOnClickListener(mLsnFilterTuijian);
        mLltFilterActivity = (LinearLayout) findViewById(R.id.frg_goods_list_llt_filter_activity);
        mLltFilterActivity.setOnClickListener(mLsnFilterActivity);

        mLltSort = (LinearLayout) findViewById(R.id.frg_goods_list_llt_sort);
        mLvSort = (ListView) findViewById(R.id.frg_goods_list_lv_sort);
        mLltCat = (LinearLayout) findViewById(R.id.frg_goods_list_llt_cat);
        mLvCatFirst = (android.widget.ListView) findViewById(R.id.frg_goods_list_lv_cat_first);
        mLvCatSec = (android.widget.ListView) findViewById(R.id.frg_goods_list_lv_cat_sec);
        mLltArea = (LinearLayout) findViewById(R.id.frg_goods_list_llt_area);
        mLvAreaFirst = (android.widget.ListView) findViewById(R.id.frg_goods_list_lv_area_first);
        mLvAreaSec = (android.widget.ListView) findViewById(R.id.frg_goods_list_lv_area_sec);

        mTxtCurrAddr = (TextView) findViewById(R.id.frg_goods_txt_addr);
        mBtnRefreshLoc = (ImageButton) findViewById(R.id.frg_goods_btn_refresh);
        mBtnRefreshLoc.setOnClickListener(mLsnRefreshLoc);
        mRltLocLayout = (RelativeLayout) findViewById(R.id.frg_goods_llt_location);
        mRltLocLayout.setOnClickListener(mLsnLocLayout);
    }

    /**
     * Builds every listener as an anonymous object stored in a field. The listeners read other
     * fields only when they fire, so the views and lists they touch may be bound afterwards.
     */
    private void initLsn() {
        mLsnRefreshLoc = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the refresh button and the whole location bar restart location. The fix
                // comes back through mLsnLocation into setLocation, which replaces the placeholder
                // text.
                doRefreshLocation();
            }
        };
        mLsnLocLayout = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRefreshLocation();
            }
        };
        mLsnMenuLeft = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Menu indices 0 to 3 match the order of menuArrayIv, menuArrayLlt and
                // menuArrayTvTitle built in initData: category, area, sort, filter.
                setMenuClick(0);
            }
        };
        mLsnMenuCenter = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMenuClick(1);
            }
        };
        mLsnMenuRight = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMenuClick(2);
            }
        };
        mLsnMenuFilter = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMenuClick(3);
            }
        };
        mLsnFilterOk = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new name is recorded only when onResume next runs, because mStartedPageName
                // captures it there.
                statisticalName = "商品列表-筛选条件";
                loadGoods();
                // The filter panel is open while OK can be pressed, so toggling index 3 here
                // closes it after the reload has started.
                setMenuClick(3);
            }
        };
        mLsnFilterClear = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets all four filter keys and labels to the shared allFilter option. Only the
                // selection state changes here; the goods are reloaded when OK is pressed.
                mSelectedPrice = allFilter.key;
                mTvPrice.setText(allFilter.name);
                mSelectedTejia = allFilter.key;
                mTvTejia.setText(allFilter.name);
                mSelectedTuijian = allFilter.key;
                mTvTuijian.setText(allFilter.name);
                mSelectedActivity = allFilter.key;
                mTvActivity.setText(allFilter.name);
            }
        };
        mLsnFilterPrice = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the option list anchored at the label. The chosen Filter comes back
                // through mLsnPriceSelect, which initFilterPrice registers on this FilterMenu; the
                // other three filters follow the same pattern.
                mFilterPrice.show(mTvPrice, mFilterLstPrice);
            }
        };
        mLsnFilterTejia = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFilterTejia.show(mTvTejia, mFilterLstTejia);
            }
        };
        mLsnFilterTuijian = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFilterTuijian.show(mTvTuijian, mFilterLstTuijian);
            }
        };
        mLsnFilterActivity = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFilterActivity.show(mTvActivity, mFilterLstActivity);
            }
        };
        mLsnTop = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mElvGoods.smoothScrollToPositionFromTop(1, 0);
            }
        };
        mLsnTopVisible = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is an integer value that ShopItemAdapter places on the view it passes
                // here. A value of 3 or more shows the back-to-top button; for example, a tag of
                // "3" shows it and "2" hides it.
                if (Integer.parseInt(v.getTag().toString()) > 2) {
                    mBtnTop.setVisibility(View.VISIBLE);
                } else {
                    mBtnTop.setVisibility(View.GONE);
                }
            }
        };
        mLsnTitleClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the search screen with an empty bundle; the keyword for a search result
                // list arrives later through initData's launch bundle.
                Bundle bundle = new Bundle();
                Intent mIntent = new Intent(ActyGoodsList.this, ActySearch.class);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        };
        mLsnLvCatFirst = new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks only the clicked row and remembers it, so the first column always has
                // exactly one checked row after a click.
                KindMenuDataStruct mSelected = null;
                for (int i = 0; i < mCatMenuDataLstFirst.size(); i++) {
                    if (i == position) {
                        mCatMenuDataLstFirst.get(i).isChecked = true;
                        mSelected = mCatMenuDataLstFirst.get(i);
                    } else {
                        mCatMenuDataLstFirst.get(i).isChecked = false;
                    }
                }
                // A return row stands for the parent category. Selecting it makes the parent the
                // selection, and clearing both models forces setCatTree to find the parent again
                // and rebuild both columns around it.
                if (mSelected.isReturn) {
                    mSelectedCatId = mSelected.id;
                    mSelectedCatModel = null;
                    mCatModelParent = null;
                    setCatTree();
                } else {
                    ShopCategoryTreeModel model;
                    // When row 0 is a return row, every category row is shifted down by one
                    // relative to mLstCatTreeFirst. For example, position 3 maps to
                    // mLstCatTreeFirst.get(2).
                    if (mCatMenuDataLstFirst.get(0).isReturn) {
                        model = mLstCatTreeFirst.get(position - 1);
                    } else {
                        model = mLstCatTreeFirst.get(position);
                    }
                    mSelectedCatId = model.Id;
                    GetCatSecData(model);
                    mCatMenuAdapterFirst.notifyDataSetChanged();
                    // A category without children has nothing to pick in the second column, so the
                    // list reloads right away and the menu closes. Otherwise the user still
                    // chooses in the second column.
                    if (model.Children == null || model.Children.size() == 0) {
                        loadGoods();
                        setMenuClick(0);
                        mTvMenuLeft.setText(model.Name);
                    }
                }

            }
        };
        mLsnLvCatSec = new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows in the second column are either the leading "全部" row, which carries the
                // first-column node's id, or one row per child. Picking "全部" therefore filters by
                // the parent category.
                for (int i = 0; i < mCatMenuDataLstSec.size(); i++) {
                    if (i == position) {
                        mCatMenuDataLstSec.get(i).isChecked = true;
                    } else {
                        mCatMenuDataLstSec.get(i).isChecked = false;
                    }
                }
                KindMenuDataStruct model = mCatMenuDataLstSec.get(position);
                mCatMenuAdapterSec.setSelectionStr(model.name);
                mSelectedCatId = model.id;
                mSelectedCatModel = null;
                // Clearing mSelectedCatModel makes setCatTree find the newly chosen id in the tree
                // and rebuild the first column around it. The title uses the row's info text
                // rather than its name.
                setCatTree();
                mTvMenuLeft.setText(model.info);
                loadGoods();
                setMenuClick(0);
            }
        };
        mLsnLvAreaFirst = new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < mAreaMenuDataLstFirst.size(); i++) {
                    if (i == position) {
                        mAreaMenuDataLstFirst.get(i).isChecked = true;
                    } else {
                        mAreaMenuDataLstFirst.get(i).isChecked = false;
                    }
                }
                // Rows in the first area column map one to one onto mLstAreaTree, because initArea
                // adds no extra rows. Choosing an area clears any distance selection.
                SysBusinessCircleModel model = mLstAreaTree.get(position);
                mSelectedAreaId = model.Id;
                mSelectedDistance = "";
                mAreaMenuAdapterFirst.notifyDataSetChanged();
                GetAreaSecData(model);
                // A node with at most one child offers no real second-level choice, so the list
                // reloads at once and the menu closes.
                if (model.Children == null || model.Children.size() <= 1) {
                    loadGoods();
                    mTvMenuCenter.setText(model.Name);
                    setMenuClick(1);
                }
            }
        };
        mLsnLvAreaSec = new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mAreaMenuDataLstSec.size(); i++) {
                    if (i == position) {
                        mAreaMenuDataLstSec.get(i).isChecked = true;
                    } else {
                        mAreaMenuDataLstSec.get(i).isChecked = false;
                    }
                }
                KindMenuDataStruct model = mAreaMenuDataLstSec.get(position);
                mAreaMenuAdapterSec.setSelectionStr(model.name);
                mTvMenuCenter.setText(model.info);
                // The tag comes from the child's Cat in GetAreaSecData. A tag of "1" marks the
                // row's id as a distance value; any other tag marks it as an area id. The
                // listeners keep at most one of mSelectedDistance and mSelectedAreaId non-empty.
                if (model.tag.equalsIgnoreCase("1")) {
                    mSelectedDistance = model.id;
                    mSelectedAreaId = "";
                } else {
                    mSelectedAreaId = model.id;
                    mSelectedDistance = "";
                }
                loadGoods();
                setMenuClick(1);
            }
        };
        mLsnLvSort = new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the clicked sort row. Its id (one of the keys set in loadSortData) becomes
                // the sort key for the reload from page 1.
                for (int i = 0; i < mSortMenudataLst.size(); i++) {
                    if (i == position) {
                        mSortMenudataLst.get(i).isChecked = true;
                    } else {
                        mSortMenudataLst.get(i).isChecked = false;
                    }
                }
                KindMenuDataStruct model = mSortMenudataLst.get(position);
                mSelectedSortId = model.id;
                mTvMenuRight.setText(model.name);
                mSortMenuAdapter.notifyDataSetChanged();
                loadGoods();
                setMenuClick(2);
            }
        };

        mLsnPriceSelect = new FilterMenu.OnClickListener() {

            @Override
            public void onClick(View showView, Filter filter) {
                // Each of the four select listeners stores the chosen option's key for the next
                // goods request and shows its name on the label. Nothing reloads until OK is
                // pressed.
                mSelectedPrice = filter.key;
                mTvPrice.setText(filter.name);
            }
        };
        mLsnTejiaSelect = new FilterMenu.OnClickListener() {

            @Override
            public void onClick(View showView, Filter filter) {
                mSelectedTejia = filter.key;
                mTvTejia.setText(filter.name);
            }
        };
        mLsnTuijianSelect = new FilterMenu.OnClickListener() {

            @Override
            public void onClick(View showView, Filter filter) {
                mSelectedTuijian = filter.key;
                mTvTuijian.setText(filter.name);
            }
        };
        mLsnActivitySelect = new FilterMenu.OnClickListener() {

            @Override
            public void onClick(View showView, Filter filter) {
                mSelectedActivity = filter.key;
                mTvActivity.setText(filter.name);
            }
        };

        mLsnLocation = new BMapLoactionManager.OnReceiveLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // Called by the shared location manager whenever a fix arrives, including fixes
                // requested by doRefreshLocation.
                setLocation(location);
            }
        };

        mLsnShopClick = new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Returning true marks the group click as handled, so ExpandableListView does not
                // toggle the group. Tapping a shop opens its detail screen instead.
                ShopItemModel model = (ShopItemModel) mAdapter.getGroup(groupPosition);
                ActyJump.startStoreDetail(mActivity, model.Id);
                return true;
            }
        };

        mLsnShopChildClick = new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // The child-click listener and the goods button listener both open the product
                // detail for the goods model that the adapter provides.
                ShopGoodsListItemModel good = (ShopGoodsListItemModel) mAdapter.getChild(groupPosition,
                        childPosition);
                ActyJump.startProDetail(mActivity, good.Id);
                return true;
            }
        };
        mLsnGoodsClick = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopGoodsListItemModel good = (ShopGoodsListItemModel) v.getTag();
                ActyJump.startProDetail(mActivity, good.Id);
            }
        };
        mLsnAddCart = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ActyGoodsList.this, "click_productlist_quickshoppingcar");
                // The tag is the goods model that ShopItemAdapter attaches to the add-to-cart
                // view.
                ShopGoodsListItemModel entity = (ShopGoodsListItemModel) v.getTag();
                addCar(entity);
            }
        };
        mLsnShopGoods = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the shop Id is copied into a fresh BizDetailModel before it is passed to
                // ActyJump.startShopOrder.
                ShopItemModel shop = (ShopItemModel) v.getTag();
                if (shop != null) {
                    BizDetailModel biz = new BizDetailModel();
                    biz.Id = shop.Id;
                    ActyJump.startShopOrder(mActivity, biz, -1,false);
                }
            }
        };

        mLsnScrollView = new CustomExpandableListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through loadGoods, so it always restarts from page 1.
                loadGoods();
            }
        };

        mLsnLoadMore = new CustomExpandableListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page is advanced before the check. For example, with mPageCount 3 and
                // mPageIndex 3 the value becomes 4, which is past the last page, so loading ends
                // and the list shows its no-more-data state.
                mPageIndex++;
                if (mPageIndex > mPageCount) {
                    mElvGoods.onRefreshComplete();
                    mElvGoods.onLoadMoreComplete();
                    mElvGoods.onLoadNoData();
                } else {
                    loadGoodsAsync();
                }
            }

        };

        mLsnNotData = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the no-data view retries the query from page 1 with the current
                // selections.
                loadGoods();
            }
        };
    }

    private void doRefreshLocation() {
        // Placeholder text until setLocation writes the address or an error message.
        mTxtCurrAddr.setText("定位中...");
        mLocManager.startLocation();
    }

    private void initData() {
        // Requires an Intent extra named "bundle". The keyword, category id and category name are
        // read from it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mKeyWord = bundle.getString("keyWord");
        mSelectedCatId = bundle.getString("id");
        mSelectedCatName = bundle.getString("name");

        // A non-empty keyword turns the title bar into a "current search" label. Without one, the
        // search box is shown and opens ActySearch.
        if (!StringUtil.isNullOrEmpty(mKeyWord)) {
            mNavBar.mTvTitle.setText("当前搜索：" + mKeyWord);
            mNavBar.mTvSearch.setVisibility(View.GONE);
            mNavBar.mTvTitle.setVisibility(View.VISIBLE);
            statisticalName = "商品搜索";
        } else {
            mNavBar.mTvTitle.setVisibility(View.GONE);
            mNavBar.mTvSearch.setVisibility(View.VISIBLE);
            mNavBar.mTvSearch.setOnClickListener(mLsnTitleClick);
        }
        mTvMenuLeft.setText(mSelectedCatName);
        // The city id is read before loadMenuAsyc and the first goods request, because both send
        // it.
        mCityId = PreferenceUtils.getCurrCityId(mAppContext);
        mTvMenuCenter.setText("附近");
        // The mask covers the screen behind an open menu; tapping it calls setMenuClick(-1), which
        // closes every menu.
        mViewMaskSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setMenuClick(-1);
            }
        });
        // These arrays are indexed by menu index, matching menuArrayIvIdNormal/Hover and the
        // indices passed to setMenuClick.
        menuArrayIv = new ImageView[]{mIvMenuLeft, mIvMenuCenter, mIvMenuRight, mIvMenuFilter};
        menuArrayLlt = new LinearLayout[]{mLltCat, mLltArea, mLltSort, mLltFilter};
        menuArrayTvTitle = new TextView[]{mTvMenuLeft, mTvMenuCenter, mTvMenuRight, mTvMenuFilter};

        // mRefresh is still false here. setCatTree may later set it and request the menu a second
        // time.
        loadMenuAsyc();

        // The cart count is fetched only for a logged-in user.
        if (ShareCookie.isLoginAuth()) {
            loadCartNumberAsync();
        }
        // Sort, filter and location setup come before initGoods, so the first goods request
        // already carries the default sort key and any coordinates the location manager already
        // holds.
        loadSortData();
        loadFilterData();
        loadBaiduMap();
        initGoods();
        statisticalName = "商品列表";
    }

    private void initHandle() {
        // Runs on the main thread. A reply is applied only if it belongs to the latest cart
        // request and its Code is 0.
        mHandlerLoadCartNum = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.arg1 == mCartNumSeq) {
                    @SuppressWarnings("unchecked")
                    APIResult<Integer> result = (APIResult<Integer>) msg.obj;
                    if (result.Code == 0) {
                        setCartNum(result.Data);
                    }
                }
            }
        };

        mHandlerLoadMenu = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // A failed menu reply only shows the server message. A successful one stores both
                // trees, then builds the area menus and the category menus.
                if (msg.what == 1) {
                    @SuppressWarnings("unchecked")
                    APIResult<GoodListMenuModel> result = (APIResult<GoodListMenuModel>) msg.obj;
                    if (result.Code != 0) {
                        showToast(result.Msg);
                    } else {
                        GoodListMenuModel model = result.Data;
                        mLstCatTree = model.CatModels;
                        mLstAreaTree = model.CircleModels;
                        initArea();
                        initCat();
                    }
                }
            }
        };
        mHandlerLoadGoods = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Replies from any goods request other than the latest are dropped, so a slow
                // reply for old filters cannot overwrite a newer list.
                if (msg.what == 1 && msg.arg1 == mGoodsRequestId) {
                    @SuppressWarnings("unchecked")
                    APIResult<ShopItemPagedListModel> result = (APIResult<ShopItemPagedListModel>) msg.obj;

                    dismissProgressDialog();
                    // A missing or empty first page swaps the list for the no-data view; a missing
                    // later page keeps the shops already loaded.
                    if (result.Data == null || result.Data.List == null || result.Data.List.size() <= 0) {
                        mElvGoods.onRefreshComplete();
                        mElvGoods.onLoadMoreComplete();
                        // For example, if page 2 comes back empty while page-1 shops are shown,
                        // mPageIndex goes back to 1 so that the next load-more asks for page 2
                        // again.
                        if (mPageIndex > 1 && !mShopItemList.isEmpty()) {
                            mPageIndex--;
                        } else {
                            mElvGoods.setVisibility(View.GONE);
                            mNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mElvGoods.setVisibility(View.VISIBLE);
                        mNodata.setVisibility(View.GONE);
                        ShopItemPagedListModel model = result.Data;
                        // The server's page count and current page replace the local values; page
                        // 1 means a new query, so the old shops are discarded before appending.
                        mPageCount = model.TotalPageCount;
                        mPageIndex = model.CurrentPageIndex;
                        if (mPageIndex == 1) {
                            mShopItemList.clear();
                        }
                        mShopItemList.addAll(result.Data.List);
                        mAdapter.notifyDataSetChanged();
                        // After a new first page, every group is collapsed, so the shops start
                        // collapsed.
                        if (mPageIndex == 1) {
                            for (int i = 0; i < mShopItemList.size(); i++) {
                                mElvGoods.collapseGroup(i);
                            }
                        }
                        mElvGoods.onLoadMoreComplete();
                        mElvGoods.onRefreshComplete();
                        // When the page just loaded is the last one, the list shows its
                        // no-more-data state. For example, a TotalPageCount of 1 triggers this on
                        // the first page.
                        if (mPageIndex == mPageCount) {
                            mElvGoods.onLoadNoData();
                        }
                    }
                }
            }
        };
        mHandlerAddToCart = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Every add-to-cart reply closes the progress dialog and shows the server message.
                // On Code 0, the main screen's cart fragment, its cart badge count and this
                // screen's cart view are all refreshed.
                if (msg.what == 1) {
                    @SuppressWarnings("unchecked")
                    APIResult<Integer> result = (APIResult<Integer>) msg.obj;
                    dismissProgressDialog();
                    showToast(result.Msg);
                    if (result.Code == 0) {
                        ActyMain.getInstance().getShopCartFrag().refreshView();
                        ActyMain.getInstance().showCartNumberAsync();
                        mCart.RefreshView();
                    }
                }
            }
        };

    }

    /*
     * 获取购物车数量
     */
    private void loadCartNumberAsync() {
        // interrupt only sets the old thread's interrupt flag, so the old thread may still post a
        // reply; the sequence number captured in seq lets the handler discard it.
        try {
            if (mTrdLoadCartNum != null) {
                mTrdLoadCartNum.interrupt();
                mTrdLoadCartNum = null;
            }
            final int seq = ++mCartNumSeq;
            mTrdLoadCartNum = new Thread() {
                @Override
                public void run() {
                    APIResult<Integer> result = ShopCartSvc.GetCartNumber(mAppContext);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result;
                    msg.arg1 = seq;
                    mHandlerLoadCartNum.sendMessage(msg);
                }
            };
            mTrdLoadCartNum.start();
        } catch (Exception e) {
            showToast(mAppContext, "获取购物车失败！");
        }
    }

    /********************************* 顶部菜单 *******************************/
    private LinearLayout mLltMenuLeft;
    private LinearLayout mLltMenuCenter;
    private LinearLayout mLltMenuRight;
    private LinearLayout mLltMenuFilter;

    private TextView mTvMenuLeft;
    private ImageView mIvMenuLeft;
    private TextView mTvMenuCenter;
    private ImageView mIvMenuCenter;
    private TextView mTvMenuRight;
    private ImageView mIvMenuRight;
    private TextView mTvMenuFilter;
    private ImageView mIvMenuFilter;

    /**
     * Open or closed state of the four drop-down menus. setMenuClick leaves at most one of them
     * true.
     */
    private boolean[] menuArraySelect = new boolean[4];
    private ImageView[] menuArrayIv = null;
    private LinearLayout[] menuArrayLlt = null;
    private TextView[] menuArrayTvTitle = null;
    /**
     * Arrow icons per menu index for the closed state; the hover array below holds the open-state
     * icons. Index 3, the filter, uses its own pair of icons.
     */
    private static int[] menuArrayIvIdNormal = {R.drawable.kind_top_arrow_img, R.drawable.kind_top_arrow_img, R.drawable.kind_top_arrow_img,
            R.drawable.screen};
    private static int[] menuArrayIvIdHover = {R.drawable.kind_down_arrow_img, R.drawable.kind_down_arrow_img, R.drawable.kind_down_arrow_img,
            R.drawable.screen_hover};

    /******************************** 购物车 *********************************/
    private ShopCarView mCart;
    /******************************** 商品列表 *******************************/
    private CustomExpandableListView mElvGoods;
    /**
     * Filled by the goods handler: page 1 replaces the contents and later pages append.
     */
    private ArrayList<ShopItemModel> mShopItemList;
    private LinearLayout mNodata;
    private ImageButton mBtnTop;
    private ShopItemAdapter mAdapter;

    /******************************* 菜单View *********************************/
    private View mViewMaskSort;
    /******************************* 分类 *********************************/
    private LinearLayout mLltCat;
    private ListView mLvCatFirst;
    private ListView mLvCatSec;
    /**
     * The tree node whose Id matches mSelectedCatId. A null value makes setSelectedCatModel search
     * the tree again on the next setCatTree.
     */
    private ShopCategoryTreeModel mSelectedCatModel = null;
    /**
     * The node checked in the first category column. Its children fill the second column.
     */
    private ShopCategoryTreeModel mSelectedCatModelFirst = null;
    /**
     * When not null, shown as a return row at the top of the first column. Selecting that row
     * moves one level up the tree.
     */
    private ShopCategoryTreeModel mCatModelParent = null;
    private ArrayList<ShopCategoryTreeModel> mLstCatTree;
    /**
     * The sibling list currently shown in the first category column. It is set by
     * setSiblingCatTrees or setParentCatTrees.
     */
    private ArrayList<ShopCategoryTreeModel> mLstCatTreeFirst = null;
    private ArrayList<KindMenuDataStruct> mCatMenuDataLstFirst;
    private ArrayList<KindMenuDataStruct> mCatMenuDataLstSec;
    private NormalMenuAdapter mCatMenuAdapterFirst;
    private NormalLeafMenuAdapter mCatMenuAdapterSec;
    private String mSelectedCatId;
    private String mSelectedCatName;

    /********************************* 排序 *****************************/
    private LinearLayout mLltSort;
    private ListView mLvSort;
    private ArrayList<KindMenuDataStruct> mSortMenudataLst;
    private NormalMenuAdapter mSortMenuAdapter;
    private String mSelectedSortId = "";

    /********************************** 筛选 ***************************/
    private LinearLayout mLltFilter;
    private TextView mTvPrice;
    private TextView mTvTejia;
    private TextView mTvTuijian;
    private TextView mTvActivity;
    private Button mBtnFilterOk;
    private Button mBtnFilterClear;

    private LinearLayout mLltFilterPrice;
    private LinearLayout mLltFilterTejia;
    private LinearLayout mLltFilterTuijian;
    private LinearLayout mLltFilterActivity;

    private FilterMenu mFilterPrice;
    private FilterMenu mFilterTejia;
    private FilterMenu mFilterTuijian;
    private FilterMenu mFilterActivity;

    private ArrayList<Filter> mFilterLstPrice;
    private ArrayList<Filter> mFilterLstTejia;
    private ArrayList<Filter> mFilterLstTuijian;
    private ArrayList<Filter> mFilterLstActivity;
    /**
     * One shared "全部" option placed first in all four filter lists and used by the Clear button.
     */
    private Filter allFilter = new Filter("全部", "");
    /**
     * The four filter keys stay null until an option is chosen or Clear is pressed. They are sent
     * to GoodsSvc.GetList as they are.
     */
    private String mSelectedPrice = null;
    private String mSelectedTejia = null;
    private String mSelectedTuijian = null;
    private String mSelectedActivity = null;

    /*********************************** 区域 ****************************/

    private LinearLayout mLltArea;
    private ListView mLvAreaFirst;
    private ListView mLvAreaSec;
    private ArrayList<KindMenuDataStruct> mAreaMenuDataLstFirst;
    private ArrayList<KindMenuDataStruct> mAreaMenuDataLstSec;
    private NormalMenuAdapter mAreaMenuAdapterFirst;
    private NormalLeafMenuAdapter mAreaMenuAdapterSec;
    private ArrayList<SysBusinessCircleModel> mLstAreaTree;
    private String mSelectedAreaId;
    private String mSelectedDistance;
    private BMapLoactionManager mLocManager = null;
    /**
     * Coordinates sent with each goods request. They keep their previous value (0.0 at start)
     * whenever a fix reports Double.MIN_VALUE.
     */
    private double mLng = 0.0;
    private double mLat = 0.0;

    /****************************** 百度定位 ***********************************/
    private TextView mTxtCurrAddr;
    private ImageButton mBtnRefreshLoc;
    private RelativeLayout mRltLocLayout;

    /************************* Handler ***********************************/
    private Handler mHandlerLoadMenu;
    private Handler mHandlerLoadGoods;
    private Handler mHandlerAddToCart;

    /************************* thread ***********************************/

    private Thread mTrdLoadMenu;
    private Thread mTrdLoadGoods;
    private Thread mTrdAddToCart;

    /***********************************************************************/

    private void initArea() {
        // The second-column list is created before the loop because GetAreaSecData clears and
        // refills it for row 0. Row 0 of the first column starts checked.
        mAreaMenuDataLstFirst = new ArrayList<KindMenuDataStruct>();
        mAreaMenuAdapterFirst = new NormalMenuAdapter(mActivity, mAreaMenuDataLstFirst);
        mLvAreaFirst.setAdapter(mAreaMenuAdapterFirst);
        mLvAreaFirst.setOnItemClickListener(mLsnLvAreaFirst);
        mAreaMenuDataLstSec = new ArrayList<KindMenuDataStruct>();
        mAreaMenuAdapterSec = new NormalLeafMenuAdapter(mActivity, mAreaMenuDataLstSec);
        mLvAreaSec.setAdapter(mAreaMenuAdapterSec);
        mLvAreaSec.setOnItemClickListener(mLsnLvAreaSec);
        for (int i = 0; i < mLstAreaTree.size(); i++) {
            SysBusinessCircleModel model = mLstAreaTree.get(i);
            KindMenuDataStruct item = new KindMenuDataStruct(model.Name, model.Name, model.Id);
            item.isChecked = (i == 0);
            mAreaMenuDataLstFirst.add(item);
            if (i == 0) {
                GetAreaSecData(model);
            }
        }
        mAreaMenuAdapterFirst.notifyDataSetChanged();
    }

    private void initCat() {
        // Both row lists and adapters must exist before setCatTree, which fills them and calls
        // GetCatSecData.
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
     * Finds the selected node, then picks what the first column shows. For a leaf whose parent is
     * not a root (ParentId not "0"), it shows the parent's siblings with the parent checked.
     * Otherwise it shows the selected node's siblings with that node checked. For example, in A →
     * B → C with C a leaf, selecting C shows A's children with B checked and A as the return row.
     */
    private void setCatTree() {
        setSelectedCatModel(mLstCatTree);
        if (mSelectedCatModel != null) {
            if (!mSelectedCatModel.HasChild && !mSelectedCatModel.ParentId.equals("0")) {
                setParentCatTrees(null, mLstCatTree);
            } else {
                setSiblingCatTrees(mLstCatTree);
            }
            // The first-column rows are rebuilt on each call. The optional return row is added
            // first, which is why mLsnLvCatFirst shifts positions by one when row 0 is a return
            // row.
            if (mLstCatTreeFirst == null) {
                mLstCatTreeFirst = new ArrayList<ShopCategoryTreeModel>();
            } else {
                mCatMenuDataLstFirst.clear();
            }
            if (mCatModelParent != null) {
                KindMenuDataStruct item = new KindMenuDataStruct(mCatModelParent.Name, mCatModelParent.Id);
                item.isReturn = true;
                mCatMenuDataLstFirst.add(item);
            }
            for (int i = 0; i < mLstCatTreeFirst.size(); i++) {
                ShopCategoryTreeModel model = mLstCatTreeFirst.get(i);
                KindMenuDataStruct item = new KindMenuDataStruct(model.Name, model.Id);
                // A row is checked when its id matches the checked node's id, ignoring case, or
                // when both the row's id and the selected node's id are empty.
                item.isChecked = ((StringUtil.isNullOrEmpty(model.Id) && StringUtil.isNullOrEmpty(mSelectedCatModel.Id)) || !StringUtil.isNullOrEmpty(model.Id)
                        && model.Id.equalsIgnoreCase(mSelectedCatModelFirst.Id));
                mCatMenuDataLstFirst.add(item);
            }
            mCatMenuAdapterFirst.notifyDataSetChanged();
            if (mSelectedCatModelFirst != null) {
                GetCatSecData(mSelectedCatModelFirst);
            }
        } else if (!mRefresh) {
            // The selected id is not in the current tree, so the menu is requested again once with
            // mRefresh set; the new result runs initCat and comes back here.
            mRefresh = true;
            loadMenuAsyc();
        }
    }

    // 获取分类下所有同级分类
    private void setSiblingCatTrees(ArrayList<ShopCategoryTreeModel> lstCat) {
        // Searches depth first for a list containing a node whose ParentId equals the selected
        // node's ParentId. That list becomes the first column and the selected node becomes the
        // checked one. On the way down, a node whose Id equals that ParentId is recorded as the
        // return-row parent.
        if (mSelectedCatModel != null) {
            for (ShopCategoryTreeModel caTreeModel : lstCat) {
                if (!StringUtil.isNullOrEmpty(caTreeModel.ParentId) && caTreeModel.ParentId.equalsIgnoreCase(mSelectedCatModel.ParentId)) {
                    mLstCatTreeFirst = lstCat;
                    mSelectedCatModelFirst = mSelectedCatModel;
                    return;
                } else if (!StringUtil.isNullOrEmpty(caTreeModel.Id) && caTreeModel.Id.equalsIgnoreCase(mSelectedCatModel.ParentId)) {
                    mCatModelParent = caTreeModel;
                }
                if (caTreeModel.Children != null) {
                    setSiblingCatTrees(caTreeModel.Children);
                }
            }
        }
    }

    // 获取分类下所有父级分类
    private void setParentCatTrees(ShopCategoryTreeModel parent, ArrayList<ShopCategoryTreeModel> lstCat) {
        // Searches depth first, passing down the node that owns each list. The list containing the
        // selected node's parent becomes the first column, that parent is checked, and the list's
        // owner becomes the return row (null at the top level).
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
     * Searches depth first for the node whose Id matches mSelectedCatId ignoring case, and an
     * empty id matches an empty selection. Once a match is stored, the null check at the top stops
     * any later recursive call. Callers reset mSelectedCatModel to null to force a new search.
     */
    private void setSelectedCatModel(ArrayList<ShopCategoryTreeModel> categoryTreeModels) {
        if (mSelectedCatModel == null) {
            for (ShopCategoryTreeModel categoryTreeModel : categoryTreeModels) {
                if ((StringUtil.isNullOrEmpty(categoryTreeModel.Id) && StringUtil.isNullOrEmpty(mSelectedCatId))
                        || (!StringUtil.isNullOrEmpty(categoryTreeModel.Id) && categoryTreeModel.Id.equalsIgnoreCase(mSelectedCatId))) {
                    mSelectedCatModel = categoryTreeModel;
                    return;
                } else {
                    if (categoryTreeModel.Children != null) {
                        setSelectedCatModel(categoryTreeModel.Children);
                    }
                }
            }
        }
    }

    /**
     * Fills the second column with a "全部" row carrying this node's id, checked when this node is
     * the selection, then one row per child. The row of a selected child is checked and its name
     * is passed to the adapter. Returns whether any child's id equals mSelectedCatId.
     */
    private boolean GetCatSecData(ShopCategoryTreeModel model) {
        boolean selected = false;
        mCatMenuDataLstSec.clear();
        KindMenuDataStruct allItem = new KindMenuDataStruct("全部", model.Name, model.Id);
        if (mSelectedCatModel != null
                && ((StringUtil.isNullOrEmpty(mSelectedCatModel.Id) && StringUtil.isNullOrEmpty(model.Id) || mSelectedCatModel.Id.equalsIgnoreCase(model.Id)))) {
            allItem.isChecked = true;
        }
        mCatMenuDataLstSec.add(allItem);
        if (model.Children != null) {
            for (int j = 0; j < model.Children.size(); j++) {
                ShopCategoryTreeModel child = model.Children.get(j);
                KindMenuDataStruct itemSec = new KindMenuDataStruct(child.Name, child.Name, child.Id);
                if (mSelectedCatModel != null && mSelectedCatModel.Id.equalsIgnoreCase(child.Id)) {
                    itemSec.isChecked = true;
                    mCatMenuAdapterSec.setSelectionStr(child.Name);
                }
                mCatMenuDataLstSec.add(itemSec);
                if (child.Id.equalsIgnoreCase(mSelectedCatId)) {
                    selected = true;
                }
            }
        }
        mCatMenuAdapterSec.notifyDataSetChanged();
        return selected;
    }

    /**
     * The "全部" row is always checked here. Each child row copies the child's Cat into tag, which
     * mLsnLvAreaSec reads to tell distance rows from area rows.
     */
    private void GetAreaSecData(SysBusinessCircleModel model) {
        mAreaMenuDataLstSec.clear();
        KindMenuDataStruct allItem = new KindMenuDataStruct("全部", model.Name, model.Id);
        allItem.isChecked = true;
        mAreaMenuDataLstSec.add(allItem);
        if (model.Children != null && model.Children.size() > 0) {
            for (int j = 0; j < model.Children.size(); j++) {
                SysBusinessCircleModel child = model.Children.get(j);
                KindMenuDataStruct itemSec = new KindMenuDataStruct(child.Name, child.Name, child.Id);
                itemSec.tag = child.Cat;
                mAreaMenuDataLstSec.add(itemSec);
            }
        }
        mAreaMenuAdapterSec.notifyDataSetChanged();
    }

    /**
     * Four fixed sort options. The first is checked, and its id becomes the default sort key
     * before the first goods request.
     */
    private void loadSortData() {
        mSortMenudataLst = new ArrayList<KindMenuDataStruct>();
        KindMenuDataStruct sortDefault = new KindMenuDataStruct("离我最近", "Range");
        sortDefault.isChecked = true;
        mSortMenudataLst.add(sortDefault);
        mSortMenudataLst.add(new KindMenuDataStruct("最新发布", "Time"));
        mSortMenudataLst.add(new KindMenuDataStruct("人气最高", "Hot"));
        mSortMenudataLst.add(new KindMenuDataStruct("信用评价", "Rank"));
        mSelectedSortId = mSortMenudataLst.get(0).id;
        mTvMenuRight.setText(mSortMenudataLst.get(0).name);
        mSortMenuAdapter = new NormalMenuAdapter(mActivity, mSortMenudataLst);
        mLvSort.setAdapter(mSortMenuAdapter);
        mLvSort.setOnItemClickListener(mLsnLvSort);
    }

    private void loadFilterData() {
        initFilterPrice();
        initFilterTejia();
        initFilterTuijian();
        initFilterActivity();
    }

    private void initFilterPrice() {
        mFilterPrice = new FilterMenu(mActivity);
        mFilterLstPrice = new ArrayList<Filter>();
        mFilterLstPrice.add(allFilter);
        // Price keys are written as min-max strings, and the last one is open-ended. The key of
        // the chosen option is what gets sent.
        mFilterLstPrice.add(new Filter("0-20元", "0-20"));
        mFilterLstPrice.add(new Filter("21-50元", "21-50"));
        mFilterLstPrice.add(new Filter("51-100元", "51-100"));
        mFilterLstPrice.add(new Filter("101-200元", "101-200"));
        mFilterLstPrice.add(new Filter("200元以上", "200-"));
        mFilterPrice.setOnClickListener(mLsnPriceSelect);
    }

    private void initFilterTejia() {
        mFilterTejia = new FilterMenu(mActivity);
        mFilterLstTejia = new ArrayList<Filter>();
        mFilterLstTejia.add(allFilter);
        mFilterLstTejia.add(new Filter("是", "true"));
        mFilterLstTejia.add(new Filter("否", "false"));
        mFilterTejia.setOnClickListener(mLsnTejiaSelect);
    }

    private void initFilterTuijian() {
        mFilterTuijian = new FilterMenu(mActivity);
        mFilterLstTuijian = new ArrayList<Filter>();
        mFilterLstTuijian.add(allFilter);
        mFilterLstTuijian.add(new Filter("是", "true"));
        mFilterLstTuijian.add(new Filter("否", "false"));
        mFilterTuijian.setOnClickListener(mLsnTuijianSelect);
    }

    private void initFilterActivity() {
        mFilterActivity = new FilterMenu(mActivity);
        mFilterLstActivity = new ArrayList<Filter>();
        mFilterLstActivity.add(allFilter);
        mFilterLstActivity.add(new Filter("是", "true"));
        mFilterLstActivity.add(new Filter("否", "false"));
        mFilterActivity.setOnClickListener(mLsnActivitySelect);
    }

    private void loadBaiduMap() {
        // Uses the location manager shared through AppContext and registers this screen's listener
        // before starting. The data returned right away by getLocationData is applied now, so the
        // address bar and coordinates are filled before a new fix arrives.
        mLocManager = mAppContext.getLocManager();
        mLocManager.setOnReceiveLocationListener(mLsnLocation);
        mLocManager.startLocation();
        BDLocation mLocation = mLocManager.getLocationData();
        setLocation(mLocation);
    }

    private void setLocation(BDLocation location) {
        // Double.MIN_VALUE is treated as "no valid coordinate" and skipped. New coordinates only
        // affect the next goods request; nothing here reloads the list.
        if (location.getLongitude() != mdefault) {
            mLng = location.getLongitude();
        }
        if (location.getLatitude() != mdefault) {
            mLat = location.getLatitude();
        }
        if (!StringUtils.isNullOrEmpty(location.getAddrStr())) {
            mTxtCurrAddr.setText(location.getAddrStr());
        } else {
            // With no address text, the location type code is turned into a message by
            // BMapLoactionManager.parseErrorCode.
            String errMsg = BMapLoactionManager.parseErrorCode(location.getLocType());
            mTxtCurrAddr.setText(errMsg);
        }
    }

    private void initGoods() {
        mElvGoods.setOnRefreshListener(mLsnScrollView);
        mElvGoods.setOnLoadListener(mLsnLoadMore);
        mElvGoods.setOnChildClickListener(mLsnShopChildClick);
        mElvGoods.setOnGroupClickListener(mLsnShopClick);
        mShopItemList = new ArrayList<ShopItemModel>();
        // The adapter receives the add-to-cart, goods, shop-order and top-visibility listeners and
        // attaches them to its row views with the tags those listeners read.
        mAdapter = new ShopItemAdapter(mAppContext, mShopItemList, mLsnAddCart, mLsnGoodsClick, mLsnShopGoods,
                mLsnTopVisible);
        mElvGoods.setAdapter(mAdapter);
        loadGoods();
    }

    /***********************************************************************/
    private View.OnClickListener mLsnRefreshLoc;
    private View.OnClickListener mLsnLocLayout;
    private BMapLoactionManager.OnReceiveLocationListener mLsnLocation;
    private View.OnClickListener mLsnMenuLeft;
    private View.OnClickListener mLsnMenuCenter;
    private View.OnClickListener mLsnMenuRight;
    private View.OnClickListener mLsnMenuFilter;
    private View.OnClickListener mLsnFilterOk;
    private View.OnClickListener mLsnFilterClear;
    private View.OnClickListener mLsnFilterPrice;
    private View.OnClickListener mLsnFilterTejia;
    private View.OnClickListener mLsnFilterTuijian;
    private View.OnClickListener mLsnFilterActivity;
    private View.OnClickListener mLsnTop;
    private View.OnClickListener mLsnTitleClick;
    private AdapterView.OnItemClickListener mLsnLvCatFirst;
    private AdapterView.OnItemClickListener mLsnLvCatSec;
    private AdapterView.OnItemClickListener mLsnLvAreaFirst;
    private AdapterView.OnItemClickListener mLsnLvAreaSec;
    private AdapterView.OnItemClickListener mLsnLvSort;
    private FilterMenu.OnClickListener mLsnPriceSelect;
    private FilterMenu.OnClickListener mLsnTejiaSelect;
    private FilterMenu.OnClickListener mLsnTuijianSelect;
    private FilterMenu.OnClickListener mLsnActivitySelect;

    private ExpandableListView.OnGroupClickListener mLsnShopClick;
    private ExpandableListView.OnChildClickListener mLsnShopChildClick;

    private View.OnClickListener mLsnTopVisible;
    private android.view.View.OnClickListener mLsnGoodsClick;
    private android.view.View.OnClickListener mLsnAddCart;
    private android.view.View.OnClickListener mLsnShopGoods;
    private CustomExpandableListView.OnRefreshListener mLsnScrollView;
    private CustomExpandableListView.OnLoadMoreListener mLsnLoadMore;
    private View.OnClickListener mLsnNotData;

    /*********************************** 全局变量 ****************************************/
    private boolean mRefresh;
    /**
     * One-based page number. loadGoods and the goods handler reset it, and onLoadMore advances it.
     */
    private int mPageIndex = 1;
    private int mPageCount = 0;
    /**
     * Number of shops requested per page.
     */
    private int mPageSize = 10;
    /**
     * Incremented for each goods request and echoed back in arg1. mHandlerLoadGoods applies only
     * the reply matching the latest value.
     */
    private int mGoodsRequestId = 0;

    private void loadGoods() {
        // Every new query starts at page 1, and the progress dialog opened here is closed by
        // mHandlerLoadGoods when the reply arrives.
        mPageIndex = 1;
        showProgreessDialog();
        loadGoodsAsync();
    }

    // 加载菜单
    private void loadMenuAsyc() {
        try {
            if (mTrdLoadMenu != null) {
                mTrdLoadMenu.interrupt();
                mTrdLoadMenu = null;
            }
            mTrdLoadMenu = new Thread() {
                @Override
                public void run() {
                    // Menu replies carry no sequence number, so each reply that arrives is applied
                    // by mHandlerLoadMenu.
                    APIResult<GoodListMenuModel> result = GoodsSvc.GetGoodListMenuModels(mAppContext, mCityId, mRefresh);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result;
                    mHandlerLoadMenu.sendMessage(msg);
                }
            };
            mTrdLoadMenu.start();
        } catch (Exception e) {
            showToast(mAppContext, "获取菜单失败！");
        }
    }

    /*
     * 加载商品数据
     */
    private void loadGoodsAsync() {
        try {
            if (mTrdLoadGoods != null) {
                mTrdLoadGoods.interrupt();
                mTrdLoadGoods = null;
            }
            // The request id is fixed when the thread is created. The selection fields and
            // mPageIndex, however, are read when the thread runs.
            final int requestId = ++mGoodsRequestId;
            mTrdLoadGoods = new Thread() {
                @Override
                public void run() {
                    APIResult<ShopItemPagedListModel> result = GoodsSvc.GetList(mAppContext, mKeyWord, mSelectedTuijian, mSelectedTejia, mSelectedActivity,
                            mLng, mLat, mSelectedDistance, mSelectedPrice, mSelectedSortId, mCityId, mSelectedCatId, mSelectedAreaId, mPageIndex, mPageSize);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result;
                    msg.arg1 = requestId;
                    mHandlerLoadGoods.sendMessage(msg);
                }
            };
            mTrdLoadGoods.start();
        } catch (Exception e) {
            showToast(mAppContext, "获取商品失败！");
        }
    }

    private void addCar(ShopGoodsListItemModel entity) {

        // Does nothing unless AppContext.checkLoginState confirms a login. Goods without
        // attributes are added directly, one unit each. Goods with attributes open
        // ActyGoodsAttribute_ with request code 1 so the user can choose them first.
        if (AppContext.checkLoginState(mActivity)) {
            if (entity == null) {
                showToast("加入购物车失败!");
                return;
            }
            if (entity.GoodsAttributeList == null || entity.GoodsAttributeList.size() == 0) {
                String companyId = entity.CompanyId;
                String proId = entity.Id;
                showProgreessDialog();
                addToCartAsync(companyId, proId, 1);
            } else {
                Intent intent = new Intent(mActivity, ActyGoodsAttribute_.class);
                intent.putExtra("intentkey_product", entity);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The attribute screen (request 1) and the goods detail (request 1001) may have changed the
        // cart, whatever result they set.
        if (requestCode == 1 || requestCode == 1001) {
            mCart.RefreshView();
        }
    }

    /**
     * Only the latest thread reference is kept. Each reply, whichever thread sent it, is handled
     * by mHandlerAddToCart.
     */
    private void addToCartAsync(final String companyId, final String proId, final int buyNum) {
        try {
            if (mTrdAddToCart != null) {
                mTrdAddToCart.interrupt();
                mTrdAddToCart = null;
            }
            mTrdAddToCart = new Thread() {
                public void run() {
                    APIResult<Integer> result = ShopCartSvc.AddToCart(mAppContext, companyId, proId, "", buyNum, "");
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result;
                    mHandlerAddToCart.sendMessage(msg);
                }
            };
            mTrdAddToCart.start();

        } catch (Exception e) {
            showToast(mAppContext, "添加到购物车失败！");
        }
    }

    // 设置购物车数量
    private void setCartNum(int num) {
        // The count is stored as a string both in ShareCookie and on the cart view.
        String carNum = String.valueOf(num);
        ShareCookie.setShopCarNum(carNum);
        mCart.setNum(carNum);
    }

    /**
     * These public setters only change fields. The keyword and category id are read by the next
     * goods request.
     */
    public void setSelectedCatName(String name) {
        mSelectedCatName = name;
    }

    public void setSelectedCatId(String id) {
        mSelectedCatId = id;
    }

    public void setKeyWord(String keyWordString) {
        mKeyWord = keyWordString;
    }

    /**
     * Toggles the menu at menuIndex and closes every other one; -1 closes all. For example, with
     * the filter open (index 3) and a click on 0: index 0 opens its panel and the mask and skips
     * the rest of that pass, then index 3 is reset and its panel hidden.
     */
    private void setMenuClick(int menuIndex) {
        MobclickAgent.onEvent(this, "click_productlist_filter");
        if (menuIndex == -1) {
            mViewMaskSort.setVisibility(View.GONE);
        }
        for (int i = 0; i < menuArraySelect.length; i++) {
            if (i == menuIndex) {
                // When the toggle closes this menu, control falls through. Its flag is already
                // false, so the reset below is skipped and only its panel is hidden.
                menuArraySelect[i] = !menuArraySelect[i];
                if (menuArraySelect[i]) {
                    menuArrayIv[i].setBackgroundResource(menuArrayIvIdHover[i]);
                    menuArrayLlt[i].setVisibility(View.VISIBLE);
                    mViewMaskSort.setVisibility(View.VISIBLE);
                    menuArrayTvTitle[i].setTextColor(getResources().getColor(R.color.app_main));
                    continue;
                } else {
                    menuArrayIv[i].setBackgroundResource(menuArrayIvIdNormal[i]);
                    mViewMaskSort.setVisibility(View.GONE);
                    menuArrayTvTitle[i].setTextColor(getResources().getColor(R.color.me_center_title));
                }
            }
            if (menuArraySelect[i]) {
                menuArraySelect[i] = false;
                menuArrayIv[i].setBackgroundResource(menuArrayIvIdNormal[i]);
                menuArrayTvTitle[i].setTextColor(getResources().getColor(R.color.me_center_title));
            }
            menuArrayLlt[i].setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        // The receiver is registered again on each resume, and the page name is recorded for the
        // matching onPageEnd in onPause.
        initBroadcastListener();
        super.onResume();
        mStartedPageName = statisticalName;
        MobclickAgent.onPageStart(mStartedPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        AppContext.unregisterLocalReceiver(broadCastReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mStartedPageName);
        MobclickAgent.onPause(this);
    }

    private void initBroadcastListener() {
        try {
            // The previous receiver is unregistered before a new one is registered, so repeated
            // resumes leave only one active receiver. A cart-number broadcast refreshes the cart
            // view.
            LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mAppContext);
            mBroadcastManager.unregisterReceiver(broadCastReceiver);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppConfig.CartNumBoradAction);
            broadCastReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(AppConfig.CartNumBoradAction)) {
                        mCart.RefreshView();
                    }
                }
            };
            mBroadcastManager.registerReceiver(broadCastReceiver, intentFilter);
        } catch (Exception e) {
            showToast(e.toString());
        }
    }
}
