/*
 * Shows the order summary for the confirm-receipt screen. onCreate binds the views and reads the
 * OrderDetailBean passed in the "bean" extra. initData then fills the header fields, adds one row
 * per item in the order's shop list, and sets the payment label. The shop-name, see-all and call
 * handlers all read that same stored bean. The base-class task callbacks show a "确认收货.." progress
 * dialog, dismiss it, and close the screen when the response reports success.
 */
package com.share.shareshop.ui.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adpter.PhoneCallMenuAdapter;
import com.share.shareshop.e.EnumSellType;
import com.share.shareshop.model.CompanyTelBean;
import com.share.shareshop.model.OrderDetailBean;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.model.ShopListBean;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.OrderUtils;
import com.share.shareshop.view.TelDialog;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.share.uitool.view.urlimage.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActyReceipt extends BaseActivity {
	private LayoutInflater inflater;

	private TextView mTvUserName;//用户名
	private TextView mTvOrderAdress;//配送地址
	private TextView mTvOrderCount;//商品数量
	private TextView mTvOrderTime;//下单时间
	private TextView mTvOrderNum;//订单号
	private TextView mTvOrderMoney;//应付金额
	private TextView mOrderStatus;//订单状态
	private TextView mSellType;
	private ImageView mImgPayType;//支付方式图标
	private TextView mTvPayType;
	private View mScrollView;
	private TextView textPriceCount;
	private TextView mTvShopName;
	private TextView mTvCall;
	/**
	 * Set once in onCreate and then read by initData and by every click handler through
	 * getOrderCode() and getCompany().
	 */
	private OrderDetailBean orderDetailBean;
	private TextView mTvSeeAll;//查看全部
	private LinearLayout mLayoutMore;//更多
	private TextView mTvGoodCount;//商品数量
	
	private void initWidgets() {
		// A single listener serves the shop name, see-all and call views by switching on the view
		// id; any other id does nothing.
		View.OnClickListener mOnClickListener = new View.OnClickListener() {	

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_shop_name:
					onShopName(v);
					break;
				case R.id.tv_see:
					onSeeAll(v);
					break;
				case R.id.tv_call:
					onCall(v);
					break;
				default:
					break;
				}
			}
		};
		mOrderStatus=(TextView) findViewById(R.id.tv_state);
		mTvOrderNum = (TextView) findViewById(R.id.tv_ordernum);
		mTvOrderTime = (TextView) findViewById(R.id.tv_ordertime);
		mTvUserName = (TextView) findViewById(R.id.tv_name);
		mTvOrderAdress = (TextView) findViewById(R.id.tv_adress);
		mTvOrderCount = (TextView) findViewById(R.id.tv_good_count);
		mTvOrderMoney = (TextView) findViewById(R.id.tv_price);	
		mTvGoodCount = (TextView) findViewById(R.id.tv_count);
		mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
		mSellType = (TextView) findViewById(R.id.tv_selltype);
		mTvShopName.setOnClickListener(mOnClickListener);
		mTvCall = (TextView) findViewById(R.id.tv_call);
		mTvCall.setOnClickListener(mOnClickListener);
		mTvSeeAll=(TextView) findViewById(R.id.tv_see);
		mTvSeeAll.setOnClickListener(mOnClickListener);
		mLayoutMore = (LinearLayout) findViewById(R.id.layout_details);
		mImgPayType = (ImageView) findViewById(R.id.img_pay_type);
		mTvPayType = (TextView) findViewById(R.id.tv_pay_type);
		mScrollView = (View) findViewById(R.id.scrollview);
		textPriceCount = (TextView) findViewById(R.id.txt_count_price);
	}
	private void onShopName(View v){
		// The store page opens only when the bean, its order code and the company id are all
		// present; otherwise the tap has no effect.
		if (orderDetailBean!=null&&orderDetailBean.getOrderCode()!=null&&orderDetailBean.getOrderCode().getCompanyId()!=null) {
			ActyJump.startStoreDetail(acty,orderDetailBean.getOrderCode().getCompanyId());
		}		
	}
	private void onSeeAll(View v){
		// Only GONE counts as collapsed, so an INVISIBLE list is treated as expanded and this tap
		// collapses it and restores "查看全部".
		if (mLayoutMore.getVisibility()==View.GONE) {
			mLayoutMore.setVisibility(View.VISIBLE);
			mTvSeeAll.setText("收起");
		}else {
			mLayoutMore.setVisibility(View.GONE);
			mTvSeeAll.setText("查看全部");
		}
	}
	private void onCall(View v){
		// A non-empty company list opens the contact picker; a null or empty list only shows a
		// toast.
		if (orderDetailBean.getCompany()!=null&&orderDetailBean.getCompany().size()>0) {
			popAwindow(mScrollView,orderDetailBean.getCompany());
		}else{
			showToast("暂无联系电话");
		}
	}
		@Override
	public void onPrepare() {
		super.onPrepare();
		showProgreessDialog("确认收货..");
	}

	@Override
	public void onRefresh(int taskId, Object... params) {
		super.onRefresh(taskId, params);
		dismissProgressDialog();
		// The first param is cast to ResponseJson. On success its message is shown and the
		// activity finishes; on failure the message is shown and the screen stays open.
		ResponseJson responseJson = (ResponseJson) params[0];
		if (responseJson.getSuccess()) {			
			showToast(responseJson.getMsg());
			this.finish();
		} else {
			showToast(responseJson.getMsg());
		}
	}

	@Override
	public void onFailed(int taskId, int errorCode, String errorMsg) {
		super.onFailed(taskId, errorCode, errorMsg);
		dismissProgressDialog();
		// Concatenating with "" always yields a String, so a null errorMsg is shown as the text
		// null.
		showToast("" + errorMsg);
	}
	private void popAwindow(View parent,List<CompanyTelBean> company){	
		 // Each CompanyTelBean becomes one map with the keys "name" and "phone", kept in list
		 // order, so two contacts give two rows in the TelDialog list.
		 final ArrayList<Map<String, String>> mCallNameAndPhoneCalls;
		 mCallNameAndPhoneCalls = new ArrayList<Map<String, String>>();
		 
		for(int i=0;i<company.size();i++){
        	Map<String, String> map = new HashMap<String, String>();
        	map.put("name", company.get(i).getLinkUserName());
        	map.put("phone", company.get(i).getLInkUserTel());
            mCallNameAndPhoneCalls.add(map);
        }
		TelDialog dialog = new TelDialog(acty,new PhoneCallMenuAdapter(acty,mCallNameAndPhoneCalls));
		dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_receipt);
		initWidgets();
		inflater = getLayoutInflater();
		// initData reads this bean and its order code directly, so the caller must supply both in
		// the "bean" extra.
		orderDetailBean=(OrderDetailBean) getIntent().getSerializableExtra("bean");
		getIntent().getStringExtra("beanId");
		initData(orderDetailBean);
	}

	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getTextTitle().setText("确认收货");
		titleBar.showImgBtnRight(R.drawable.title_icon_more, new OnQuickMenuLisenter(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	
	@SuppressLint("InflateParams")
	private void initData(final OrderDetailBean bean) {
		Log.e("bean===="+bean);
		mTvOrderNum.setText(bean.getOrderCode().getOrderCode());//订单号
		mTvOrderTime.setText(bean.getOrderCode().getAddtime());//下单时间
		mTvUserName.setText(bean.getOrderCode().getBuyerUserName()+" "+bean.getOrderCode().getBuyerPhone());//用户名
		mTvOrderAdress.setText(bean.getOrderCode().getBuyerAddress());//配送地址
		mTvShopName.setText(bean.getOrderCode().getName());//商家名称
		int count = 0;
		if(bean.getShopList()!=null&&bean.getShopList().size()>0){
			count = bean.getShopList().size();
		}
		// The item list starts out expanded. Existing rows are removed first so that a repeat call
		// to initData does not duplicate them.
		mTvSeeAll.setText("收起");
		mLayoutMore.setVisibility(View.VISIBLE);
		mLayoutMore.removeAllViews();
		// Concatenating with "" turns the enum lookup into display text.
		mSellType.setText(EnumSellType.getEnumById(bean.getOrderCode().getOrderType())+"");
		for (int i = 0; i < count; i++) {
			// Each row is inflated with a null parent, which is the case the InflateParams
			// suppression covers. The row is attached later by addView.
			View layout = inflater.inflate(R.layout.uc_order_good_item, null);
			final ShopListBean sbean = bean.getShopList().get(i);
			ImageView img = (ImageView) layout.findViewById(R.id.good_img);
			TextView nameTv = (TextView) layout.findViewById(R.id.tv_good_name);
			TextView priceTv = (TextView) layout
					.findViewById(R.id.tv_good_price);
			TextView countTv = (TextView) layout
					.findViewById(R.id.tv_good_count);
			TextView descTv = (TextView) layout.findViewById(R.id.tv_good_desc);
			Button btn = (Button) layout.findViewById(R.id.btn_comment);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The comment screen receives the item under "bean" and the order-number
					// string under "OrderCode".
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", sbean);
					bundle.putSerializable("OrderCode", bean.getOrderCode().getOrderCode());
					turnToActivity(ActyOrderComment.class,bundle,false);
					
				}
			});
			
			// 评论按钮只在订单状态为10且商品未评论时显示
			if(bean.getOrderCode().getStatus() == 10 && !sbean.getIsComment()){
				btn.setVisibility(View.VISIBLE);
			}else{
				btn.setVisibility(View.INVISIBLE);
			}
			
			// The image URL is the shared base URI followed by the item's picture path, with the
			// default goods drawable as the placeholder.
			UrlImageViewHelper.setUrlDrawable(img, UrlConstant.getImgBaseUri()
					+ sbean.getProPic(), R.drawable.default_img_goods);
			nameTv.setText(sbean.getProName());
			priceTv.setText("￥"
					+ AppContext.formatPrice(sbean.getNowPrice()));
			countTv.setText("x" + sbean.getBuyNum());
			// 商品属性
			if (!StringUtil.isNullOrEmpty(sbean.getPropertyValue())) {
				descTv.setText("商品属性：" + sbean.getPropertyValue());
			} else {
				// An item with no property value hides the description line instead of leaving it
				// blank.
				descTv.setVisibility(View.GONE);
			}
			// Items with active type 6 show the img_ico_z marker and, because of the check below,
			// get no click handler. All other items open their product detail page by proId.
			if (sbean.getActiveType() == 6) {
				layout.findViewById(R.id.img_ico_z).setVisibility(View.VISIBLE);
			}
			if(sbean.getActiveType()!=6){
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {	
						ActyJump.startProDetail(acty,sbean.getProId());
						
					}
				});				
			}
			mLayoutMore.addView(layout);
		}
		mOrderStatus.setText(OrderUtils.getStateByType(bean.getOrderCode().getStatus()));//订单状态
		mTvOrderMoney.setText("￥" + bean.getOrderCode().getAccountPrice());//订单金额
		// The total line always ends with the same fixed shipping note, whatever the order holds.
		textPriceCount.setText("￥" + bean.getOrderCode().getAccountPrice() + "(不含运费￥0.00)");
		// Both count labels come from the order's goodCount, not from the number of rows built
		// above. For example, a goodCount of 3 shows "3件" and "共3件".
		mTvOrderCount.setText(orderDetailBean.getOrderCode().getGoodCount()+"件");//商品数量
		mTvGoodCount.setText("共" + orderDetailBean.getOrderCode().getGoodCount() + "件");
		// Codes 1 to 5 each pick a label and an icon. Any other code, such as 0 or 7, falls to
		// default and shows the same label and icon as code 2.
		switch (bean.getOrderCode().getOPayTypeName()) {

		case 1:// 银联
			mTvPayType.setText("银联");
			mImgPayType.setImageResource(R.drawable.pay_icon_unionpay);
			break;
		case 2:// 支付宝
			mTvPayType.setText("支付宝");
			mImgPayType.setImageResource(R.drawable.pay_icon_allinpay);
			break;
		case 3:// 货到付款
			mTvPayType.setText("货到付款");
			mImgPayType.setImageResource(R.drawable.pay_icon_facetoface);
			break;
		case 4:// 货到付款
			mTvPayType.setText("货到付款(电脑版)");
			mImgPayType.setImageResource(R.drawable.pay_icon_facetoface);
			break;
		case 5:// 财付通
			mTvPayType.setText("财付通(电脑版)");
			mImgPayType.setImageResource(R.drawable.pay_icon_facetoface);
			break;
		default:
			mTvPayType.setText("支付宝");
			mImgPayType.setImageResource(R.drawable.pay_icon_allinpay);
			break;
		}
	}
}
