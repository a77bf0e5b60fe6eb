/*
 * Lists the user's saved shipping addresses and opens the add screen, either blank from the "新增"
 * nav-bar text or filled with a tapped address for editing. The list is reloaded from the member
 * service on every resume. The fetch runs on a background thread and hands its APIResult to a
 * UI-thread callback. That callback closes the progress dialog and switches between the list and
 * the empty-state image and text. When started with type 1 and the adapter reports it is
 * initialised, going back returns the chosen address under "adressbean" with RESULT_OK.
 */
package com.share.shareshop.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.AdressAdminAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.UserShipingAddress;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.uitool.base.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_address_admin)
public class ActyAddressAdmin extends ADHBaseActivity {
	/**
	 * 列表控件
	 */
	@ViewById(R.id.lv_address_listview)
	ListView addressList;
	/**
	 * 数据为空的图片
	 */
	@ViewById(R.id.iv_address_not)
	ImageView addressNotImage;
	/**
	 * 数据为空的文本
	 */
	@ViewById(R.id.tv_address_notprompt)
	TextView addressNotText;

	/**
	 * 地址管理器类型：
	 * 0收获地址管理
	 * 1订单修改地址
	 */
	private int type=0;

	/**
	 * 默认选中的地址ID
	 */
	private String mSelectAddrBeanId="";
	
	/**
	 * Built in initView with the preselected address id; its contents are replaced by each load
	 * callback.
	 */
	private AdressAdminAdapter mAdapter;
	/**
	 * In this class it is only assigned inside onBackPressed, from the adapter's current
	 * selection.
	 */
	private UserShipingAddress defaultAdressBean;

	@AfterViews
     void initView(){
		// The extra defaults to 0 when absent; only the value 1 changes what going back does.
		type=this.getIntent().getIntExtra("type",0);
		// getStringExtra returns null when the extra is missing, so this can become null despite
		// the "" initializer.
		mSelectAddrBeanId=this.getIntent().getStringExtra("addrBeanId");
		
		// Passes false as the third argument, where ActyAddressChoose passes true for its picker
		// list.
		mAdapter = new AdressAdminAdapter(this,mSelectAddrBeanId,false);
		addressList.setAdapter(mAdapter);
		addressList.setOnItemClickListener(mLsnItemClick);

		mNavBar.mTvTitle.setText("收货地址管理");
		// The right image button is hidden and the right text view is turned into the "新增" action
		// instead.
		mNavBar.mBtnRight.setVisibility(View.GONE);
		mNavBar.mTvRightText.setVisibility(View.VISIBLE);
		mNavBar.mTvRightText.setText("新增");
		mNavBar.mTvRightText.setTextSize(18);
		mNavBar.mTvRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(ActyAddressAdmin.this, ActyAddressAdd_.class);
				startActivity(mIntent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in initView means returning from the add or edit screen always
		// shows fresh data; the callback dismisses this dialog on both success and error.
		showProgreessDialog();
		getUserShopAddressAsync();
		// The page name must match the onPageEnd call in onPause so the analytics page is closed.
		MobclickAgent.onPageStart("收货地址管理"); 
        MobclickAgent.onResume(this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("收货地址管理");
		MobclickAgent.onPause(this); 
	}
	
	private AdapterView.OnItemClickListener mLsnItemClick=new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The list has no header views, so the click position maps straight to the adapter
			// index.
			UserShipingAddress bean=mAdapter.getItem(arg2);
			Intent intent=new Intent(mAppContext, ActyAddressAdd_.class);
			// Sends type 3 together with the tapped bean, unlike the nav-bar path, which starts
			// the same screen with no extras.
			intent.putExtra("type",3);
			intent.putExtra("bean",bean);
			startActivity(intent);
			
		}
	};
	 
	/**
	 * 获取用户收货地址集合
	 */
	@Background
	void getUserShopAddressAsync(){
		 // Runs on a background thread, so this blocking service call does not stall the UI.
		 APIResult<ArrayList<UserShipingAddress>> ret = MemberSvc.GetUserShopAddress(mAppContext);
		 // The callback is annotated @UiThread, so the generated subclass posts it to the main
		 // thread before touching views.
		 getUserShopAddressCallback(ret);
	}
	@UiThread
	void getUserShopAddressCallback(APIResult<ArrayList<UserShipingAddress>> ret){
		dismissProgressDialog();
		// Any non-zero Code counts as a failure: the message is shown and the current list is left
		// untouched.
		if(ret.Code!=0){
			showToast(ret.Msg);
		}else{
			ArrayList<UserShipingAddress> list = ret.Data;
			// Cleared before adding so that repeated resumes do not stack duplicate rows.
			mAdapter.clearDatas();
			if(list!=null&&list.size()>0){
				addressList.setVisibility(View.VISIBLE);
				addressNotImage.setVisibility(View.GONE);
				addressNotText.setVisibility(View.GONE);
				mAdapter.addDatas(list);
			}else{
				// A null or empty list hides the ListView and shows the empty-state image and
				// text.
				addressList.setVisibility(View.GONE);
				addressNotImage.setVisibility(View.VISIBLE);
				addressNotText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		//订单修改地址
		if(type==1&&mAdapter.isInit()){
			//未选择新的地址
			if(defaultAdressBean==null){
				// With no bean held, the adapter's current selection becomes the result, which may
				// itself be null.
				defaultAdressBean=mAdapter.getSelectAddressBean();
			}
		
			Log.d("defaultAdressBean : "+(defaultAdressBean==null));
			Intent it=new Intent();
			it.putExtra("adressbean", defaultAdressBean);
			setResult(RESULT_OK,it);
		}
		// Outside type 1, no result is set, so the caller sees the default canceled result.
		finish();
	}
}
