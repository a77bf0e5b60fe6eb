/*
 * Shows a paged list of shops for the kind given by "type" in the launch bundle, with up to four
 * advert images above it and the current street address. initData wires up the list, then starts
 * the advert fetch, reads a location fix and starts the first page fetch. Each fetch runs on a
 * background thread and hands its result to a UI-thread callback. pageIndex and pageCount are
 * shared by refresh, load-more and the page callback, and mLng/mLat feed every page request.
 * Tapping a shop first asks the server GetShopIsSet for it, then opens the goods list or the store
 * detail.
 */
package com.share.shareshop.ui.aiorder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotor.tools.util.StringUtils;
import com.velrotor.tools.view.CustomListView;
import com.baidu.location.BDLocation;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.AiOrderShopAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.BMapLoactionManager;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.AiOrderShopModel;
import com.share.shareshop.adh.model.AiOrderShopPageModel;
import com.share.shareshop.adh.model.ShopAdvertiseModel;
import com.share.shareshop.adh.services.AiOrderSvc;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.AdvUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_aiorder_shoplist)
public class ActyAiOrderShopList extends ADHBaseActivity
{
    //region field
    private int type;

    private String cityId = "";
    /**
     * 1-based number of the page last requested; it is raised before a load-more fetch and lowered
     * again when that fetch returns nothing.
     */
    private int pageIndex = 1;
    /**
     * Total page count from the last successful fetch; it is 0 until then, so an early load-more
     * stops without a request.
     */
    private int pageCount = 0;
    private AiOrderShopAdapter shopAdapter;
    private ArrayList<AiOrderShopModel> shopItemList;
    private String address = "";
    /**
     * Request code for the address search; returned as a result code, the same value means a
     * picked address came back, while currentAddressCode means use the current location.
     */
    public static final int addressRequestCode = 1;
    public static final int currentAddressCode = 2;
    private String titleTxt = "";
    //友盟统计
    public static String statisticalName = "";
    public static String statistiAdEventName = "";
    public static String statisticalCartEventName = "";

    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one; a coordinate
     * equal to it counts as no fix and leaves mLng/mLat unchanged.
     */
    private static final double mdefault = Double.MIN_VALUE;

    private BMapLoactionManager mLocManager = null;
    private double mLng = 0;
    private double mLat = 0;
    //endregion

    //region view
    @ViewById(R.id.aiorder_shoplist_llt_adv)
    LinearLayout mAdv;
    @ViewById(R.id.aiorder_shoplist_iv_adv_1)
    ImageView mAdv1;
    @ViewById(R.id.aiorder_shoplist_iv_adv_2)
    ImageView mAdv2;
    @ViewById(R.id.aiorder_shoplist_iv_adv_3)
    ImageView mAdv3;
    @ViewById(R.id.aiorder_shoplist_iv_adv_4)
    ImageView mAdv4;

    @ViewById(R.id.aiorder_shoplist_address_tv)
    TextView mAddress;
    @ViewById(R.id.aiorder_shoplist_list_clv)
    CustomListView mLvShopList;

    //endregion

    //region initdata
    @AfterViews
    void initData()
    {
        // Dismissed in getListShopCallBack once the first page arrives.
        showProgreessDialog();

        cityId = PreferenceUtils.getCurrCityId(mAppContext);
        type = getIntent().getBundleExtra("bundle").getInt("type");

        switch (type) {
            case 5:
                titleTxt = "爱外送";
                statisticalName = "爱外卖";
                statistiAdEventName = "click_aiwaimai_ad";
                statisticalCartEventName = "click_aiwaimai_shop_shopcar";
                break;
            case 6:
                titleTxt = "爱商超";
                statisticalName = "爱商超";
                statistiAdEventName = "click_aishangchao_ad";
                statisticalCartEventName = "click_aishangchao_shop_shopcar";
                break;
        }

        mNavBar.mTvTitle.setText(titleTxt);
        mNavBar.mBtnRight.setVisibility(View.GONE);

        shopItemList = new ArrayList<AiOrderShopModel>();
        mLvShopList.setOnRefreshListener(shopScrollView);
        mLvShopList.setOnLoadListener(shopLoadMore);
        mLvShopList.setOnItemClickListener(shopItemClick);
        shopAdapter = new AiOrderShopAdapter(mAppContext, shopItemList);
        mLvShopList.setAdapter(shopAdapter);

        // loadBaiduMap runs on this thread before getListShopAsyn is called, so the first page
        // request uses the coordinates it read.
        getListAdvertiseAsync();
        loadBaiduMap();

        getListShopAsyn();
    }
//endregion

    //region 获取广告
    @Background
    void getListAdvertiseAsync()
    {
        APIResult<ArrayList<ShopAdvertiseModel>> result = AiOrderSvc.GetListAdverts(mAppContext, type, cityId);
        getListAdvertiseCallBack(result);
    }

    @UiThread
    void getListAdvertiseCallBack(APIResult<ArrayList<ShopAdvertiseModel>> result)
    {
        // All slots are hidden first, so a failed or empty result leaves the strip hidden and
        // adverts after the fourth are ignored; for example, two adverts show the strip and the
        // first two slots only.
        mAdv.setVisibility(View.GONE);
        mAdv1.setVisibility(View.GONE);
        mAdv2.setVisibility(View.GONE);
        mAdv3.setVisibility(View.GONE);
        mAdv4.setVisibility(View.GONE);
        if (result.Code == 0 && result.Data != null) {
            ArrayList<ShopAdvertiseModel> list = result.Data;
            if (list != null && list.size() > 0) {
                mAdv.setVisibility(View.VISIBLE);
                ImgSize imgSize = new ImgSize(ImgSize.Position.HomeMiddleAdvImg);
                for (int i = 0; i < list.size(); i++) {
                    switch (i) {
                        case 0:
                            setAdvertiseImg(list.get(i), mAdv1, imgSize);
                            break;
                        case 1:
                            setAdvertiseImg(list.get(i), mAdv2, imgSize);
                            break;
                        case 2:
                            setAdvertiseImg(list.get(i), mAdv3, imgSize);
                            break;
                        case 3:
                            setAdvertiseImg(list.get(i), mAdv4, imgSize);
                            break;
                    }
                }
            }
        }
    }

    private void setAdvertiseImg(ShopAdvertiseModel advert, ImageView mImageView, ImgSize mImgSizeMiddleImg)
    {
        mImageView.setVisibility(View.VISIBLE);
        ImageLoaderUtils.display(mImgSizeMiddleImg.GetThumbnail(advert.ImgBase64), mImageView, R.drawable.defalut_img_banner);
        // The advert becomes the view tag so that the single shared click listener can tell which
        // advert was tapped.
        mImageView.setTag(advert);
        mImageView.setOnClickListener(mLsnMiddleAdvImg);
    }

    private View.OnClickListener mLsnMiddleAdvImg = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Logs only when type 5 or 6 has set an ad event name.
            if (!StringUtils.isNullOrEmpty(statistiAdEventName)) {
                MobclickAgent.onEvent(mActivity, statistiAdEventName);
            }
            ShopAdvertiseModel model = (ShopAdvertiseModel) view.getTag();
            if (model == null) {
                showToast("未绑定广告！");
            }
            AdvUtil.toAdvContent(mActivity, model);
        }

    };
    //endregion

    //region baidu

    private void loadBaiduMap()
    {
        // getLocationData is read straight after startLocation, so it returns whatever fix the
        // manager holds at that moment.
        mLocManager = mAppContext.getLocManager();
        mLocManager.startLocation();
        BDLocation mLocation = mLocManager.getLocationData();
        setLocation(mLocation);
    }

    private void setLocation(BDLocation location)
    {
        if (location.getLongitude() != mdefault) {
            mLng = location.getLongitude();
        }
        if (location.getLatitude() != mdefault) {
            mLat = location.getLatitude();
        }
        // Street plus street number becomes the address text; with no street, parseErrorCode turns
        // the location type into a message that is shown instead.
        if (!StringUtils.isNullOrEmpty(location.getStreet())) {
            address = location.getStreet() + location.getStreetNumber();
            mAddress.setText(address);
        } else {
            String errMsg = BMapLoactionManager.parseErrorCode(location.getLocType());
            mAddress.setText(errMsg);
        }
    }

    @Click(R.id.aiorder_shoplist_address_tv)
    void addressClick()
    {
        ActyJump.getAddressSearchActivity(mActivity, ActyAiOrderShopList.addressRequestCode);
    }

    //endregion

    //region getListShop
    @Background
    void getListShopAsyn()
    {
        // Page size is fixed at 10, and type, city and coordinates go with every request.
        APIResult<AiOrderShopPageModel> result = AiOrderSvc.GetListShop(mAppContext, type, cityId, mLng, mLat, pageIndex, 10);
        getListShopCallBack(result);
    }

    @UiThread
    void getListShopCallBack(APIResult<AiOrderShopPageModel> result)
    {
        // A first-page result empties the list before adding, so refresh and a new address replace
        // the rows instead of appending, even when the fetch fails.
        if (pageIndex == 1) {
            shopItemList.clear();
            shopAdapter.notifyDataSetChanged();
        }

        boolean loaded = false;
        if (result.Code == 0 && result.Data != null) {
            if (result.Data.Lst != null && result.Data.Lst.size() > 0) {
                AiOrderShopPageModel model = result.Data;
                // The server's page index and total page count replace the local values.
                pageIndex = model.CurrentPageIndex;
                pageCount = model.TotalPageCount;
                shopItemList.addAll(result.Data.Lst);
                shopAdapter.notifyDataSetChanged();
                loaded = true;
            }
        }
        // A failed or empty load-more rolls pageIndex back, so the next load-more asks for the
        // same page; for example, requesting page 3 and getting nothing leaves pageIndex at 2.
        if (!loaded && pageIndex > 1) {
            pageIndex--;
        }
        mLvShopList.onLoadMoreComplete();
        mLvShopList.onRefreshComplete();
        // With fewer than two pages, the footer is set to no more data after every fetch.
        if (pageCount < 2) {
            mLvShopList.onLoadNoData();
        }
        dismissProgressDialog();
    }

    //endregion
    //region events

    private CustomListView.OnRefreshListener shopScrollView = new CustomListView.OnRefreshListener()
    {
        public void onRefresh()
        {
            loadShopList();
        }
    };
    private CustomListView.OnLoadMoreListener shopLoadMore = new CustomListView.OnLoadMoreListener()
    {
        public void onLoadMore()
        {
            // Example: pageIndex 2 with pageCount 2 becomes 3 > 2, so the footer closes without a
            // request; pageIndex keeps climbing on later attempts until a refresh resets it to 1.
            pageIndex++;
            if (pageIndex > pageCount) {
                mLvShopList.onRefreshComplete();
                mLvShopList.onLoadMoreComplete();
                mLvShopList.onLoadNoData();
            }
            else {
                getListShopAsyn();
            }
        }
    };

    private AdapterView.OnItemClickListener shopItemClick = new AdapterView.OnItemClickListener()
    {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Dismissed in getShopIsSetCallBack after the server answers.
            showProgreessDialog();
            AiOrderShopModel model = shopAdapter.getItem(position - 1); // skip the refresh header
            AiOrderShopModel m = model;
            getShopIsSetAsyn(m);
        }
    };

    private void loadShopList()
    {
        pageIndex = 1;
        getListShopAsyn();
    }

    @Background
    void getShopIsSetAsyn(AiOrderShopModel model)
    {
        APIResult<Boolean> result = AiOrderSvc.GetShopIsSet(mAppContext, model.Id);
        getShopIsSetCallBack(result, model);
    }

    @UiThread
    void getShopIsSetCallBack(APIResult<Boolean> result, AiOrderShopModel model)
    {
        dismissProgressDialog();
        // Only an explicit true opens the goods list, passing id, name, phone and sell-type info;
        // false, null or a non-zero Code opens the store detail.
        if (result.Code == 0 && result.Data != null && result.Data == true) {
            Bundle bundle = new Bundle();
            bundle.putString(ActyAiOrderGoodList_.bShopId, model.Id);
            bundle.putString(ActyAiOrderGoodList_.bShopName, model.Name);
            bundle.putString(ActyAiOrderGoodList_.bPhone, model.Phone);
            bundle.putString(ActyAiOrderGoodList_.bSellTypeInfo, model.SellTypeInfo);
            ActyJump.startAiOrderGood(mActivity, bundle);
        }
        else {
            ActyJump.startStoreDetail(mAppContext, model.Id);
        }
    }

    @Click(R.id.btn_top)
    void btnTopClick()
    {
        // Position 1 is the first row after the header; smooth scrolling is used on API 11 and
        // later, and an instant jump on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mLvShopList.smoothScrollToPositionFromTop(1, 0);
        }
        else {
            mLvShopList.setSelectionFromTop(1, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == ActyAiOrderShopList.addressRequestCode) {
            // Every address result resets to page 1, so the callback clears the old rows; other
            // result codes only reset it without fetching.
            pageIndex = 1;
            switch (resultCode) {
                case ActyAiOrderShopList.currentAddressCode:
                    BDLocation location = mLocManager.getLocationData();
                    setLocation(location);
                    getListShopAsyn();
                    break;
                case ActyAiOrderShopList.addressRequestCode:
                    if (data != null) {
                        String name = data.getStringExtra("Namess");
                        address = name;
                        mAddress.setText(name);
                        // Missing Lng or Lat extras default to 0.
                        mLng = data.getDoubleExtra("Lng", 0);
                        mLat = data.getDoubleExtra("Lat", 0);
                        getListShopAsyn();
                    }
                    break;
            }
        }
    }
//endregion


    // 友盟
    @Override
    public void onResume()
    {
        super.onResume();
        // Page and session tracking run only when a page name has been set.
        if (!StringUtils.isNullOrEmpty(statisticalName)) {
            MobclickAgent.onPageStart(statisticalName); // 统计页面
            MobclickAgent.onResume(this); // 统计时长
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (!StringUtils.isNullOrEmpty(statisticalName)) {
            MobclickAgent.onPageEnd(statisticalName);
            MobclickAgent.onPause(this);
        }
    }
// 友盟
}
