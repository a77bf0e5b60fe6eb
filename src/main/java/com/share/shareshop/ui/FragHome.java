package com.share.shareshop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotor.tools.util.DateUtils;
import com.velrotor.tools.util.TelephoUtils;
import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.ImageScroller;
import com.velrotor.tools.view.pullrefresh.PullToRefreshBase;
import com.velrotor.tools.view.pullrefresh.PullToRefreshScrollView;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.adapter.GoodsAdapter;
import com.share.shareshop.adh.helper.BMapLoactionManager;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.helper.PageUtils;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.helper.StringUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.CityModel;
import com.share.shareshop.adh.model.FocusShopModel;
import com.share.shareshop.adh.model.HomeAdvertsModel;
import com.share.shareshop.adh.model.ShopAdvertiseModel;
import com.share.shareshop.adh.model.ShopCategory;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.services.AdvertSvc;
import com.share.shareshop.adh.services.MainSvc;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpter.HomeCategoryAdapter;
import com.share.shareshop.dialog.DialogPopAdv;
import com.share.shareshop.e.EnumOrderType;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.goods.ActyGoodsAttribute_;
import com.share.shareshop.ui.search.ActySearch;
import com.share.shareshop.ui.user.ActyMsgs_;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.AdvUtil;
import com.share.shareshop.view.CustomGridView;
import com.share.shareshop.view.LinearLayoutForListView;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home page. It shows the banner, category grid, middle ads, order buttons, followed shop and
 * liked goods. Each part loads on its own worker thread and updates its views through a handler.
 */
public class FragHome extends BaseFragment {
    private ActyMain mActivity;
    // 相关布局
    protected View mContentView;
    private TextView mRdoCurrCity;
    private TextView mTvMsgCount;
    private RelativeLayout mRltMsg;
    private TextView mTvSearch;
    private RelativeLayout mRltBanner;
    private LinearLayout mLltBannerDots;
    private ImageScroller mBanner;
    private ImageScroller.OnImageClickListener mLsnBanner = null;
    // 商品类目
    protected HomeCategoryAdapter mAdapterGv;
    private CustomGridView mGvHomeGratory;
    private AdapterView.OnItemClickListener mCateClick = null;
    private LinearLayout mLltCat;
    private LinearLayout mLltMiddleAdv;
    private ImageView mIvMiddleAdv1;
    private ImageView mIvMiddleAdv2;
    private ImageView mIvMiddleAdv3;
    private ImageView mIvMiddleAdv4;
    private View.OnClickListener mLsnMiddleAdvImg = null;
    private LinearLayout mLltImgBtns;
    private ImageButton mBtnAdc;
    private View.OnClickListener mLsnAdc;
    private ImageButton mBtnAbl;
    private View.OnClickListener mLsnAbl;
    private ImageButton mBtnBmfw;
    private View.OnClickListener mLsnBmfw;
    // 猜你喜欢
    private RelativeLayout mRltLike;
    private ImageView mLikeIcon;
    private LinearLayout mLlLikeCon;
    private LinearLayoutForListView mLvGoods;
    private GoodsAdapter mAdapter;
    // 其他
    private PullToRefreshScrollView mPullRefreshScrollView;
    private PullToRefreshBase.OnRefreshListener<ScrollView> mLsnRefresh = null;
    private Date mDateLastLoad;

    private RelativeLayout focusLayout;
    private ImageView focusShopImge;
    private TextView focusShopName;
    private TextView focusShopInfo;

    private String focusShopId = null;

    private View.OnClickListener mLsnMsg;
    private View.OnClickListener mLsnFocus;
    private ArrayList<ImageView> mLstImg = new ArrayList<ImageView>();
    private View.OnClickListener mLsnCity;
    private View.OnClickListener mLsnSearch;

    private BMapLoactionManager mLocManager = null;
    private CityModel mCurrCity = null;
    private List<ShopCategory> mLstCategory = new ArrayList<ShopCategory>();
    private boolean mIsFirstLoad = true;

    private Thread mTrdPopAd = null;
    private Handler mHdrPopAd = null;

    private Handler mHdrIsShowAi = null;

    private Thread mTrdAdvert = null;
    private Handler mHdrAdvert = null;

    private Thread mTrdFocus = null;
    private Handler mHdrFocus = null;
    private Handler mHdrMsg = null;

    private ArrayList<ShopGoodsListItemModel> mGoodsLst;
    private LinearLayoutForListView.MyOnItemClickListener mLsnGoodsItemClick = null;
    private View.OnClickListener mLsnAddCart = null;

    private Thread mTrdLoadGoodsList = null;// 加载数据
    private Handler mHdrLoadGoodsList = null;// 视图更新

    private BroadcastReceiver broadCastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = super.onCreateView(inflater, container, savedInstanceState); // 缓存页面，防更新
        // A non-null view from the base class means the page was already built, so all the setup
        // below runs only once per fragment instance.
        if (mContentView == null) {
            mActivity = (ActyMain) getActivity();
            mLocManager = mAppContext.getLocManager();
            mLocManager.startLocation(); // 开始定位
            mIsFirstLoad = true;
            mContentView = inflater.inflate(R.layout.frag_home, container, false);

            // Order matters here. initViews attaches the listener fields, so they must exist
            // first. The handlers must exist before initData starts worker threads that post to
            // them. initData also needs the views, because it writes the city label.
            initListeners();
            initViews();
            initHandlers();
            initData();
            initReceiver();
        }
        return mContentView;
    }

    private void initListeners() {
        // 1、刷新
        mLsnRefresh = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData(true);
            }
        };
        /**
         * 2、banner
         */
        mLsnBanner = new ImageScroller.OnImageClickListener() {
            @Override
            public void onImageClick(ImageView image) {
                MobclickAgent.onEvent(mActivity, "click_ad_turn");
                if (image == null) {
                    ToastUtils.show(mActivity, "无法获取广告数据", 2);
                    return;
                }
                if (image.getTag() instanceof ShopAdvertiseModel) {
                    ShopAdvertiseModel ad = (ShopAdvertiseModel) image.getTag();
                    AdvUtil.toAdvContent(mActivity, ad);
                }
            }
        };
        // 中间的四个广告位
        mLsnMiddleAdvImg = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mActivity, "click_homepage_middle_ad");
                ShopAdvertiseModel model = (ShopAdvertiseModel) arg0.getTag();
                if (model == null) {
                    showToast("未绑定广告！");
                }
                AdvUtil.toAdvContent(mActivity, model);
            }
        };
        /**
         * 3、商品类目
         */
        mCateClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                MobclickAgent.onEvent(mActivity, "click_homepage_productcategory");
                ShopCategory bean = mAdapterGv.getItem(arg2);
                // A category with a null or empty Id opens the category screen. Any other category
                // opens the goods list filtered by its Id and name.
                if (StringUtils.isNullOrEmpty(bean.Id)) {// 全部商品
                    try {
                        Intent intent = new Intent(mActivity, ActyCategory_.class);
                        startActivity(intent);
                    } catch (Exception ex) {
                        Log.e("FragHome", ex);
                    }

                } else {// 具体产品类目
                    Bundle b = new Bundle();
                    b.putString("name", bean.Name);
                    b.putString("id", bean.Id);
                    ActyJump.startGoodsList(mActivity, b);
                }

            }
        };
        /**
         * 4、点击消息图标
         */
        mLsnMsg = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity, "click_homepage_my_msg");
                // 若是已经登陆
                if (ShareCookie.isLoginAuth()) {
                    turnToActivity(ActyMsgs_.class, false);
                } else {
                    final int TAG_HOME = 0;
                    ActyJump.startLoginActivity(mActivity, TAG_HOME);
                }
            }
        };
        /**
         * 5、选择城市点击监听
         */
        mLsnCity = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity, "click_homepage_switchcity");
                showCitySelect();
            }
        };
        /**
         * 6、搜索框点击监听
         */
        mLsnSearch = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity, "click_search");
                turnToActivity(ActySearch.class, false);
            }
        };
        /**
         * 7、外卖图标
         */
        mLsnAdc = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity, "click_homepage_waimai");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                ActyJump.startAiOrder(mActivity, bundle);
            }
        };
        /**
         * 8、商超
         */
        mLsnAbl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity, "click_homepage_shangchao");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 6);
                ActyJump.startAiOrder(mActivity, bundle);
            }
        };
        /**
         * 9、便民服务
         */
        mLsnBmfw = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity, "click_homepage_bianmin");
                // 开启到便民服务界面
                Bundle bundle = new Bundle();
                bundle.putInt("type", EnumOrderType.ConvenienceService.getId());
                ActyJump.startConvenienceServer(mActivity, bundle);
            }
        };
        /**
         * 10、关注商铺
         */
        mLsnFocus = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no followed shop loaded, tapping the row does nothing.
                if (!StringUtil.isNullOrEmpty(focusShopId)) {
                    ActyJump.startStoreDetail(mAppContext, focusShopId);
                }
            }
        };
        // 11、查看商品详情
        mLsnGoodsItemClick = new LinearLayoutForListView.MyOnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object o) {
                MobclickAgent.onEvent(mActivity, "click_homepage_like_product");
                ShopGoodsListItemModel model = mAdapter.getItem(position);
                ActyJump.startProDetail(mActivity, model.Id);
            }
        };
        // 12、添加商品到购物车
        mLsnAddCart = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(mActivity, "click_product_add_to_shopcart");
                ShopGoodsListItemModel entity = (ShopGoodsListItemModel) arg0.getTag();
                addCar(entity);
            }
        };
    }

    private void initViews() {
        // 顶部工具栏设置
        mRdoCurrCity = (TextView) mContentView.findViewById(R.id.frag_home_title_tv_city);
        mRdoCurrCity.setOnClickListener(mLsnCity);
        mTvMsgCount = (TextView) mContentView.findViewById(R.id.frag_home_title_msg_count);
        mRltMsg = (RelativeLayout) mContentView.findViewById(R.id.frag_home_title_rlt_msg);
        mRltMsg.setOnClickListener(mLsnMsg);
        mTvSearch = (TextView) mContentView.findViewById(R.id.frag_home_title_tv);
        mTvSearch.setOnClickListener(mLsnSearch);

        // banner
        mRltBanner = (RelativeLayout) mContentView.findViewById(R.id.frag_home_rlt_banner);
        mLltBannerDots = (LinearLayout) mContentView.findViewById(R.id.home_banner_dots);
        mBanner = (ImageScroller) mContentView.findViewById(R.id.home_banner);
        mBanner.setInterval(3); // 设置间隔时间
        mBanner.setDotLayout(mLltBannerDots, R.layout.uc_dot_item, R.id.uc_dot_item, R.drawable.dot_focused, R.drawable.dot_normal);
        mBanner.setOnImageClickListener(mLsnBanner);
        // 商品类目
        mGvHomeGratory = (CustomGridView) mContentView.findViewById(R.id.frag_home_cgv_shopcate);
        mLltCat = (LinearLayout) mContentView.findViewById(R.id.frag_home_llt_cat);
        int catWidth = AppContext.SCREEN_WIDTH;
        int catHeight = ImgSize.GetHeight(720, 340);
        mLltCat.setLayoutParams(new LinearLayout.LayoutParams(catWidth, catHeight));

        // 中间广告位
        mLltMiddleAdv = (LinearLayout) mContentView.findViewById(R.id.frag_home_llt_middle_adv);
        mIvMiddleAdv1 = (ImageView) mContentView.findViewById(R.id.frag_home_iv_middle_adv_1);
        mIvMiddleAdv2 = (ImageView) mContentView.findViewById(R.id.frag_home_iv_middle_adv_2);
        mIvMiddleAdv3 = (ImageView) mContentView.findViewById(R.id.frag_home_iv_middle_adv_3);
        mIvMiddleAdv4 = (ImageView) mContentView.findViewById(R.id.frag_home_iv_middle_adv_4);
        // 外卖等图标
        mLltImgBtns = (LinearLayout) mContentView.findViewById(R.id.frag_home_llt_imgBtns);
        mBtnAdc = (ImageButton) mContentView.findViewById(R.id.frag_home_iv_adc);
        mBtnAdc.setOnClickListener(mLsnAdc);

        mBtnAbl = (ImageButton) mContentView.findViewById(R.id.frag_home_iv_abl);
        mBtnAbl.setOnClickListener(mLsnAbl);

        mBtnBmfw = (ImageButton) mContentView.findViewById(R.id.frag_home_iv_bmfw);
        mBtnBmfw.setOnClickListener(mLsnBmfw);

        // 猜你喜欢
        mRltLike = (RelativeLayout) mContentView.findViewById(R.id.frag_home_rlt_like);
        mLikeIcon = (ImageView) mContentView.findViewById(R.id.frag_home_iv_like);
        mLlLikeCon = (LinearLayout) mContentView.findViewById(R.id.frag_home_ll_like);// 根据产品数选择是否显示
        mLvGoods = (LinearLayoutForListView) mContentView.findViewById(R.id.frg_home_clv_like);

        // 下拉刷新
        mPullRefreshScrollView = (PullToRefreshScrollView) mContentView.findViewById(R.id.home_pull_refresh_scrollview);
        mPullRefreshScrollView.getRefreshableView();
        mPullRefreshScrollView.setOnRefreshListener(mLsnRefresh);

        // 关注商铺
        focusLayout = (RelativeLayout) mContentView.findViewById(R.id.home_rtl_focus);
        focusLayout.setOnClickListener(mLsnFocus);
        focusShopImge = (ImageView) mContentView.findViewById(R.id.home_focus_item_img);
        focusShopName = (TextView) mContentView.findViewById(R.id.frag_home_tv_focushopname);
        focusShopInfo = (TextView) mContentView.findViewById(R.id.frag_home_tv_focushopinfo);

    }

    private void initHandlers() {
        // These handlers are created without a Looper, so they bind to the calling thread, which
        // is the main thread during onCreateView. Every handleMessage below therefore runs on the
        // UI thread and may touch views. The worker threads reach the views only through these
        // handlers.
        mHdrPopAd = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ShopAdvertiseModel advert = (ShopAdvertiseModel) msg.obj;
                // A null advert, or one with no Id, means there is no popup to show; nor is there
                // once the home screen is closing.
                if (advert == null || StringUtil.isNullOrEmpty(advert.Id) || mActivity.isFinishing()) {
                    return;
                }
                DialogPopAdv dialogPopAdv = new DialogPopAdv(mActivity, 2, null, advert, 1);
                dialogPopAdv.show();
                // Cleared after a popup has been shown. getPopAdAsync sends this flag with the
                // next GetHomePop call.
                ShareCookie.isLoginedGetAdv = false;
            }
        };
        mHdrIsShowAi = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                APIResult<Boolean> result = (APIResult<Boolean>) msg.obj;
                // The buttons show only on Code 0 with Data true. A null or failed result hides
                // them.
                if (result != null && result.Code == 0 && result.Data) {
                    mLltImgBtns.setVisibility(View.VISIBLE);
                } else {
                    mLltImgBtns.setVisibility(View.GONE);
                }
            }
        };
        // 获取广告
        mHdrAdvert = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                // Called before any check, so the pull indicator stops even when the request
                // failed and the result is null.
                mPullRefreshScrollView.onRefreshComplete();
                APIResult<HomeAdvertsModel> result = (APIResult<HomeAdvertsModel>) msg.obj;
                if (result != null) {
                    // On Code 0 the setters below read result.Data directly, so a success result
                    // is expected to carry Data. An empty category list keeps the previous grid.
                    if (result.Code == 0) {
                        setBanner(result);
                        ArrayList<ShopCategory> shopCategoryLst = result.Data.ShopCate;
                        if (shopCategoryLst != null && shopCategoryLst.size() > 0) {
                            showHomeCategory(shopCategoryLst);
                        }
                        setMiddleAdverts(result);
                    } else {
                        showToast(result.Msg);
                    }
                }
            }
        };
        mHdrFocus = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                APIResult<FocusShopModel> result = (APIResult<FocusShopModel>) msg.obj;
                if (result != null && result.Code == 0 && result.Data != null) {// 关注过商铺
                    FocusShopModel model = result.Data;
                    focusShopId = model.Id;
                    focusShopName.setText(model.CompanyName);
                    focusShopInfo.setText(model.Introduce);
                    // 设置商铺图片
                    ImageLoaderUtils.display("http://img.shop.example" + model.Image, focusShopImge, R.drawable.defalut_img_banner);
                    focusLayout.setVisibility(View.VISIBLE);
                } else {
                    focusLayout.setVisibility(View.GONE);
                }
            }
        };
        mHdrMsg = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                APIResult<Integer> result = (APIResult<Integer>) msg.obj;
                if (result != null && result.Code == 0) {
                    // Counts from 1 to 99 are shown as digits, 100 or more as "...", and zero or
                    // less hides the badge. A failed or null result leaves the badge as it was.
                    if (result.Data > 0) {
                        if (result.Data < 100) {
                            mTvMsgCount.setText("" + String.valueOf(result.Data));
                        } else {
                            mTvMsgCount.setText("...");
                        }
                        mTvMsgCount.setVisibility(View.VISIBLE);
                    } else {
                        mTvMsgCount.setVisibility(View.GONE);
                    }
                }
            }
        };
        // 刷新商品
        mHdrLoadGoodsList = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    mRltLike.setVisibility(View.GONE);
                    mLlLikeCon.setVisibility(View.GONE);
                    return;
                }
                APIResult<ArrayList<ShopGoodsListItemModel>> result = (APIResult<ArrayList<ShopGoodsListItemModel>>) msg.obj;
                // A null, failed or empty result hides the whole section, including the title row.
                if (result == null || result.Data == null || result.Data.size() <= 0) {
                    mRltLike.setVisibility(View.GONE);
                    mLlLikeCon.setVisibility(View.GONE);
                } else {
                    mRltLike.setVisibility(View.VISIBLE);
                    mLlLikeCon.setVisibility(View.VISIBLE);
                    // The list is refilled in place, then both the custom list view and the
                    // adapter are told to redraw.
                    mGoodsLst.clear();
                    mGoodsLst.addAll(result.Data);
                    mLvGoods.notifyChange();
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        mHdrAddToCart = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The progress dialog opened in addCar closes first, for every result. The server
                // message is shown on success and failure alike, and a null result shows nothing.
                dismissProgressDialog();
                APIResult<Integer> result = (APIResult<Integer>) msg.obj;
                if (result != null) {
                    showToast(result.Msg);
                    if (result.Code == 0) {
                        // The new cart count is stored as text, then the cart page and the badge
                        // in the main activity are refreshed.
                        ShareCookie.setShopCarNum(result.Data.toString());
                        // 刷新购物车及界面数据
                        ActyMain.getInstance().getShopCartFrag().refreshView();
                        ActyMain.getInstance().showCartNumberAsync();
                    }
                }
            }
        };
    }

    private void initData() {
        // 加载城市
        // Only read here: onResume, which follows, opens the city screen when none is saved.
        mCurrCity = PreferenceUtils.getCurrentCityInfo(mAppContext);
        // 加载数据
        loadData(true);
    }

    private void initReceiver() {
        try {
            LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mAppContext);
            // Drops the receiver from any earlier registration, so one broadcast triggers only one
            // reload.
            mBroadcastManager.unregisterReceiver(broadCastReceiver);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppConfig.LoginBoradAction);
            intentFilter.addAction(AppConfig.MsgBoradAction);

            broadCastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // A login broadcast reloads the liked goods and the focus shop. A message
                    // broadcast needs only getFocusShopAsync, which also refreshes the unread
                    // count.
                    if (intent.getAction().equals(AppConfig.LoginBoradAction)) {
                        // 重新加载商品
                        initGoods();
                        getFocusShopAsync();
                    } else if (intent.getAction().equals(AppConfig.MsgBoradAction)) {
                        getFocusShopAsync();
                    }
                }
            };
            mBroadcastManager.registerReceiver(broadCastReceiver, intentFilter);
        } catch (Exception e) {
            showToast(e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocManager.startLocation(); // 开始定位
        // The city is re-read on every resume, so a city picked in the city screen is applied
        // before the reload check.
        initCityData();
        long diffin = DateUtils.dateDiffMin(new Date(), mDateLastLoad);
        // Reloads when the city was changed elsewhere, or when more than ten minutes have passed
        // since the last load. Otherwise the data already shown stays.
        if (mAppContext.getIsChangedCity() || diffin > 10) {
            loadData(true);
        }
        MobclickAgent.onPageStart("首页"); // 统计页面
    }

    @Override
    public void onFinish() {
        super.onFinish();
        AppContext.unregisterLocalReceiver(broadCastReceiver);
    }

    private boolean isTodayLoadedData() {
        return DateUtils.isSameDay(mDateLastLoad, new Date());
    }

    /**
     * refresh is passed only to the advert request. The other requests always fetch fresh data.
     */
    private void loadData(boolean refresh) {
        // Nothing loads until a city is set. initCityData opens the city picker when it is
        // missing, and onResume calls loadData again once the city has changed.
        if (mCurrCity != null) {
            // The time is stamped before the requests start, so the ten-minute check in onResume
            // counts from when loading began, not from when it finished.
            mDateLastLoad = new Date();
            try {
                getAdvertAsync(refresh);// 加载广告
                getPopAdAsync();
                initGoods();
                getFocusShopAsync();
                mAppContext.setIsChangedCity(false);
                mIsFirstLoad = false;
                ActyMain.getInstance().showCartNumberAsync();
            } catch (Exception e) {
                Log.e("FragHome", e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocManager.stopLoaction(); // 停止定位
        MobclickAgent.onPageEnd("首页"); // 统计页面
    }

    /**
     * 广告获取相关
     */
    private void getPopAdAsync() {
        try {
            // Each request slot holds at most one thread. interrupt only sets the thread's
            // interrupt flag. A request already blocked in the service can still finish and post
            // its result after the new thread has started.
            if (mTrdPopAd != null) {
                mTrdPopAd.interrupt();
                mTrdPopAd = null;
            }
            mTrdPopAd = new Thread() {
                @Override
                public void run() {
                    // 获取是否开启外卖
                    APIResult<Boolean> result = MainSvc.GetAiIsShow(mAppContext);
                    Message msgShowAi = Message.obtain();
                    msgShowAi.obj = result;
                    mHdrIsShowAi.sendMessage(msgShowAi);
                    // 获得弹窗广告
                    ShopAdvertiseModel advert = AdvertSvc.GetHomePop(mAppContext, mCurrCity.Id,
                            TelephoUtils.getDeviceId(mAppContext), ShareCookie.isLoginedGetAdv);
                    Message msg = Message.obtain();
                    msg.obj = advert;
                    mHdrPopAd.sendMessage(msg);
                }
            };
            mTrdPopAd.start();
        } catch (Exception ex) {
            Log.e("fragHome", ex);
        }
    }

    private void getAdvertAsync(final boolean refresh) {
        try {
            // Same single-thread slot rule as in getPopAdAsync.
            if (mTrdAdvert != null) {
                mTrdAdvert.interrupt();
                mTrdAdvert = null;
            }
            mTrdAdvert = new Thread() {
                @Override
                public void run() {
                    APIResult<HomeAdvertsModel> result = null;
                    try {
                        // A thrown request leaves result null. The handler treats null as having
                        // no data to show.
                        result = AdvertSvc.GetHomeAdverts(mAppContext, refresh);
                    } catch (Exception e) {
                        // 请求失败时结果为空，由界面处理
                        Log.e("FragHome", e);
                    }
                    Message msg = Message.obtain();
                    msg.obj = result;
                    mHdrAdvert.sendMessage(msg);
                }
            };
            mTrdAdvert.start();
        } catch (Exception e) {
            showToast("获取广告失败！");
        }
    }

    private void setBanner(APIResult<HomeAdvertsModel> result) {
        mBanner.stopAutoScroll();
        // Old images, scroller pages and dots are cleared before rebuilding, so a refresh never
        // shows the previous set. With no slides the banner is hidden and stays stopped.
        mLstImg.clear();
        mBanner.removeAllViews();
        mLltBannerDots.removeAllViews();
        if (result.Data.Slides == null || result.Data.Slides.size() <= 0) {
            mRltBanner.setVisibility(View.GONE);
            return;
        }
        ImgSize mImgSizeBanner = new ImgSize(ImgSize.Position.HomeSlideImg);
        mImgSizeBanner.ThumbMod = "Crop";
        for (ShopAdvertiseModel advert : result.Data.Slides) {
            ImageView image = new ImageView(mActivity);
            image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The ad is kept in the view tag. mLsnBanner reads it back on click and ignores images
            // whose tag is not an ad.
            image.setTag(advert);
            ImageLoaderUtils.display(mImgSizeBanner.GetThumbnail(advert.ImgBase64), image, R.drawable.defalut_img_banner);
            mLstImg.add(image);
        }
        mRltBanner.setVisibility(View.VISIBLE);
        mBanner.setImageList(mLstImg);
        mBanner.startAutoScroll();
    }

    private void setMiddleAdverts(APIResult<HomeAdvertsModel> result) {
        // All four slots are hidden first, so a refresh with fewer ads does not leave old images
        // visible.
        mIvMiddleAdv1.setVisibility(View.GONE);
        mIvMiddleAdv2.setVisibility(View.GONE);
        mIvMiddleAdv3.setVisibility(View.GONE);
        mIvMiddleAdv4.setVisibility(View.GONE);

        ArrayList<ShopAdvertiseModel> middlAdvLst = result.Data.MilddleImgs;
        if (middlAdvLst == null || middlAdvLst.size() <= 0) {
            return;
        }
        ImgSize mImgSizeMiddleImg = new ImgSize(ImgSize.Position.HomeMiddleAdvImg);
        mImgSizeMiddleImg.ThumbMod = "Crop";
        if (middlAdvLst.size() > 1) {
            setMiddleAdvImg(middlAdvLst.get(0), mIvMiddleAdv1, mImgSizeMiddleImg);
            setMiddleAdvImg(middlAdvLst.get(1), mIvMiddleAdv2, mImgSizeMiddleImg);
        }
        // Slots fill in pairs. With two or three ads only the first two slots show, and with four
        // or more the first four show. A single ad shows no slot, and ads past the fourth are
        // ignored.
        if (middlAdvLst.size() > 3) {
            setMiddleAdvImg(middlAdvLst.get(2), mIvMiddleAdv3, mImgSizeMiddleImg);
            setMiddleAdvImg(middlAdvLst.get(3), mIvMiddleAdv4, mImgSizeMiddleImg);
        }

    }

    private void setMiddleAdvImg(ShopAdvertiseModel advert, ImageView mImageView, ImgSize mImgSizeMiddleImg) {
        mImageView.setVisibility(View.VISIBLE);
        String url = mImgSizeMiddleImg.GetThumbnail(advert.ImgBase64);
        ImageLoaderUtils.display(url, mImageView, R.drawable.defalut_img_banner);
        // The tag holds the ad that mLsnMiddleAdvImg opens on click.
        mImageView.setTag(advert);
        mImageView.setOnClickListener(mLsnMiddleAdvImg);
    }

    /**
     * Replaces the category data, then rebuilds the adapter and reattaches the click listener on
     * every call.
     */
    private void showHomeCategory(ArrayList<ShopCategory> categoryEntity) {
        mLstCategory.clear();
        mLstCategory.addAll(categoryEntity);
        mAdapterGv = null;
        System.gc();
        mAdapterGv = new HomeCategoryAdapter(mActivity, mLstCategory, 4, true);
        mGvHomeGratory.setAdapter(mAdapterGv);
        mGvHomeGratory.setOnItemClickListener(mCateClick);
    }

    private void initCityData() {
        mCurrCity = PreferenceUtils.getCurrentCityInfo(mAppContext);
        if (CityModel.isNullOrEmpty(mCurrCity)) {
            ToastUtils.show(mActivity, "请选择城市", 3);
            showCitySelect();
        } else {
            mRdoCurrCity.setText(mCurrCity.CityName);
        }
    }

    private void showCitySelect() {
        PageUtils.goToPage(mActivity, ActyCitySelect_.class, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        android.util.Log.e("home", "" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:// 返回结果
                // The attribute screen answers 1 on success. Then the whole page reloads, not only
                // the cart badge.
                if (resultCode == 1) {// 重新加载数据
                    loadData(true);
                }
                break;
            default:
                break;
        }
    }

    private void getFocusShopAsync() {
        // Cleared before the request, so a tap on the focus row during a reload does nothing until
        // a new shop Id arrives.
        focusShopId = null;
        // Logged-out users trigger no request. The focus row and the unread badge are hidden
        // straight away.
        if (!ShareCookie.isLoginAuth()) {
            focusLayout.setVisibility(View.GONE);
            mTvMsgCount.setVisibility(View.GONE);
            return;
        }
        try {
            if (mTrdFocus != null) {
                mTrdFocus.interrupt();
                mTrdFocus = null;
            }
            mTrdFocus = new Thread() {
                @Override
                public void run() {
                    // 获得关注
                    APIResult<FocusShopModel> result = MainSvc.GetFocusShop(mAppContext);
                    Message msg = Message.obtain();
                    msg.obj = result;
                    mHdrFocus.sendMessage(msg);
                    // 获取未读消息
                    APIResult<Integer> resultUnread = MemberSvc.GetUnReadMsgCount(mAppContext);
                    Message msgUnRead = Message.obtain();
                    msgUnRead.obj = resultUnread;
                    mHdrMsg.sendMessage(msgUnRead);

                }
            };
            mTrdFocus.start();
        } catch (Exception e) {
            Log.e("getFocusShopAsync", e);
        }
    }

    private void initGoods() {
        try {
            mLvGoods.setOnItemClickListener(mLsnGoodsItemClick);
            // A new list and adapter are built on each call, so a reload starts from an empty list
            // until the goods result arrives.
            mGoodsLst = new ArrayList<ShopGoodsListItemModel>();
            mAdapter = new GoodsAdapter(mAppContext, mGoodsLst, mLsnAddCart);
            mLvGoods.setAdapter(mAdapter);
            loadGoodsListAsync();
        } catch (Exception e) {
            Log.e("home", e);
        }
    }

    private void loadGoodsListAsync() {
        try {
            if (mTrdLoadGoodsList != null) {
                mTrdLoadGoodsList.interrupt();
                mTrdLoadGoodsList = null;
            }
            mTrdLoadGoodsList = new Thread() {
                @Override
                public void run() {
                    APIResult<ArrayList<ShopGoodsListItemModel>> result = null;
                    try {
                        // A thrown request posts null, which the handler treats as an empty list
                        // and hides the section.
                        result = MainSvc.GetHomeLikeList(mAppContext, PreferenceUtils.getLat(mAppContext), PreferenceUtils.getLng(mAppContext), PreferenceUtils.getCurrCityId(mAppContext));
                    } catch (Exception e) {
                        // 请求失败时结果为空，由界面处理
                        Log.e("home", e);
                    }
                    Message msg = Message.obtain();
                    msg.obj = result;
                    mHdrLoadGoodsList.sendMessage(msg);
                }
            };
            mTrdLoadGoodsList.start();
        } catch (Exception ex) {
            Log.e("home", ex);
        }
    }

    private void addCar(ShopGoodsListItemModel entity) {
        // checkLoginState gates the whole method. For a logged-out user nothing is added.
        if (AppContext.checkLoginState(mActivity)) {// 若是已登陆
            if (entity == null) {
                showToast("加入购物车失败!");
                return;
            }
            // Goods without attributes go straight into the cart with quantity 1. Goods with
            // attributes open the attribute screen with request code 1, and its OK result is
            // handled in onActivityResult.
            if (entity.GoodsAttributeList == null || entity.GoodsAttributeList.size() == 0) {// 属性商品条数为0，直接加入购物车
                final String companyId = entity.CompanyId;
                final String proId = entity.Id;
                showProgreessDialog();
                addToCartAsync(companyId, proId, 1);
            } else {// 商品有属性，跳转到属性界面
                Intent intent = new Intent(mActivity, ActyGoodsAttribute_.class);
                intent.putExtra("intentkey_product", entity);
                startActivityForResult(intent, 1);
            }
        }
    }

    private Thread mTrdAddToCart = null;
    private Handler mHdrAddToCart = null;

    private void addToCartAsync(final String companyId, final String proId, final int buyNum) {
        try {
            if (mTrdAddToCart != null) {
                mTrdAddToCart.interrupt();
                mTrdAddToCart = null;
            }
            mTrdAddToCart = new Thread() {
                @Override
                public void run() {
                    APIResult<Integer> result = ShopCartSvc.AddToCart(mAppContext, companyId, proId, "", buyNum, "");
                    Message msg = Message.obtain();
                    msg.obj = result;
                    mHdrAddToCart.sendMessage(msg);
                }
            };
            mTrdAddToCart.start();
        } catch (Exception ex) {
            Log.e("home", ex);
        }
    }
}
