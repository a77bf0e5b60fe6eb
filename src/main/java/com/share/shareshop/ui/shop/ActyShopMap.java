/*
 * Shows one shop's location on a Baidu map. The SDK is initialized in onCreate, ahead of the
 * @AfterViews setup that uses the map. Setup starts a spinning overlay, then reads the
 * coordinates, name and address from the intent and draws a centred marker with an info bubble.
 * The overlay hides after 2 seconds and sets isLoadCompleted. Until then taps are swallowed and
 * back presses are ignored. The MapView's resume, pause and destroy calls follow the activity's
 * lifecycle.
 */
package com.share.shareshop.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 商家详情--地图
 */
@EActivity(R.layout.acty_shop_map)
public class ActyShopMap extends ADHBaseActivity {

	@ViewById(R.id.shop_mapview)
	MapView mMapView;

	private BaiduMap mBaiduMap = null;
	private LatLng mPoint;
	private View mPopView;
	private String mShopName;
	private String mShopAddr;
	/**
	 * Set only by the delayed task in waitForLoad; onBackPressed ignores the back key while it is
	 * false.
	 */
	private boolean isLoadCompleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用地图sdk前需先初始化
		SDKInitializer.initialize(getApplicationContext());
	}

	@AfterViews
	void initView() {
		// initData must run after waitForLoad, and within it initMapInfo must run before
		// initMapView, because the marker and the bubble read mPoint, mShopName and mShopAddr.
		waitForLoad();
		initTitle();
		initData();
	}

	private void waitForLoad() {
		initLoadingView();
		// The Thread is never started; it is only used as a Runnable posted to a Handler on the
		// main thread. Its run therefore executes on the UI thread, 2000 ms later, where hiding
		// the view is allowed.
		Thread thread=new Thread(){
			@Override
			public void run() {
				// 进入后先转2秒，然后隐藏加载图标
				hideLoadingView();
				isLoadCompleted = true;
			}
		};
		new Handler().postDelayed(thread, 2000);
	}

	private void initLoadingView() {
		View loadingLayout = findViewById(R.id.layout_loading);
		ImageView iv = (ImageView) findViewById(R.id.img_loading);
		loadingLayout.setVisibility(View.VISIBLE);
		// The spinner turns 0 to 360 degrees about its own centre once per second at constant
		// speed and repeats without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		//设置动画执行时间为1s
		rotateAnimation.setDuration(1000);
		//设置动画执行结束时的图片为停留在动画最后一帧的样子
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		iv.startAnimation(rotateAnimation);
		// 加载中拦截点击
		loadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void hideLoadingView() {
		View loadingLayout = findViewById(R.id.layout_loading);
		loadingLayout.setVisibility(View.GONE);
	}

	private void initTitle() {
		mNavBar.mTvTitle.setText("店铺地址");
	}

	@Override
	public void onBackPressed() {
		if (isLoadCompleted) {
			super.onBackPressed();
		}
	}

	private void initData() {
		initMapInfo();
		initMapView();
	}

	private void initMapInfo() {
		Intent bundle = getIntent();
		if (null != bundle) {
			// Missing extras default to 0, so without coordinates the marker lands at latitude 0,
			// longitude 0.
			double lat = bundle.getDoubleExtra(UrlConstant.KEY_ACTMAP_LAT, 0);
			double lon = bundle.getDoubleExtra(UrlConstant.KEY_ACTMAP_LON, 0);

			mPoint = new LatLng(lat, lon);
			mShopName = bundle.getStringExtra(UrlConstant.KEY_ACTMAP_NAME);
			mShopAddr = bundle.getStringExtra(UrlConstant.KEY_ACTMAP_ADDR);
		}
	}

	private void initMapView() {
		// 获取地图控制对象
		mBaiduMap = mMapView.getMap();
		// 地图放大比例
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		// Zoom level 14 is set first; the later newLatLng update only moves the centre to mPoint
		// and keeps that zoom.
		mBaiduMap.setMapStatus(msu);
		// 初始化气泡布局
		initPopView();
		// 定位标志
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.mappoint);
		// 定位标志 选项
		OverlayOptions mOverlayOptions = new MarkerOptions().position(mPoint)
				.icon(bitmap).title(mShopName);
		mBaiduMap.addOverlay(mOverlayOptions);

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mPoint);
		mBaiduMap.setMapStatus(u);

		// 定位气泡
		InfoWindow mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(mPopView), mPoint, -47, null);
		// The bubble is a bitmap rendered from mPopView, so initPopView must have filled its texts
		// before fromView is called.
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@SuppressLint("InflateParams")
	private void initPopView() {
		mPopView = LayoutInflater.from(this).inflate(R.layout.common_map_pop_view, null);
		TextView name=(TextView) mPopView.findViewById(R.map.name);
		TextView addr=(TextView) mPopView.findViewById(R.map.address);
		name.setText(mShopName);;
		addr.setText(mShopAddr);
	}
	
	@Override
	public void onResume() {
		// 在activity执行onResume时mMapView必须执行mMapView. onResume ()，重新绘制加载地图
		if (mMapView != null) {
			mMapView.onResume();
		}
	    super.onResume();
	    MobclickAgent.onPageStart("店铺地址");
	    MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// 在activity执行onPause时必须执行mMapView. onPause ()，重新绘制加载地图
		if (mMapView != null) {
			mMapView.onPause();
		}
	    super.onPause();
	    MobclickAgent.onPageEnd("店铺地址");
	    MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，释放地图资源
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}
