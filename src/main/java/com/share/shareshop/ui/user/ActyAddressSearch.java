/*
 * Lets the user find a place and returns it to the caller, offering both saved history and a Baidu
 * POI keyword search within the stored current city. History is one preference string: entries are
 * joined by "|", and each entry is "name,detail,lat,lng". Picking a search result appends it to
 * that string unless it already occurs there. Picking a history entry or a search result puts the
 * name, detail, lat and lng into the result with code 1. The current-address button returns code 2
 * with a flag instead. The activity is its own POI listener; the search object is created in
 * initData and destroyed in onDestroy.
 */
package com.share.shareshop.ui.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.AddressSearchHistoryAdapter;
import com.share.shareshop.adh.adapter.AddressSearchLocationAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.AddressSearchModel;
import com.share.shareshop.ui.aiorder.ActyAiOrderShopList_;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_address_search)
public class ActyAddressSearch extends ADHBaseActivity implements OnGetPoiSearchResultListener{
	/**
	 * Null until initData creates it; onDestroy assumes initData has already run.
	 */
	private PoiSearch mPoiSearch = null; 
	
	/**
	 * Separates whole history entries; parsing splits on the escaped "\\|" because split takes a
	 * regex, in which a bare | means alternation.
	 */
	private static final String historyAllSplit="|";
	/**
	 * Separates the four fields inside one history entry.
	 */
	private static final String historySplit = ",";
	
	/**
	 * Shared with the history adapter; it is changed in place and then notifyDataSetChanged is
	 * called.
	 */
	private ArrayList<AddressSearchModel> histroyItemList;
	private AddressSearchHistoryAdapter histroyAdapter;
	
	/**
	 * Holds the latest POI search results; it is shared with the location adapter and rebuilt on
	 * every response.
	 */
	private ArrayList<AddressSearchModel> locationItemList;
	private AddressSearchLocationAdapter locatoinAdapter;
	
	
	
	@ViewById(R.id.address_search_historysearch_et)
	EditText mSearchET;//搜索框
	
	@ViewById(R.id.address_search_historylist_lv)
    ListView mHistoryListLV;
	
	@ViewById(R.id.address_search_historysplit_v)
    View  mHistorySplitTV;
	
	@ViewById(R.id.address_search_historytext_tv)
    TextView  mHistoryTextTV;
	
	@ViewById(R.id.address_search_historyclean_bt)
    TextView mhistoryCleanBT;
	
	@ViewById(R.id.address_search_locationlist_lv)
    ListView mlocationListLV;
	
	
	
	@AfterViews
	void initData(){
		// The Baidu SDK is initialised here, before PoiSearch.newInstance at the end of this
		// method.
		SDKInitializer.initialize(getApplicationContext()); 
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏输入法
		
		mNavBar.mTvTitle.setText("确定位置");
		mNavBar.mBtnRight.setVisibility(View.GONE);
		
		mSearchET.addTextChangedListener(textWatcher);
		
		histroyItemList=new ArrayList<AddressSearchModel>();
		histroyAdapter=new AddressSearchHistoryAdapter(mAppContext, histroyItemList);
		mHistoryListLV.setAdapter(histroyAdapter);
		mHistoryListLV.setOnItemClickListener(historyItemClickListener);
		// Runs after the adapter is attached, so its notifyDataSetChanged call reaches the
		// ListView.
		setHistroyItemList();
		
		locationItemList=new ArrayList<AddressSearchModel>();
		locatoinAdapter=new AddressSearchLocationAdapter(mActivity, locationItemList);
		mlocationListLV.setAdapter(locatoinAdapter);
		mlocationListLV.setOnItemClickListener(locatonItemClickListener);
		
		mPoiSearch = PoiSearch.newInstance();
		// Search results arrive on this activity's onGetPoiResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this); 
	}
	
	
	
	 
    private void setHistroyItemList(){
    	String historyAddress=PreferenceUtils.getAiHistoryAddress(mAppContext);
    	histroyItemList.clear();
    	if(!StringUtil.isNullOrEmpty(historyAddress)){
    		// An empty or null preference skips parsing and leaves the list empty.
    		String[] historyAddressList=historyAddress.split("\\|");
			for (int i = 0; i < historyAddressList.length; i++) {
				String str = historyAddressList[i];
				if(!StringUtil.isNullOrEmpty(str))
				{
					// Relies on the name,detail,lat,lng layout written by the location click
					// handler: lat and lng are the last two fields, and extra commas stay in detail.
					String[] addressList=str.split("\\,");
					// Each entry needs at least three commas, and the name is taken up to the
					// first comma.
					AddressSearchModel model=new AddressSearchModel();
					model.Name=addressList[0];
					// Example: "Park,Road 1, Gate 2,30.5,120.1" gives Name "Park", latEnd at the
					// comma before "120.1" and detailEnd at the comma before "30.5", so Detail is
					// "Road 1, Gate 2".
					int latEnd=str.lastIndexOf(historySplit);
					int detailEnd=str.lastIndexOf(historySplit, latEnd-1);
					model.Detail=str.substring(addressList[0].length()+1, detailEnd);
					
					String latString=str.substring(detailEnd+1, latEnd);
					String lngString=str.substring(latEnd+1);
					
					// Stays 0 when a field is empty; a field that is not numeric makes
					// Double.valueOf throw NumberFormatException.
					model.Lat=0;
					model.Lng=0;
					
					if(!StringUtil.isNullOrEmpty(latString))
					{
						model.Lat=Double.valueOf(latString);
					}
					
					if(!StringUtil.isNullOrEmpty(lngString))
					{
						model.Lng=Double.valueOf(lngString);
					}
					
					
					histroyItemList.add(model);
				}
			}
			histroyAdapter.notifyDataSetChanged();
    	}
	}
    
    
    private void setResultData(AddressSearchModel model){
    	// Reuses the launching intent as the result, so its original extras travel back along with
    	// these; note the key "Namess".
    	Intent intent = getIntent();
		intent.putExtra("Namess", model.Name);
		intent.putExtra("Detail", model.Detail);
		
		intent.putExtra("Lat", model.Lat);
		intent.putExtra("Lng", model.Lng);
			
	
		intent.setClass(mActivity, ActyAiOrderShopList_.class);
		// Result code 1 marks a picked place, while getCurrentAddressClick returns 2.
		setResult(1, intent);
    }
	
    @Override  
    protected void onDestroy() {  
        // The search object is released before super.onDestroy.
        mPoiSearch.destroy();  
        super.onDestroy();  
    } 
	
    @Override  
    public void onGetPoiDetailResult(PoiDetailResult result) {  
  
    } 
    
	@Override
	public void onGetPoiResult(PoiResult result) {
		// Cleared first so that old results vanish on every response, including a null or
		// not-found one.
		locationItemList.clear(); 
        if (result == null  
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {  
        	locatoinAdapter.notifyDataSetChanged();
            return;  
        }  
        // Error codes other than NO_ERROR and RESULT_NOT_FOUND also leave the list empty, and it
        // is refreshed below.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {  
        	List<PoiInfo> poiInfos=result.getAllPoi();
        	
            for (PoiInfo cityInfo : poiInfos) {  
            	AddressSearchModel model=new AddressSearchModel();
            	model.Name = cityInfo.name;
            	model.Detail = cityInfo.address;
            	
            	// Without a location, Lat and Lng keep whatever the new model starts with.
            	if(cityInfo.location!=null){
            		model.Lat = cityInfo.location.latitude;
                	model.Lng = cityInfo.location.longitude;
            	}
            	
            	
                locationItemList.add(model);
            }  
        }  
		locatoinAdapter.notifyDataSetChanged();
	} 
    
	private AdapterView.OnItemClickListener historyItemClickListener=new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if(histroyItemList.size()>1){
				histroyAdapter.SetAttributeIsShow();
			}
			// The tapped item is flagged and the list refreshed before the screen closes.
			histroyAdapter.getItem(arg2).IsChangeBackGround = true;
			histroyAdapter.notifyDataSetChanged();
			
			AddressSearchModel model=histroyAdapter.getItem(arg2);
			setResultData(model);
			finish();
		}
	};

	private AdapterView.OnItemClickListener locatonItemClickListener=new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if(locationItemList.size()>1){
				locatoinAdapter.SetAttributeIsShow();
			}
			locatoinAdapter.getItem(arg2).IsChangeBackGround = true;
			locatoinAdapter.notifyDataSetChanged();
			
			AddressSearchModel model=locatoinAdapter.getItem(arg2);
			setResultData(model);
			// Example: stored "A,x,1.0,2.0" plus a pick of "B,y,3.0,4.0" becomes
			// "A,x,1.0,2.0|B,y,3.0,4.0"; the "|" is appended even when the pick turns out to be a
			// duplicate.
			String historyAddress=PreferenceUtils.getAiHistoryAddress(mAppContext);
			if(!StringUtil.isNullOrEmpty(historyAddress)){
				historyAddress+=historyAllSplit;
			}
			
			
			// The doubles are written with Double's string form, for example 30.5 becomes "30.5",
			// which setHistroyItemList reads back with Double.valueOf.
			String selectAddress=model.Name+historySplit+model.Detail+historySplit+model.Lat+historySplit+model.Lng;
			
			// The duplicate test is a substring match against the whole stored string, not a
			// per-entry comparison.
			if(StringUtil.isNullOrEmpty(historyAddress)||historyAddress.indexOf(selectAddress)<0){
				historyAddress+=selectAddress;
			}
			PreferenceUtils.SetAiHistoryAddress(mAppContext, historyAddress);
			finish();
		}
	};
	
	private TextWatcher textWatcher=new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only non-empty text starts a search; clearing the box leaves the views as they are.
			if(s.length()>0){
				String cityName=PreferenceUtils.getCurrCityName(mAppContext);
				// Without a stored city, no search runs and the history views stay visible.
				if(StringUtil.isNullOrEmpty(cityName)){
					return;
				}
				
				
				mHistoryListLV.setVisibility(View.GONE);
				mHistoryTextTV.setVisibility(View.GONE);
				mHistorySplitTV.setVisibility(View.GONE);
				mhistoryCleanBT.setVisibility(View.GONE);
				
				mlocationListLV.setVisibility(View.VISIBLE);
				
				 // Each change in the text sends a new request for the first page (0); responses
				 // come back through onGetPoiResult.
				 mPoiSearch.searchInCity((new PoiCitySearchOption())  
	                       .city(cityName)  
	                       .keyword(s.toString())  
	                       .pageNum(0));  
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			
		}
	};
	
	
	@Click(R.id.address_search_getcurrentaddress_bt)
	 void getCurrentAddressClick(){
		// Returns only the flag with result code 2, letting the caller work out the current
		// position itself.
		Intent intent = getIntent();
		intent.putExtra("IsGetCurrentAddress", true);			
		intent.setClass(mActivity, ActyAiOrderShopList_.class);
		setResult(2, intent);
		finish();
	}
	
	
	@Click(R.id.address_search_historyclean_bt)
	 void clearAddressClick(){
		// Storing "" makes a later setHistroyItemList skip parsing, so the history stays empty
		// until a new pick is saved.
		PreferenceUtils.SetAiHistoryAddress(mAppContext, "");
		histroyItemList.clear();
		histroyAdapter.notifyDataSetChanged();
	}
	
}
