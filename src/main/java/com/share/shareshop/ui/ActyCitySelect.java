/*
 * Lets the user pick a city, either by tapping the located current city or by tapping a row in the
 * city list. onInit takes the app's location manager, wires the listeners, and loads the city
 * list. It uses the cached CitySvc.ListEnableCity when that is non-empty, and otherwise fetches
 * the list on a background thread. Once the list is shown, location starts. The first fix updates
 * the current-city label and stops location again, and onResume and onPause start and stop it with
 * the activity. Picking a city saves it, flags the change on the app context, tells the server if
 * the user is logged in, broadcasts it locally, and closes the activity.
 */
package com.share.shareshop.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotor.tools.util.ListViewUtils;
import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.pullrefresh.PullToRefreshBase;
import com.velrotor.tools.view.pullrefresh.PullToRefreshScrollView;
import com.baidu.location.BDLocation;
import com.share.shareshop.AppConfig;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.adapter.CityAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.BMapLoactionManager;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.helper.StringUtils;
import com.share.shareshop.adh.model.CityModel;
import com.share.shareshop.adh.services.CitySvc;
import com.share.shareshop.adh.services.MemberSvc;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 选择城市
 * 
 */
@EActivity(R.layout.acty_city_select)
public class ActyCitySelect extends ADHBaseActivity {

	

	@ViewById(R.id.city_select_scrollview)  PullToRefreshScrollView mScrollView;
	
	@ViewById(R.id.tv_city)  TextView mTvCurrCity;      // 当前城市
	
	@ViewById(R.id.listview)  ListView mListview;  //城市列表
	
	private List<CityModel> mLstCity;
	private CityAdapter mAdapter;
	private BMapLoactionManager mLocManager = null;
	private String mCurrCity = "";
    /**
     * Set by pull-to-refresh and passed to GetEnableList. showCityData resets it, so only that one
     * fetch is a refresh.
     */
    private boolean mIsRefresh = false;  // 是否重新加载更新城市
    
	
		
	@AfterViews void onInit(){
		mLocManager = mAppContext.getLocManager();
		
		initViews();
		initCityData();
	}
	

	private void initViews(){
		mNavBar.mTvTitle.setText("选择城市");
		mNavBar.mBtnRight.setVisibility(View.GONE);
		
		//定位当前城市
		mCurrCity = StringUtils.getShortCity(mLocManager.getLocationData().getCity());
		// Until a new fix arrives, the label shows the city from the manager's last location data,
		// shortened by getShortCity.
		mTvCurrCity.setText(mCurrCity);
		mTvCurrCity.setOnClickListener(mLsnCurrCityClick);
		
		mListview.setOnItemClickListener(mLsnItemClick);
			
			// 定位结果事件回调
			mLocManager.setOnReceiveLocationListener(mLsnLocation);
		
		// 滚动事件
		mScrollView.getRefreshableView();
		mScrollView.setOnRefreshListener(mLsnPullRefresh);
		
	}
	
	/**
	 * 初始化城市列表数据
	 */
	private void initCityData(){
		// A non-empty cached list is shown straight away with no network call and no progress
		// dialog.
		mLstCity = CitySvc.ListEnableCity;
		if(mLstCity != null && mLstCity.size() > 0){
			showCityData();
		}else{
			showProgreessDialog();
			getCityListAsync();
		}
	}
	
	@UiThread void showCityData(){
		mAdapter = new CityAdapter(this, mLstCity);
		mListview.setAdapter(mAdapter);
		// The list sits inside the pull-to-refresh scroll view, so its height is set from its rows
		// here.
		ListViewUtils.setListViewHeightBasedOnChildren(mListview);
		dismissProgressDialog();
		// 取消下拉刷新球
		mScrollView.onRefreshComplete();
		mIsRefresh = false;
		// 开始定位
		mLocManager.startLocation();
	}
	
	@Background void getCityListAsync()
	{
		try{
			mLstCity = CitySvc.GetEnableList(mAppContext, mIsRefresh);
			showCityData();
		}catch(Exception ex){
			getCityListFailed();
		}
	}
	
	// 加载失败时关闭进度框和下拉刷新球
	@UiThread void getCityListFailed(){
		dismissProgressDialog();
		mScrollView.onRefreshComplete();
	}
	
	// 刷新控件事件
	private PullToRefreshBase.OnRefreshListener mLsnPullRefresh = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		@Override public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
		{
			mIsRefresh = true;
			showProgreessDialog();
			getCityListAsync();
		}
	};
	
	// 当前城市点击
	private View.OnClickListener mLsnCurrCityClick = new View.OnClickListener() {
		@Override public void onClick(View arg0)
		{
			// Taps are ignored until a list exists. If the located name matches no entry,
			// getCityByName returns null and onClickCity shows the error toast.
			if(mLstCity != null){
				CityModel cityInfo = getCityByName(mCurrCity);
				onClickCity(cityInfo);
			}
		}
	}; 

	//列表项单击事件
	private AdapterView.OnItemClickListener mLsnItemClick = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			CityModel cityInfo = mAdapter.getItem(arg2);
			onClickCity(cityInfo);
			
		}
	};
	
	private void onClickCity(CityModel cityInfo){
		// A null city saves nothing and leaves the activity open.
		if(cityInfo == null){
			ToastUtils.show(mAppContext, "无法获取选中城市的信息，请稍后重试！", 2);
			return;
		}
		
		PreferenceUtils.setCurrentCityInfo(mAppContext, cityInfo);
		mAppContext.setIsChangedCity(true);
		
		// The server is updated only for a logged-in user. This happens on a plain thread whose
		// result is ignored, and the activity finishes without waiting for it.
		if(ShareCookie.isLoginAuth()){
			changeCityAsync(cityInfo.Id);
		}
		
		ToastUtils.show(mAppContext, "你选择的城市为：" + cityInfo.CityName);
		
		// LocalBroadcastManager delivers only within this app process. Receivers of
		// ChangeCityBoradAction find the chosen CityModel under "value".
		Intent intent = new Intent(AppConfig.ChangeCityBoradAction);
		intent.putExtra("value", cityInfo);
		LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
		
		finish();
	}
	
	private void changeCityAsync(final String cityId){
		new Thread(){
			@Override
			public void run() {
				MemberSvc.ChangeCity(mAppContext, cityId);
			}
		}.start();
	}
	
	// 根据名称取得城市信息
	private CityModel getCityByName(String name){
		if(!StringUtils.isNullOrEmpty(name)){
			// Names are compared with equals, so the match is exact and case-sensitive, and the
			// first matching city is returned.
			for (CityModel city : mLstCity) {
				if(name.equals(city.CityName)){
					return city;
				}
			}
		}
		return null;
	}
	
	// 定位回调
	private BMapLoactionManager.OnReceiveLocationListener mLsnLocation = new BMapLoactionManager.OnReceiveLocationListener() {
		@Override public void onReceiveLocation(BDLocation location)
		{
			mCurrCity = StringUtils.getShortCity(location.getCity());
			mTvCurrCity.setText(mCurrCity);
			// Location stops after the first fix. onResume starts it again.
			mLocManager.stopLoaction();
		}
	};
		
	
	@Override
	protected void onResume() {				//友盟统计
        super.onResume();
        mLocManager.startLocation();
        MobclickAgent.onPageStart("选择城市");
        MobclickAgent.onResume(this);
    }

	@Override
    protected void onPause() {
        super.onPause();
        mLocManager.stopLoaction();
        MobclickAgent.onPageEnd("选择城市");
        MobclickAgent.onPause(this);
    }
	
}
