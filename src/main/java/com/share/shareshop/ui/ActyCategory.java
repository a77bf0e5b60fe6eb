/*
 * Lists the sub-categories of one shop category, chosen by an id and name from the intent. A
 * header row opens the goods list for that category itself. initData fills in defaults and decides
 * whether to force a refresh, then initView lays out the views, creates a fresh list and adapter,
 * and starts loading. The work runs as loadCate, then loadCateAsync on a background thread through
 * AndroidAnnotations, then loadCateCallBack on the UI thread.
 * AppConfig.isActShopCategoryFirstLoadIdStrings is shared, static state. It records which category
 * ids have already loaded data, so a later visit to the same id asks the service without forcing a
 * refresh.
 */
package com.share.shareshop.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.pullrefresh.PullToRefreshBase;
import com.velrotor.tools.view.pullrefresh.PullToRefreshScrollView;
import com.share.shareshop.AppConfig;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.ShopCategoryListAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopCategoryTreeModel;
import com.share.shareshop.adh.services.MainSvc;
import com.share.shareshop.ui.goods.ActyGoodsList;
import com.share.shareshop.view.LinearLayoutForListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_category)
public class ActyCategory  extends ADHBaseActivity {

	// 接收的变量
	/**
	 * 接收CateId(String)
	 */
	public static final String INTENTKEY_STRING_ActShopCategoryCateId = "intentkey_string_ActShopCategoryCateId";

	/**
	 * 接收CateName(String)
	 */
	public static final String INTENTKEY_STRING_ActShopCategoryCateName = "intentkey_string_ActShopCategoryCateName";
	
	
	private  ArrayList<ShopCategoryTreeModel> mCateLst;  //分类集合
	private  ShopCategoryListAdapter mAdapter;  //列表适配器
	
	@ViewById(R.id.act_shopcategory_refresh_scrollview)PullToRefreshScrollView mPullRefreshScrollView;
	
	@ViewById(R.id.shopcategory_llfl_view)LinearLayoutForListView mShopCate;
	
	@ViewById(R.id.shopcategory_ll_hname)LinearLayout hnamell;
	@ViewById(R.id.shopcategory_tv_hname)TextView hnametv;
	@ViewById(R.id.act_shopcate_ll_nodata)LinearLayout mNodata;
	private String CateId;
	private String CateName;
	
	@AfterViews void initData(){  //afterViews作用：同UI主线程运行方法
		
		CateId = getIntent().getStringExtra(INTENTKEY_STRING_ActShopCategoryCateId);
		CateName = getIntent().getStringExtra(INTENTKEY_STRING_ActShopCategoryCateName);
		
		// With no id extra, an empty string is sent to the service and stored in the loaded-id
		// list.
		if ( CateId == null )
			CateId = "";
		if ( CateName == null )
			CateName = "全部分类";
		// The first visit to a category id passes true to the service. Once the id has been
		// recorded after a non-empty load, later visits pass false. Pull-to-refresh always passes
		// true.
		if(AppConfig.isActShopCategoryFirstLoadIdStrings != null && AppConfig.isActShopCategoryFirstLoadIdStrings.size()>0 && AppConfig.isActShopCategoryFirstLoadIdStrings.contains(CateId)){
			initView(false);
		}else{
			initView(true);
		}
		
		
		
		mPullRefreshScrollView.getRefreshableView();
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
					{
								initView(true);
					}
					
					
		});
		
	}

	
	@SuppressLint("InlinedApi") private void initView(boolean isRef){
		int margin =ImgSize.GetHeight(720, 24);
		int height =ImgSize.GetHeight(720, 94);

		LinearLayout.LayoutParams layoutParams1=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
		layoutParams1.setMargins(margin, margin, margin, 0);
		hnamell.setLayoutParams(layoutParams1);
		// Tapping the header opens the goods list for this same category. Any exception while
		// starting it is only logged.
		hnamell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(ActyCategory.this, ActyGoodsList.class);
					Bundle b = new Bundle();
					b.putString("name", CateName);
					b.putString("id", CateId);
					// The name and id are sent inside a nested Bundle stored under "bundle", not
					// as top-level extras.
					intent.putExtra("bundle", b);
					startActivity(intent);
				}catch (Exception ex)
				{
					Log.e("allCat", ex.toString());
				}
				
			}
		});
		hnametv.setText(CateName);
		mNavBar.mTvTitle.setText(CateName);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(margin, margin, margin, margin);
		mShopCate.setLayoutParams(layoutParams);
		
		// Each call builds a new list and adapter, so a refresh replaces the rows on screen
		// instead of adding the new results to the old ones.
		mCateLst = new ArrayList<ShopCategoryTreeModel>();
		mAdapter = new ShopCategoryListAdapter(this, mCateLst);
		mShopCate.setAdapter(mAdapter);
		
		
	
			//数据加载
		loadCate(isRef);
		
	}
	
	private void loadCate(boolean isRef){
		showProgreessDialog();
		loadCateAsync(isRef);
	}
	
	/**
	 * This runs off the main thread. The current city id is read here, so changing city changes
	 * the request.
	 */
	@Background  void loadCateAsync(boolean isRef){
	
		APIResult<ArrayList<ShopCategoryTreeModel>> result = MainSvc.GetShopCategoryList(mAppContext, isRef, CateId,  PreferenceUtils.getCurrCityId(mAppContext));
		
		loadCateCallBack(result);
		
	}
	
	/**
	 * A null result makes result.Data throw. The catch block turns that, and any other failure,
	 * into a toast.
	 */
	@UiThread   void loadCateCallBack(APIResult<ArrayList<ShopCategoryTreeModel>> result){
		
		dismissProgressDialog();
		
		try {
			if(result.Data!=null && result.Data.size()>0){
			mNodata.setVisibility(View.GONE);
			mCateLst.addAll(result.Data);
			mShopCate.notifyChange();
			// The id is recorded only after a non-empty result. An empty category is still fetched
			// with a forced refresh on the next visit.
			if(!AppConfig.isActShopCategoryFirstLoadIdStrings.contains(CateId)
					)
				AppConfig.isActShopCategoryFirstLoadIdStrings.add(CateId);
			}else {
				mNodata.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ToastUtils.show(mAppContext, "加载数据失败：" + ex.getMessage(), 2);

		}finally
		{
			// The finally block stops the pull-to-refresh indicator on success, on empty data and
			// on failure alike.
			mPullRefreshScrollView.onRefreshComplete();	
		}
	}
	
}
