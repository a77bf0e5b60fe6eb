/*
 * Shows an advert popup as wide as the screen, as a list of advert modules, and sends each tap to
 * a page. The constructor only stores the advert and the popup type. onCreate then builds the
 * module list and its adapter, binds the views and attaches the listeners, in that order, because
 * initView and initListener both use the adapter that initData creates. A tapped module detail
 * records an analytics event for the popup type. Its TargetType then picks the action: a product,
 * shop or activity screen, or a background fetch of another advert whose result mHandler turns
 * into navigation. The Refresh callbacks only show and hide a progress dialog.
 */
package com.share.shareshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrotor.tools.view.CustomProgressDialog;
import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopAdModel;
import com.share.shareshop.adh.model.ShopAdModelDetail;
import com.share.shareshop.adh.model.ShopAdvertiseModel;
import com.share.shareshop.adh.services.AdvertSvc;
import com.share.shareshop.adpterx.ListAdvActiveAdapter;
import com.share.shareshop.controller.Refresh;
import com.share.shareshop.ui.ActyAdvertDetail;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.ui.shop.ActyShopDetail_;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.AdvUtil;
import com.share.uitool.base.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 广告活动弹框
 * 
 */
public class DialogPopAdv extends Dialog implements Refresh, View.OnClickListener
{
	// 接口
	private static final int TASKID_COMBINATIONADV = 94;	// 获取综合广告（轮播+活动）
	// 变量
	private AppContext			mAppContext			= null;
	private ArrayList<ShopAdModel> lstModel;		// 数据列表，存储店铺模块信息
	private CustomProgressDialog		dialogProgress;
	/**
	 * 1 selects the home-popup analytics events and 2 the shop-home ones; any other value records
	 * none.
	 */
	private int					advertPopupType		= 0;
	// 控件区
	private LinearLayout		llCancel;			// 返回按钮
	private ListView			listViewModule;		// 模块列表
	private ListAdvActiveAdapter 	moduleAdapter;		// 模块列表适配器

	private ShopAdvertiseModel advertise;
	/**
	 * Most recent advert fetch thread, kept so that a new type-4 tap can interrupt it before
	 * starting another.
	 */
	private Thread				mThrGetAdvert		= null;

	/**
	 * 构造方法
	 * @param context 容器
	 * @param advType 广告类型
	 * @param advId 广告ID
	 * @param advert 广告
	 * @param advertPopupType（1：首页弹框广告，2：店铺首页弹框广告）
	 */
	public DialogPopAdv(Context context, int advType, String advId,
						ShopAdvertiseModel advert, int advertPopupType) {
		super(context, R.style.DialogPopAdv);

		this.advertise = advert;
		this.advertPopupType = advertPopupType;
	}

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.dialog_popadv);
		super.onCreate(savedInstanceState);
		// 取出应用程序全局变量
		mAppContext = (AppContext) getContext().getApplicationContext();
		// 设置Window显示效果
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = AppContext.getScreenWidth(getContext());
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.Anim_DialogPopAdv);
		// 初始化
		initData();
		initView();
		initListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// Type 5 adverts show their own module list. Any other type is wrapped as one module with
		// the advert image and one detail that links back to the advert Id (target 4: fetched and
		// opened on tap), so it renders through the same adapter.
		if (advertise.Type == 5) {
			lstModel = advertise.ModelLst;
		} else {
			ShopAdModel model = new ShopAdModel();
			model.ModelPic = advertise.Img;
			model.ModelNum = 1;
			ShopAdModelDetail detail = new ShopAdModelDetail();
			detail.LinkAdvertiseId = advertise.Id;
			detail.TargetType = 4;
			ArrayList<ShopAdModelDetail> tmpList = new ArrayList<ShopAdModelDetail>();
			tmpList.add(detail);
			model.DetailLst = tmpList;
			lstModel = new ArrayList<ShopAdModel>();
			lstModel.add(model);
		}
		// The adapter must exist before initView binds it to the list and initListener registers
		// on it.
		moduleAdapter = new ListAdvActiveAdapter(getContext(), lstModel);
	}

	/**
	 * 初始化控件
	 */
	private void initView()
	{
		llCancel = (LinearLayout) findViewById(R.id.popadv_ll_cancel);
		listViewModule = (ListView) findViewById(R.id.popadv_list_advmodule);
		dialogProgress = new CustomProgressDialog(getContext());
		
		listViewModule.setAdapter(moduleAdapter);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener()
	{
		llCancel.setOnClickListener(this);
		moduleAdapter.setOnAdModelClickListener(new ListAdvActiveAdapter.OnAdModelClickListener() {
			@Override
			public void OnAdModelClick(ShopAdModelDetail adv) {
				// Analytics run before the null check, so a tap on an empty detail is still
				// counted.
				if (advertPopupType == 1) {
					// 友盟统计
					MobclickAgent.onEvent(getContext(), "click_ad_popu_home");
				}
				if (advertPopupType == 2) {
					MobclickAgent.onEvent(getContext(), "click_ad_popu_shophome");
				}
				if (adv == null) {	// ShopAdModelDetail adv为空
					ToastUtils.show(mAppContext, R.string.activeadvertise_error, 2);
					return;
				}
				Intent intent = null;
				// 跳转对应页面
				switch (adv.TargetType) {
					case 1: // 1：商品详情
						intent = new Intent(mAppContext, ActyProductDetail.class);
						intent.putExtra("intentkey_string_detailid", adv.LinkAdvertiseId);
						break;
					case 2: // 2：店铺详情
						intent = new Intent(mAppContext, ActyShopDetail_.class);
						intent.putExtra("intentkey_string_storeid", adv.LinkAdvertiseId);
						break;
					case 3: // 3：活动详情
						// Activity details branch on ActiveType. A value of 1 is group buying: an
						// external one opens the link page (type 4 with TuanUrl), otherwise
						// product detail with protype 1. A value of 2 opens product detail with
						// protype 2, and any other value goes to the sales page for the company
						// and linked Id.
						switch (adv.ActiveType) {
							case 1: // 团购
								if (adv.IsExternalTuan) {
									Bundle bundleOut2 = new Bundle();
									bundleOut2.putInt("type", 4);
									bundleOut2.putString("url", adv.TuanUrl);// 外链
									intent = new Intent(mAppContext, ActyAdvertDetail.class).putExtras(bundleOut2);
								} else {
									intent = new Intent(mAppContext, ActyProductDetail.class);
									intent.putExtra("intentkey_string_detailid", adv.LinkAdvertiseId);
									intent.putExtra("intentkey_string_protype", 1);
								}
								break;
							case 2:
								intent = new Intent(mAppContext, ActyProductDetail.class);
								intent.putExtra("intentkey_string_detailid", adv.LinkAdvertiseId);
								intent.putExtra("intentkey_string_protype", 2);
								break;
							default:
								// This path starts its page directly, so intent stays null and the
								// launch at the end is skipped.
								ActyJump.startSalesActivity(mAppContext, "活动详情", adv.CompanyId, adv.LinkAdvertiseId);
								break;
						}
						break;
					case 4: // 4：异步获取广告并打开
						// Also leaves intent null; navigation happens later in mHandler once the
						// advert arrives.
						getAdvertAsync(adv.LinkAdvertiseId);
						break;
					default: // 其他(不处理)
						break;
				}
				if (null != intent) {
					// The activity is started from the application context, not an Activity, and
					// Android requires FLAG_ACTIVITY_NEW_TASK for that.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mAppContext.startActivity(intent);
				}
			}
		});

	}

	private void getAdvertAsync(final String id) {
		try {
			// Interrupting only sets the old thread's interrupt flag; its run method still posts
			// whatever GetAdvert returns.
			if (mThrGetAdvert != null) {
				mThrGetAdvert.interrupt();
				mThrGetAdvert = null;
			}
			mThrGetAdvert = new Thread() {
				@Override
				public void run() {
					// The network request runs off the main thread, and the result goes to
					// mHandler as message 1.
					APIResult<ShopAdvertiseModel> res = AdvertSvc.GetAdvert(mAppContext, id);
					Message msg = Message.obtain();
					msg.obj = res;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			};
			mThrGetAdvert.start();
		} catch (Exception ex) {
			Log.e("ActivityPopAdv", ex);
		}
	}
	/**
	 * Created during construction, so it handles messages on the Looper of the thread that builds
	 * the dialog.
	 */
	private Handler			mHandler		= new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				APIResult<ShopAdvertiseModel> res = (APIResult<ShopAdvertiseModel>) msg.obj;
				// Code 0 means success; any other code shows the server's Msg instead of opening
				// the advert.
				if (res.Code != 0) {
					ToastUtils.show(mAppContext, res.Msg);
				} else {
					try {
						AdvUtil.toAdvContent(mAppContext, res.Data);
					} catch (Exception ex) {
						// A failure while opening the advert is logged so that it does not
						// propagate out of the handler.
						Log.e("ActivityPopAdv", ex);
					}
				}
			}
		}
	};

	/**
	 * 监听器
	 * 
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.popadv_ll_cancel: // 点击返回按钮
				// 友盟统计
				if (advertPopupType == 1) {	//advertPopupType==1 首页弹框广告
					// Closing is counted only for the home popup; the dialog is dismissed for
					// every popup type.
					MobclickAgent.onEvent(getContext(), "click_ad_popjumpout");
				}
				dismiss();	// 关闭弹框
				break;
		}
	}

	@Override
	public void onPrepare()
	{
		// dialogProgress is created in initView, so this callback works only after onCreate.
		dialogProgress.show();
	}

	@Override
	public void onPrepare(int taskId)
	{
	}

	@Override
	public void onRefresh(int taskId, Object... params)
	{
		dialogProgress.dismiss();
		switch (taskId)
		{
		}
	}

	@Override
	public void onFailed(int taskId, int errorCode, String errorMsg)
	{
	}

	@Override
	public boolean isCallback() {
		return true;
	}
}
