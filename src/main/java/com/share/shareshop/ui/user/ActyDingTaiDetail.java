/*
 * Shows the details of one booking. The booking id comes from the "id" intent extra and is posted
 * with the user id to the detail URL. The response text is parsed twice: first into a BaseEntity,
 * then, if it reports success, its data into a DingTaiBean whose fields fill five TextViews. A
 * progress dialog covers the request from its start until either callback.
 */
package com.share.shareshop.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpClientAsync;
import com.android.support.http.HttpParams;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.model.BaseEntity;
import com.share.shareshop.model.DingTaiBean;
import com.share.shareshop.ui.base.BaseFragmentActivity;
import com.share.shareshop.util.JsonUtil;
import com.share.uitool.base.Log;

public class ActyDingTaiDetail extends BaseFragmentActivity {

	/**
	 * Read from the "id" extra in onCreate and sent as the ID parameter.
	 */
	String id="";
	private TextView titleTv;
	private ImageView leftBtn;
	protected DingTaiBean dingTaiBean;
	private TextView mTvShopName;
	private TextView mTvTime;
	private TextView mTvPeopleCount;
	private TextView mTvRoomDesc;
	private TextView mTvBeizhu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_dingtai_detail);
		
		id=getIntent().getStringExtra("id");
		initTitle();
		initView();
		// Runs after initView because the success callback writes into the TextViews that initView
		// looks up.
		getOrderFromSerVer(id);
	}

	private void initView() {
		mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvPeopleCount = (TextView) findViewById(R.id.tv_people_num);
		mTvRoomDesc = (TextView) findViewById(R.id.tv_room_desc);
		mTvBeizhu = (TextView) findViewById(R.id.tv_beizhu);
		
	}

	private void initTitle() {
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("详情");
		leftBtn = (ImageView) findViewById(R.id.title_left_img);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnim(true);
			}
		});
	}


	
	private void getOrderFromSerVer(String id) {
		HttpParams params = new HttpParams();
		params.put("type", 3);
		params.put("UserId", ShareCookie.getUserBean().getUserId());
		params.put("ID", id);
		
		String url = UrlConstant.url_dingtai_detail;
		Log.e("url===" + url+"?"+params.toString());
		HttpClientAsync.getInstance().post(url, params, new HttpCallBack() {

			@Override
			public void onHttpStarted() {
				showProgreessDialog();
			}

			@Override
			public void onHttpSuccess(Object result) {
				dismissProgressDialog();
				Log.e("result" + result);
				if(result == null){
					showToast("数据返回错误..");
				}else{
					// The callback is registered for String.class, so the raw result is turned
					// into text and parsed here. A null entity or a false success flag shows a
					// toast and leaves the views empty.
					BaseEntity baseEntity = JsonUtil.getObject(result.toString(), BaseEntity.class);
					try {
						if (baseEntity != null && baseEntity.getSuccess()) {
							// The entity's data is parsed again into the booking model. A null
							// model leaves the screen blank without any message.
							dingTaiBean = JsonUtil.getObject(baseEntity.getData(), DingTaiBean.class);
							Log.e("bean==" + dingTaiBean);
							if (dingTaiBean != null) {
								initData(dingTaiBean);
							}
						} else{
							showToast("未获取到数据。。");
						}
					} catch (Exception e) {
						e.printStackTrace();
						AppContext.showToast("网络不给力..");
					}
				}
			}
			@Override
			public void onHttpFailure(Exception e) {
				dismissProgressDialog();
				AppContext.showToast("网络不给力..");
			}
		}, String.class);
	}

	/**
	 * Fills each view directly from the bean. The people count gets the suffix "人餐", and the
	 * remark gets the prefix "备注：".
	 */
	protected void initData(DingTaiBean bean) {
		mTvShopName.setText(bean.getName());
		mTvTime.setText(bean.getToStoreTime());
		mTvPeopleCount.setText(bean.getPeopleNum() + "人餐");
		mTvRoomDesc.setText(bean.getRoomType());
		mTvBeizhu.setText("备注："+bean.getRemark());
	}

}
