/*
 * Shows the detail screen for one activity. On creation it reads the activity id from the
 * launching intent, builds the listeners, binds the views and starts a background fetch. A
 * main-thread handler receives the fetch result and fills the banner image, shop name and address,
 * distance, status icon, time range, description and a goods list. Pull-to-refresh re-runs the
 * same fetch with a refresh flag. Tapping a goods row opens the product detail screen. A row's
 * cart button adds the goods through a second thread and handler, then refreshes the cart views in
 * the main activity. mDetail is the shared state read by the call and map buttons, which do
 * nothing until a fetch has succeeded.
 */
package com.share.shareshop.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotor.tools.util.ListUtils;
import com.velrotor.tools.util.ListViewUtils;
import com.velrotor.tools.view.pullrefresh.PullToRefreshBase;
import com.velrotor.tools.view.pullrefresh.PullToRefreshScrollView;
import com.share.shareshop.AppContext;
import com.share.shareshop.AppManager;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.adapter.ActyShopItemAdapter;
import com.share.shareshop.adh.dialog.DialogProductAttribute;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ActiveDetailModel;
import com.share.shareshop.adh.model.BizIntroModel;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.services.ActivesSvc;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpter.ProductImgAdapter;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.dialog.DialogCallList;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.shop.ActyShopMap_;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情
 */
public class ActyProductActyDetail extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	/**
	 * Intent extra key for the activity id that onCreate reads into mDetailId and the fetch sends
	 * to the service.
	 */
	public final static String ARG_PROID = "arg_proId";//商品id

    /**
     * Extra keys used when opening ActyProductDetail from a goods row: the goods id, and its sell
     * type as an int.
     */
    public final static String INTENTKEY_STRING_DETAILID = "intentkey_string_detailid";
    public final static String INTENTKEY_STRING_PROTYPE  = "intentkey_string_protype";

	private ViewPager mViewPager;
	private ProductImgAdapter mAapter;
	private List<View> mLstImg;
	private List<ImageView> mLstDots;
	private ListView mListView;
	private TextView  mTvActyTimeContent , mTvActyIntroContent ,mTvProductName,mTvShopAddr,
						mTvDistance,mTvLookMap,mTvProNameapd,mTvActyStatus;
	private ImageView mImgShopCall;
	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Assigned in initListeners, which must run before initView hands this listener to the scroll
	 * view.
	 */
	private PullToRefreshBase.OnRefreshListener<ScrollView> mLsnRefresh = null;
	/**
	 * True while a pull-to-refresh fetch is pending; it is passed to the detail service and
	 * cleared after a successful result is shown.
	 */
	private boolean mIsRefresh = false;

    /**
     * Current detail-fetch thread; getDetailAsync interrupts and replaces it, so only the newest
     * request is tracked.
     */
    private Thread mTrdGetDetal = null;

    /* 商品id */
	private String mDetailId;
	/**
	 * Last detail loaded; it stays null until the first successful response, and the call and map
	 * listeners check it before use.
	 */
	private ActiveDetailModel mDetail = null;
	private BizIntroModel mIntroModel;


    private int mCurrIndex = 0;

    /**
     * Goods of the loaded detail; clicked row positions index straight into this list.
     */
    List<ShopGoodsListItemModel> goodsList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_product_acty_detail);

        mDetailId = getIntent().getStringExtra(ARG_PROID);

        // Listeners are built first because initView passes the listener fields to the views; in
        // the other order, null listeners would be registered.
        initListeners();

        initView();
    }

    private void initView() {
        getTitleBar().getTextTitle().setText("活动");

    	mLstImg = new ArrayList<View>();

        // The adapter wraps mLstImg itself, so the detail handler refills this list and sets the
        // adapter again rather than creating a new one.
        mAapter = new ProductImgAdapter(mLstImg,this);
        mViewPager = (ViewPager)findViewById(R.id.apd_viewpager);
        mViewPager.setOnPageChangeListener(this);

        mTvActyTimeContent = (TextView)findViewById(R.id.acty_tv_time_detail);
        mTvActyIntroContent = (TextView)findViewById(R.id.acty_tv_content_detail);
        mTvActyStatus = (TextView)findViewById(R.id.acty_tv_status);

        mTvProductName = (TextView)findViewById(R.id.acty_tv_product_name);
        mTvShopAddr = (TextView)findViewById(R.id.acty_tv_shop_address);
        mTvDistance = (TextView)findViewById(R.id.acty_tv_shop_range);

        mTvLookMap = (TextView)findViewById(R.id.acty_tv_look_map);
        mTvLookMap.setOnClickListener(mLsnClickLookMap);

        mImgShopCall = (ImageView)findViewById(R.id.acty_img_call_shoper);
        mImgShopCall.setOnClickListener(mLsnClickShopTel);

        mTvProNameapd =(TextView)findViewById(R.id.apd_tv_pro_name);

        mListView = (ListView)findViewById(R.id.frg_goods_list_activity_info);
        mListView.setOnItemClickListener(mLsnLvProductItem);

        // 获取活动详情
        getDetailAsync();

        // The fetch above starts before this view is looked up. Its result is handled by a
        // main-thread handler that runs only after onCreate returns, so this field is set by then.
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.product_detail_select_scrollview);
        mPullRefreshScrollView.getRefreshableView();
        // Pulling down calls mLsnRefresh, which sets mIsRefresh and re-runs getDetailAsync.
        mPullRefreshScrollView.setOnRefreshListener(mLsnRefresh);
    }

    /**初始化各控件的监听器*/
	private void initListeners() {
    	// Per-row cart button: the row's goods model comes from the clicked view's tag, and
    	// nothing happens unless the login check passes.
    	mLsnAddCart = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ActyProductActyDetail.this, "click_productlist_quickshoppingcar");
				if(AppContext.checkLoginState(mActivity)){
					ShopGoodsListItemModel entity = (ShopGoodsListItemModel)v.getTag();
					addCar(entity);
				}
			}
		};

        // 拨打电话
        mLsnClickShopTel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDetail == null) {
                    return;
                }
                // Opens the call dialog with the detail's Linker value and an empty second
                // argument.
                DialogCallList dialog = new DialogCallList(ActyProductActyDetail.this, mDetail.Linker, "");
                dialog.show();
            }
        };

        // 查看地图
        mLsnClickLookMap = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetail == null) {
                    return;
                }
                // Launches the shop map with the detail's coordinates, cast to double for the
                // extras, plus the company name and address.
                Intent intent = new Intent(mAppContext, ActyShopMap_.class);
                intent.putExtra(UrlConstant.KEY_ACTMAP_LAT, (double) mDetail.MapLat);
                intent.putExtra(UrlConstant.KEY_ACTMAP_LON, (double) mDetail.MapLng);
                intent.putExtra(UrlConstant.KEY_ACTMAP_NAME, mDetail.CompanyName);
                intent.putExtra(UrlConstant.KEY_ACTMAP_ADDR, mDetail.CompanyAddress);
                startActivity(intent);
            }
        };

        // 跳转到商品详情
        mLsnLvProductItem = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions map directly to goodsList because the row adapter is built from the
                // same list.
                ShopGoodsListItemModel shopGoodListItemModel = goodsList.get(position);

                Intent intent = new Intent(ActyProductActyDetail.this,ActyProductDetail.class);

                intent.putExtra(INTENTKEY_STRING_DETAILID, shopGoodListItemModel.Id);
                // SellTypes is a string, so a non-numeric value makes parseInt throw
                // NumberFormatException here.
                intent.putExtra(INTENTKEY_STRING_PROTYPE, Integer.parseInt(shopGoodListItemModel.SellTypes));

                startActivity(intent);

            }
        };


        // 下拉刷新监听
        mLsnRefresh = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Set before the fetch so the service call treats it as a refresh.
                mIsRefresh = true;
                getDetailAsync();
            }
        };

    }
	private View.OnClickListener mLsnAddCart;
	private View.OnClickListener mLsnClickShopTel;
	private View.OnClickListener mLsnClickLookMap;
	private View.OnClickListener mLsnClickImgLook;
	private DialogProductAttribute.OnConfirmListener mLsnConfirmAddCart;
	private AdapterView.OnItemClickListener mLsnLvProductItem;

    /**
     * Adds one unit to the cart. Goods without attributes go straight to addToCartAsync with an
     * empty attribute string, under a progress dialog. Goods with attributes first open
     * DialogProductAttribute, whose confirm callback passes the chosen attribute string. A null
     * entity shows a failure toast, and nothing happens when the login check fails.
     */
    private void addCar(ShopGoodsListItemModel entity) {
		if(AppContext.checkLoginState(mActivity)){
			if(entity == null){
				showToast("加入购物车失败!");
                return;
			}
			// 没有商品属性
			if(ListUtils.isEmpty(entity.GoodsAttributeList)){
				String companyId = entity.CompanyId;
				String proId = entity.Id;
				showProgreessDialog();
                addToCartAsync(companyId, proId, 1, "");
			}
			else{
                DialogProductAttribute dlgAttr = new DialogProductAttribute(ActyProductActyDetail.this.mActivity, entity);
				final String companyId = entity.CompanyId;
				final String proId = entity.Id;
				dlgAttr.show();
				dlgAttr.setOnConfirmListener(new DialogProductAttribute.OnConfirmListener() {
					
					@Override
					public void onConfirm(String attr) {
						addToCartAsync(companyId, proId, 1, attr);
					}
				});
			}
		}
	}

    private Thread mTrdAddToCart;

    /**
     * Runs ShopCartSvc.AddToCart off the main thread and posts the APIResult as message what 1 to
     * mHandlerAddToCart; an earlier thread is interrupted first. An exception while starting the
     * thread shows a failure toast.
     */
    private void addToCartAsync(final String companyId, final String proId, final int buyNum, final String attr) {
        try
        {
            if(mTrdAddToCart != null)
            {
                mTrdAddToCart.interrupt();
                mTrdAddToCart = null;
            }

            mTrdAddToCart = new Thread(){
                public void run() {

                    // buyNum is always 1 from addCar; the fourth argument is passed as an empty
                    // string.
                    APIResult<Integer> result = ShopCartSvc.AddToCart(mAppContext, companyId, proId, "", buyNum, attr);

                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = result;
                    mHandlerAddToCart.sendMessage(msg);
                };
            };

            mTrdAddToCart.start();
        }
        catch (Exception e)
        {
            showToast(mAppContext, "添加到购物车失败！");
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so its messages are handled
     * there and can update views.
     */
    private Handler mHandlerAddToCart = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                APIResult<Integer> result = (APIResult<Integer>) msg.obj;
                dismissProgressDialog();
                // The server message is shown on both success and failure; only Code 0 triggers
                // the cart refresh in the main activity.
                showToast(result.Msg);
                if(result.Code == 0){
                    ActyMain.getInstance().getShopCartFrag().refreshView();
                    ActyMain.getInstance().showCartNumberAsync();
                }
            }
        }
    };

    @Override
	protected void initTitle(TitleBar titleBar)
	{
		super.initTitle(titleBar);
        titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getBtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Returns result code 1001 to the caller, and refreshes the main activity's cart
                // before finishing so changes made here show up.
                setResult(1001);
                ActyMain.getInstance().getShopCartFrag().refreshView();
                ActyMain.getInstance().showCartNumberAsync();
				AppManager.getAppManager().finishActivity();
			}
		});
		// Right title button 0 is routed to this activity's onClick.
		titleBar.showImgBtnsRight(new int[]{R.drawable.title_icon_more}, new View.OnClickListener[]{this});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId())
		{
		case R.id.btn_title_right_img0:

			AlertDialogFactory.createQuickPopupMenu(acty).show(v);
			
			break;

		}
	}

	/**
	 * Shows a progress dialog, replaces any earlier fetch thread and requests the detail for
	 * mDetailId. The request uses the current refresh flag and the latitude and longitude stored
	 * in preferences, and the result is posted to mHdrShowDetail. If starting the thread throws,
	 * the dialog and refresh indicator are cleared and the flag is reset.
	 */
	private void getDetailAsync() {

        showProgreessDialog();

        if(mTrdGetDetal != null) {
            mTrdGetDetal.interrupt();
            mTrdGetDetal = null;
        }

        try{
            mTrdGetDetal = new Thread(){
                @Override
                public void run() {
                    super.run();

                    APIResult<ActiveDetailModel> detail = ActivesSvc.GetActiveDetail(mAppContext,
                            mIsRefresh, mDetailId,
                            PreferenceUtils.getLat(mAppContext), PreferenceUtils.getLng(mAppContext));

                    // The message's what stays 0, and mHdrShowDetail does not check it.
                    Message msg = new Message();
                    msg.obj = detail;
                    mHdrShowDetail.sendMessage(msg);
                }
            };

            mTrdGetDetal.start();
        }catch (Exception e){
            mTrdGetDetal = null;
            dismissProgressDialog();
            mPullRefreshScrollView.onRefreshComplete();
            mIsRefresh = false;
        }
    }

	private Handler mHdrShowDetail = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog and pull indicator are cleared for every result; a null result or null
			// Data leaves the current content unchanged.
			dismissProgressDialog();
			mPullRefreshScrollView.onRefreshComplete();

			if(msg != null){

				APIResult<ActiveDetailModel> obj = (APIResult<ActiveDetailModel>)msg.obj;

				if(obj != null && obj.Data != null){

					mDetail = obj.Data;
                    // The banner holds a single image: the list is cleared and rebuilt with one
                    // ImageView that loads mDetail.Image, with a default drawable as placeholder.
                    mLstImg.clear();
					ImageView img = new ImageView(mAppContext);
					img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);

		            ImageLoaderUtils.display(
                            mDetail.Image, img, R.drawable.default_img_goods);

		            mLstImg.add(img);

					// Setting the adapter again makes the pager pick up the rebuilt list.
					mViewPager.setAdapter(mAapter);

                    goodsList = mDetail.GoodsList;

					mTvProductName.setText(mDetail.CompanyName);
					mTvShopAddr.setText(mDetail.CompanyAddress);

                    // A Range of 0 or below shows a cannot-locate text; otherwise the value is
                    // shown in metres, e.g. Range 350 shows "350 m ".
                    if(mDetail.Range < 0 || mDetail.Range == 0){
                        mTvDistance.setText("无法定位 ");
                    }else{
                        mTvDistance.setText(mDetail.Range+" m ");
                    }

                    // Status 0, 1 and -1 select the prepare, started and over icons; any other
                    // value leaves the background as it was.
                    if(!"".equals(mDetail.Status) && mDetail.Status == 0){
                        mTvActyStatus.setBackgroundResource(R.drawable.icon_prepare);
                    }
                    else if(!"".equals(mDetail.Status)&& mDetail.Status == 1){
                        mTvActyStatus.setBackgroundResource(R.drawable.icon_start);
                    }
                    else if(!"".equals(mDetail.Status) && mDetail.Status == -1){
                        mTvActyStatus.setBackgroundResource(R.drawable.icon_over);
                    }

                    mTvActyTimeContent.setText(mDetail.StartTimeString+" 至 "+mDetail.EndTimeString);

					mTvActyIntroContent.setText(mDetail.Info);

                    mTvProNameapd.setText(mDetail.Name);

                    // Each row's cart button is wired to mLsnAddCart.
                    ActyShopItemAdapter adapter = new ActyShopItemAdapter(
                            ActyProductActyDetail.this, goodsList, mLsnAddCart, mLsnClickImgLook);

                    mListView.setAdapter(adapter);

                    // Sizes the list to fit its rows, since the list sits inside the scroll view.
                    ListViewUtils.setListViewHeightBasedOnChildren(mListView);

                    mIsRefresh = false;

                }
			}
		};
	};


	@Override
	public void onPageSelected(int arg0) {
 		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
 		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
 		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends this screen's analytics page and pauses the analytics session.
		MobclickAgent.onPageEnd("商品简介");
		MobclickAgent.onPause(this);
	}
}
