/*
 * Lets the user pick a shipping address for an order and hands the chosen bean back under
 * "adressbean". It reloads the list on every resume through the same background fetch and
 * UI-thread callback pattern as the admin screen. With type 1, tapping a row stores it and runs
 * the back path, which sets RESULT_OK. If the list is empty and isChooseAddress is still true, the
 * add screen is opened for a result with request code 100. A 100/100 result forwards the new
 * address straight to the caller. The "管理" text opens ActyAddressAdmin and clears the flag, so an
 * empty list seen after returning does not launch the add screen automatically.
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

@EActivity(R.layout.acty_address_choose)
public class ActyAddressChoose extends ADHBaseActivity {
	/**
	 * 修改订单
	 */
	public static final int orderAddress=1;
	
	/**
	 * Has the same value as the literal 100 used below as both the add screen's request code and
	 * its expected result code.
	 */
	public static final int requeryDefaultAddress=100;//添加完地址后重新获取地址
	
	
	
	/**
	 * 列表控件
	 */
	@ViewById(R.id.lv_addresschoose_listview)
	ListView addressList;
	/**
	 * 数据为空的图片
	 */
	@ViewById(R.id.iv_addresschoose_not)
	ImageView addressNotImage;
	/**
	 * 数据为空的文本
	 */
	@ViewById(R.id.tv_addresschoose_notprompt)
	TextView addressNotText;

	/**
	 * 地址管理器类型：
	 * 0收获地址管理
	 * 1选择收获地址
	 */
	private int type=0;

	/**
	 * 默认选中的地址ID
	 */
	private String mSelectAddrBeanId="";

	
	private AdressAdminAdapter mAdapter;
	private UserShipingAddress defaultAdressBean;
	/**
	 * Gates the automatic jump to the add screen. It is set true in initView and on a 100/100
	 * result, and cleared when "管理" is tapped and at the start of every onActivityResult.
	 */
	public Boolean isChooseAddress=true;//是否完成了获取收货地址
	@AfterViews
     void initView(){
		isChooseAddress=true;
		type=this.getIntent().getIntExtra("type",0);
		mSelectAddrBeanId=this.getIntent().getStringExtra("addrBeanId");
		// Passes true as the third argument where the admin screen passes false.
		mAdapter = new AdressAdminAdapter(this,mSelectAddrBeanId,true);
		addressList.setAdapter(mAdapter);
		addressList.setOnItemClickListener(mLsnItemClick);
		mNavBar.mTvTitle.setText("选择收货地址");
		mNavBar.mBtnRight.setVisibility(View.GONE);
		mNavBar.mTvRightText.setVisibility(View.VISIBLE);
		mNavBar.mTvRightText.setText("管理");
		mNavBar.mTvRightText.setTextSize(18);
		mNavBar.mTvRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cleared before leaving, so that when the reload on return finds no addresses,
				// only the empty state is shown.
				isChooseAddress=false;
				
				Intent mIntent = new Intent(mActivity, ActyAddressAdmin_.class);
				startActivity(mIntent);
			}
		});
		
		mNavBar.mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// -1 is the value of RESULT_OK, so the caller gets success with no data; finish is
				// called directly, so even in type 1 this button returns no address bean.
				setResult(-1);
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showProgreessDialog();
		// Reloads on each resume; onActivityResult runs before this, so any flag change it makes
		// is already in effect when the callback checks it.
		getUserShopAddressAsync();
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
			// Rows are only selectable for order address changes; in other modes a tap does
			// nothing.
			if(type==orderAddress){
				// Holding a non-null bean makes onBackPressed skip its fallback to the adapter's
				// selection, so the result is built in one place.
				defaultAdressBean=mAdapter.getItem(arg2);
				onBackPressed();
			}
		}
	};
	 
	/**
	 * 获取用户收货地址集合
	 */
	@Background
	void getUserShopAddressAsync(){
		 APIResult<ArrayList<UserShipingAddress>> ret = MemberSvc.GetUserShopAddress(mAppContext);
		 getUserShopAddressCallback(ret);
	}
	@UiThread
	void getUserShopAddressCallback(APIResult<ArrayList<UserShipingAddress>> ret){
		dismissProgressDialog();
		// A failed load shows the message and does not trigger the add screen.
		if(ret.Code!=0){
			showToast(ret.Msg);
		}else{
			ArrayList<UserShipingAddress> list = ret.Data;
			mAdapter.clearDatas();
			if(list!=null&&list.size()>0){
				addressList.setVisibility(View.VISIBLE);
				addressNotImage.setVisibility(View.GONE);
				addressNotText.setVisibility(View.GONE);
				mAdapter.addDatas(list);
			}else{
				addressList.setVisibility(View.GONE);
				addressNotImage.setVisibility(View.VISIBLE);
				addressNotText.setVisibility(View.VISIBLE);
				// 收货地址为空时设置为添加地址
				if(isChooseAddress){
				Intent intent = new Intent(mAppContext,ActyAddressAdd_.class);
				intent.putExtra("type", 4);
				// Request code 100 is what onActivityResult checks for.
				startActivityForResult(intent, 100);
				}
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		//订单修改地址
		if(type==1&&mAdapter.isInit()){
			//未选择新的地址
			if(defaultAdressBean==null){
				defaultAdressBean=mAdapter.getSelectAddressBean();
			}
		
			Log.d("defaultAdressBean : "+(defaultAdressBean==null));
			Intent it=new Intent();
			it.putExtra("adressbean", defaultAdressBean);
			setResult(RESULT_OK,it);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared first, so any outcome other than the expected 100/100 result leaves automatic
		// adding switched off.
		isChooseAddress=false;
		// Both the request code and the result code must be 100, the result code being set by the
		// add screen.
		if(requestCode==100&&resultCode==100){
			isChooseAddress=true;
			// Reads the key "addressbean" and re-sends the bean as "adressbean", the same key the
			// back path uses. The data intent is assumed non-null whenever the result code is 100.
			UserShipingAddress bean=(UserShipingAddress) data.getSerializableExtra("addressbean");
			Intent it=new Intent();
			it.putExtra("adressbean", bean);
			setResult(RESULT_OK,it);
			finish();
		}
		
	}
}
