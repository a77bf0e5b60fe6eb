/*
 * Lets the user pick a point on a Baidu map and returns its coordinates and address to the calling
 * activity. The screen starts from one of three things: a saved address passed in, a search term,
 * or the device location. After that, keyword search results, reverse-geocoded map centres and
 * location fixes all go through setOverLay, which records pCenter and adressDetail and draws a
 * marker with an info window. When the user stops moving the map, its centre is reverse-geocoded,
 * and the mOverlayMove flag makes the move that setOverLay itself starts skip that lookup. The
 * title-bar right button searches while the search box has focus and saves otherwise; saving
 * returns lat, lon and detailsAddress as strings with RESULT_OK.
 */
package com.share.shareshop.ui.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.CommonlyUsedAddressModel;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * 手动添加地址页面 页面控制：1、搜索框有焦点的时候，点击编辑框时右侧是“搜索”按钮点击后变为“保存”
 * 。2、无焦点的时候，右侧是“保存”按钮，点击后,获取当前中间的位置计算后返回
 */
public class ActyAddressMapSelect extends BaseActivity implements OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {

    /**
     * Dimmed layer shown while the search box has focus; tapping it drops focus and hides the
     * keyboard.
     */
    private View bgView;

    /**
     * The right button's current label is the only record of which action a tap performs, so both
     * labels are compared by value in onTitleRight.
     */
    private static final String SEARCH_ACTION = "搜索";// 操作为搜索
    private static final String SAVE_ACTION = "保存";// 操作为保存

    private BaiduMap mBaiduMap = null;
    private PoiSearch mMKSearch;
    private Marker pop = null;
    private TextView popupText = null;
    private View viewCache = null;
    private ImageView mImgPin;

    private View view_focus;
    private LocationClient mLocClient;
    private boolean isRequest = false;// 是否手动触发请求定位
    private boolean isFirstLoc = true;// 是否首次定位
    private MyLocationData locData = null;
    /**
     * Passed to setScanSpan in milliseconds, so a running client reports a fix about every five
     * seconds.
     */
    private int UPDATE_TIME = 5000;// 定位时间间隔
    private GeoCoder mSearch = null; // 搜索模块
    private boolean mOverlayMove = false;// 由setOverLay移动地图时不反查地址

    private String city;// 设置搜索的城市
    private String adressDetail;// 地址详情
    private String search; // 进来时带有的搜索内容
    private TitleBar mTitleBar;
    private LatLng pCenter;// 地图中心点获取的经纬度
    private double beanLon;
    private double beanLat;
    private CommonlyUsedAddressModel updateEntity; // 经纬度数据

    private AppContext app;

    private void initWidgets() {
        view_focus = findViewById(R.id.view_focus);
        bgView = findViewById(R.id.fl_bg);
        // The listener is attached here in onCreate; bgView must exist before any focus change can
        // make it visible.
        bgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onShoftBg(v);
            }
        });
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        super.initTitle(titleBar);
        mTitleBar = titleBar;
        titleBar.getBtnBack().setVisibility(View.VISIBLE);
        titleBar.getTextTitle().setVisibility(View.GONE);
        titleBar.getEditSearch().setVisibility(View.VISIBLE);
        titleBar.getEditSearch().setHint("搜索地址");
        // Gaining focus switches the button to search and shows the dim layer; losing it switches
        // back to save and hides the keyboard and layer.
        titleBar.getEditSearch().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTitleBar.getBtnRight().setText(SEARCH_ACTION);
                    bgView.setVisibility(View.VISIBLE);
                } else {
                    mTitleBar.getBtnRight().setText(SAVE_ACTION);
                    hindInput(); // 失去焦点后隐藏输入法
                }
            }
        });
        titleBar.getEditSearch().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter in the box searches at once and, on success, flips the button back to save
                // as if the user had pressed it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (onSearch(mTitleBar.getBtnRight())) {
                        mTitleBar.getBtnRight().setText(SAVE_ACTION);
                    }
                }
                // Returning false leaves the key event unconsumed, so the edit text still gets its
                // normal handling.
                return false;
            }
        });

        titleBar.getBtnRight().setVisibility(View.VISIBLE);
        titleBar.getBtnRight().setText(SAVE_ACTION);
        titleBar.getBtnRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitleRight(v);
            }
        });
    }

    /** 标题右侧按钮点击<br> */
    private void onTitleRight(View v) {
        // The label is set by the focus listener, onShoftBg and successful searches; any label
        // other than the search one saves.
        String action = mTitleBar.getBtnRight().getText().toString();
        if (SEARCH_ACTION.equals(action)) {
            if (onSearch(v)) {
                mTitleBar.getBtnRight().setText(SAVE_ACTION);
            }
        } else {
            onSave(v);
        }
    }

    /** 点击搜索 <br> */
    private boolean onSearch(View v) {
        // Only the request is sent here; the result arrives later in onGetPoiResult.
        boolean searched = false;
        String searchStr = mTitleBar.getEditSearch().getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)) {
            showToast("请输入搜索地址");
        } else {
            hindInput();
            showToast("开始搜索...");
            // An empty city is filled from the app's location manager and kept for later searches.
            if (TextUtils.isEmpty(city)) {
                city = mAppContext.getLocManager().getCityName();
            }
            // Page 0 with a capacity of 1 asks for just the best match; onGetPoiResult centres the
            // map on it.
            mMKSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(searchStr).pageCapacity(1).pageNum(0));
            searched = true;
        }
        return searched;
    }

    /** 点击保存 <br> */
    private void onSave(View v) {
        // pCenter stays null until an entity is loaded or a search, geocode or location result has
        // called setOverLay.
        if (pCenter == null) {
            showToast("获取位置失败!");
        } else {
            Intent data = new Intent();
            // The center is in degrees, as the map gives it, and is sent as a string such as "31.2".
            data.putExtra("lat", "" + pCenter.latitude);
            data.putExtra("lon", "" + pCenter.longitude);
            // The address comes from the last overlay; otherwise it falls back to the trimmed
            // search text, e.g. "  Main St " gives "Main St".
            String tempAddress = adressDetail;
            if (StringUtil.isNullOrEmpty(tempAddress)) {
                tempAddress = mTitleBar.getEditSearch().getText().toString().trim();
            }
            // A centre of exactly 0,0 or a blank address counts as a failed pick, and the activity
            // stays open.
            if ((pCenter.latitude == 0 && pCenter.longitude == 0) || StringUtil.isNullOrEmpty(tempAddress)) {
                showToast("获取位置失败!");
            } else {
                data.putExtra("detailsAddress", tempAddress);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    /** 隐藏输入法等等获取焦点 <br>
     */
    private void onShoftBg(View v) {
        hindInput();
        mTitleBar.getBtnRight().setText(SAVE_ACTION);
    }

    /**
     * Focus moves to the hidden view_focus so the search box loses it, which fires its focus
     * listener and sets the save label.
     */
    private void hindInput() {
        view_focus.requestFocus();
        hideSoftKeyboard();
        bgView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also hides the dim layer before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bgView.setVisibility(View.GONE);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.acty_address_map_select);
        initWidgets();
        Intent intent = getIntent();
        // Lon and Lat must be numeric strings; Double.parseDouble throws on anything else,
        // including null.
        updateEntity = (CommonlyUsedAddressModel) getIntent().getSerializableExtra("data");
        city = intent.getStringExtra("city"); // 城市
        search = intent.getStringExtra("search"); // 搜索内容
        if (updateEntity != null) {
            adressDetail = updateEntity.Address;
            beanLon = Double.parseDouble(updateEntity.Lon);
            beanLat = Double.parseDouble(updateEntity.Lat);
            // mTitleBar is used here, so initTitle must already have run before this point in
            // onCreate.
            mTitleBar.getEditSearch().setText(updateEntity.Address);
            mTitleBar.getEditSearch().setSelection(updateEntity.Address.length());
        }
        // Map setup runs last because it reads updateEntity, search and the parsed coordinates set
        // above.
        initMapView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hindInput();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 初始化地图控件，如果Intent携带经纬度，则直接定位到该经纬度；带有搜索内容则搜索；否则开启定位
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initMapView() {
        mImgPin = (ImageView) findViewById(R.id.img_pin);
        mBaiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
        // Sets the starting zoom before any overlay or search result moves the centre.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);

        // 初始化搜索模块，注册事件监听
        mMKSearch = PoiSearch.newInstance();
        mMKSearch.setOnGetPoiSearchResultListener(this);

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();

        mSearch.setOnGetGeoCodeResultListener(this);

        // 创建弹出框
        viewCache = getLayoutInflater().inflate(R.layout.common_textview, null);
        popupText = (TextView) viewCache.findViewById(R.id.textcache);
        // A tap on the map shows the fixed centre pin image again.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                mImgPin.setVisibility(View.VISIBLE);
                if (pop != null) pop.setVisible(false);
            }
        });

        mBaiduMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {

            @Override
            public void onMapDrawFrame(GL10 gl, MapStatus mapStatus) {
            }

        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // A move the user starts wipes the marker and info window; a move started by
            // setOverLay keeps them.
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if (!mOverlayMove) mBaiduMap.clear();
            }

            // Drag, then stop: the new centre is reverse-geocoded and the result redraws the
            // marker there. setOverLay then moves the map again, and the flag makes that second
            // stop reset itself without a fresh lookup, which would otherwise loop.
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // 地图停止移动后反查中心点地址
                if (mOverlayMove) {
                    mOverlayMove = false;
                    return;
                }
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });
        locData = mBaiduMap.getLocationData();
        // A saved address wins over a search term, and either one skips creating the location
        // client, leaving mLocClient null.
        if (updateEntity != null) {
            Log.e("初始化的时====lat=" + beanLat + ",lon=" + beanLon);
            pCenter = new LatLng(beanLat, beanLon);
            setOverLay(beanLat, beanLon, updateEntity.Address);
        } else if (!TextUtils.isEmpty(search)) {
            mTitleBar.getEditSearch().setText(search);
            onSearch(mTitleBar.getBtnRight());
        } else {
            // The client is only configured here; onResume starts it and asks for a fix.
            mLocClient = new LocationClient(getApplicationContext());// 声明LocationClient类
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            // bd09ll asks for coordinates in the Baidu map's own system, so fixes line up with the
            // map without conversion.
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(UPDATE_TIME);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocClient.setLocOption(option);
            mLocClient.registerLocationListener(new MyLocationListenner());// 注册监听函数
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Failed or empty searches leave the map and pCenter as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        } else {
            // The loop breaks after the first entry, so only the first POI is used.
            Iterator<PoiInfo> it = result.getAllPoi().iterator();
            while (it.hasNext()) {
                PoiInfo cityInfo = it.next();
                pCenter = cityInfo.location;
                setOverLay(pCenter.latitude, pCenter.longitude, cityInfo.address);
                break;
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Fires after each user-driven map move; a result without a location is ignored.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getLocation() == null) {
                return;
            }
            adressDetail = result.getAddress();
            pCenter = result.getLocation();
            setOverLay(pCenter.latitude, pCenter.longitude, adressDetail);
        }
    }

    /**
     * 设置覆盖物
     * 
     * @param lat
     * @param lng
     * @param address
     */
    public void setOverLay(double lat, double lng, String address) {
        // Clearing first keeps at most one marker and one info window from this method on the map.
        mBaiduMap.clear();
        LatLng point = new LatLng(lat, lng);
        // These two fields are what onSave returns, so every overlay redefines the saved pick.
        adressDetail = address;
        pCenter = point;
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.pin_red);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions mOverlayOptions = new MarkerOptions().position(point).icon(bitmap).title(address);
        mBaiduMap.addOverlay(mOverlayOptions);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        // Set just before the move so the listener's start and finish callbacks treat this move as
        // programmatic.
        mOverlayMove = true;
        mBaiduMap.setMapStatus(u);
        // 创建InfoWindow展示的view
        popupText.setText(address);
        // 创建InfoWindow，传入view，地理坐标，y轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupText), point, -47, null);
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    protected void onPause() {
        // Stopping the client while paused avoids periodic fixes; any exception from stop is only
        // printed.
        try {
            if (mLocClient != null) {
                mLocClient.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MapView) findViewById(R.id.bmapView)).onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Pairs with onPause; the first onResume after onCreate is what actually starts location
        // updates.
        if (mLocClient != null) {
            mLocClient.start();
            mLocClient.requestLocation();
        }
        ((MapView) findViewById(R.id.bmapView)).onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both searchers are created in initMapView during onCreate, so they are non-null here.
        mMKSearch.destroy();
        mSearch.destroy();
        ((MapView) findViewById(R.id.bmapView)).onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass; finishing goes through finishWithAnim.
        finishWithAnim(true);
    }

    /**
     * 定位监听器
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive before the map exists, or are null, are dropped.
            if (location == null || mBaiduMap == null) return;
            locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            // Every fix updates the location data set on the map, even when the centre is left
            // alone.
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix, or one while isRequest is set, moves the map and places the
            // marker, using the fix's address string.
            if (isRequest || isFirstLoc) {
                if (isFirstLoc && updateEntity != null) {
                    // 更新地址不用初始化定位，使用当前的经纬度数据
                    return;
                } else {
                    isRequest = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                    setOverLay(ll.latitude, ll.longitude, location.getAddrStr());
                }
            }
            // Cleared after any processed fix, so later periodic fixes only refresh the location
            // data.
            isFirstLoc = false;
        }

    }

}
