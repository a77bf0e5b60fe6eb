/*
 * Shows one store's detail page, with the store id taken from the launching Intent. initData
 * starts two independent background requests: the store detail, which fills every section through
 * loadShopCallBack and showViewContent, and a trigger advert, which may pop up a dialog two
 * seconds after it returns. The detail model is kept in biz and read by most click handlers. The
 * collect and share actions post to the server on background threads and update the UI in
 * @UiThread callbacks. A successful collect toggle reloads the whole detail.
 */
package com.share.shareshop.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velrotor.tools.util.TelephoUtils;
import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.BitmapUtil;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.BizAdModel;
import com.share.shareshop.adh.model.BizDetailGoodsListModel;
import com.share.shareshop.adh.model.BizDetailModel;
import com.share.shareshop.adh.model.BizDetailNewFavorableModel;
import com.share.shareshop.adh.model.ChannelModel;
import com.share.shareshop.adh.model.SellTypeModel;
import com.share.shareshop.adh.model.SharePostModel;
import com.share.shareshop.adh.model.ShopAdvertiseModel;
import com.share.shareshop.adh.services.AdvertSvc;
import com.share.shareshop.adh.services.BizSvc;
import com.share.shareshop.adh.services.PublicSvc;
import com.share.shareshop.adpterx.ListProActiveAdapter;
import com.share.shareshop.dialog.DialogCallList;
import com.share.shareshop.dialog.DialogPopAdv;
import com.share.shareshop.e.EnumStoreAdvModel;
import com.share.shareshop.ui.ActyAdvertDetail;
import com.share.shareshop.ui.ActyWeb;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.AdvUtil;
import com.share.shareshop.util.DistanceUtil;
import com.share.shareshop.util.ShareUtil;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 商家详情，基本信息
 * 
 */
@EActivity(R.layout.acty_shop_detail)
public class ActyShopDetail extends ADHBaseActivity
{
	@ViewById(R.id.storedetail_img_bg)
	ImageView imgBg;
	@ViewById(R.id.storedetail_img_auth)
	ImageView imgAuth;
	/**
	 * Decoration image. showViewContent makes it visible only when the store has no adverts,
	 * favorable items, recommended goods, special-price goods or channels.
	 */
	@ViewById(R.id.storedetail_img_fiting)
	ImageView imgFiting;
	@ViewById(R.id.storedetail_txt_address)
	TextView txtAddress;
	@ViewById(R.id.storedetail_txt_range)
	TextView txtRange;
	@ViewById(R.id.storedetail_iv_address)
	ImageView ivAddress;
	@ViewById(R.id.storedetail_rl_advs)
	RelativeLayout rlAdvs;
	@ViewById(R.id.storedetail_ll_newfavorable)
	LinearLayout llNewFavorable;
	@ViewById(R.id.storedetail_ll_selltype)
	LinearLayout llSellType;
	@ViewById(R.id.storedetail_ll_recommend)
	LinearLayout llRecommend;
	@ViewById(R.id.storedetail_ll_recomendlist)
	LinearLayout llRecommendList;
	@ViewById(R.id.storedetail_ll_specialprice)
	LinearLayout llSpecialPrice;
	@ViewById(R.id.storedetail_ll_specialpricelist)
	LinearLayout llSpecialPriceList;
	@ViewById(R.id.storedetail_ll_channel)
	LinearLayout llChannel;
	@ViewById(R.id.storedetail_ll_channelcontent)
	LinearLayout llChannelList;
	@ViewById(R.id.storedetail_list_favorable)
	ListView listViewFavorable;
	@ViewById(R.id.storedetail_txt_collect)
	TextView txtCollect;
	/**
	 * Assigned only in loadShopCallBack when the server returns data, and replaced again on each
	 * reload after a collect toggle.
	 */
	private BizDetailModel biz;
	//获取分享用设备号
	private TelephonyManager tm;
	/**
	 * Read from the Intent in initData before either background request starts, because both
	 * requests send it to the server.
	 */
	private String storeId;
	
	public static final String INTENTKEY_STRING_STOREID = "intentkey_string_storeid";
	
	/**
	 * One-shot analytics event name: onResume reports it if it is non-empty and then clears it, so
	 * each value set here is sent at most once.
	 */
	public static String statisticalEventName = "";

	/**
	 * Runs once after the annotated views are bound. The store id must be read before loadDetail
	 * and getPopAdAsync run, since both background methods use storeId.
	 */
	@AfterViews
	void initData()
	{
		// 设定头像层背景图
		Bitmap mBitmapBg = BitmapUtil.GetBitmap(mAppContext, R.drawable.storedetail_bg_fitment, 1);
		// The decoded background bitmap is also kept in the list inherited from the base activity.
		mLstBitmaps = new ArrayList<Bitmap>();
		mLstBitmaps.add(mBitmapBg);

		int fitingWidth = AppContext.getScreenWidth(mAppContext);
		// Keeps a 588:640 width-to-height ratio with integer division; a 1080-pixel-wide screen
		// gives 1080*640/588 = 1175 pixels high.
		int fitingHeight = fitingWidth * 640 / 588;
		this.imgFiting.setImageBitmap(mBitmapBg);
		ViewGroup.LayoutParams mfitingLayoutParams = new LinearLayout.LayoutParams(fitingWidth, fitingHeight);
		this.imgFiting.setLayoutParams(mfitingLayoutParams);

		storeId = getIntent().getStringExtra(INTENTKEY_STRING_STOREID);
		tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		loadDetail();
		
		// Runs in parallel with the detail load, so the popup advert does not wait for the store
		// data.
		this.getPopAdAsync();
		
		//导航栏右侧icon
		mNavBar.mBtnRight2.setVisibility(View.VISIBLE);
		mNavBar.mBtnRight2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				MobclickAgent.onEvent(ActyShopDetail.this, "click_shophomepage_shopsearch");
				// Opens the shop order page for the current biz with sell type -1, the same id the
				// "all goods" entry in SellTypeOnClickListener uses.
				ActyJump.startShopOrder(mActivity, biz, -1, true);
			}
		});
	}

	/**
	 * 加载商家详情
	 */
	private void loadDetail()
	{
		// The dialog is dismissed in loadShopCallBack, which is reached whenever loadDataAsync
		// returns a result.
		showProgreessDialog();
		loadDataAsync();
	}

	@Background
	void loadDataAsync()
	{
		// Sends the stored latitude and longitude with the id; the returned Range is the distance
		// that showViewContent formats.
		APIResult<BizDetailModel> result = BizSvc.GetBizDetail(mAppContext, storeId, PreferenceUtils.getLat(mAppContext), PreferenceUtils.getLng(mAppContext));
		loadShopCallBack(result);
	}

	@UiThread
	void loadShopCallBack(APIResult<BizDetailModel> result)
	{
		dismissProgressDialog();
		// A result with no data closes the page after the toast, so showViewContent only ever runs
		// with a non-null biz.
		if (result.Data == null)
		{
			ToastUtils.show(mAppContext, "当前商家不存在！", 2);
			this.finish();
		}
		else
		{
			this.biz = result.Data;
			showViewContent();
		}
	}
	
	/**
	 * 获取触发广告
	 */
	@Background
	void getPopAdAsync()
	{
		APIResult<ShopAdvertiseModel> result=AdvertSvc.GetShopTriggerAdvert(mAppContext, storeId);
		
		getPopAdCallback(result);
	}
	
	/**
	 * Runs two seconds after the background call returns. The page may have closed during that
	 * delay, which is why isFinishing is checked first.
	 */
	@UiThread(delay=2000)
	void getPopAdCallback(APIResult<ShopAdvertiseModel> result)
	{
		// The popup needs the page still open, Code 0, non-null Data and a non-empty advert Id.
		if(!isFinishing()&&result.Code==0&&result.Data!=null&&!StringUtil.isNullOrEmpty(result.Data.Id))
		{
			DialogPopAdv dialogPopAdv=new DialogPopAdv(mActivity, 2, null, result.Data, 2);
			dialogPopAdv.show();
		}
	}
	
	/******************************************************************************************************
	 * 按钮点击
	 ******************************************************************************************************/
	/**
	 * 地图
	 */
	@Click(R.id.storedetail_iv_address)
	void MapClick()
	{
		// Passes the store's coordinates, name and address to the generated map activity.
		Intent intent = new Intent(this, ActyShopMap_.class);
		intent.putExtra(UrlConstant.KEY_ACTMAP_LAT, biz.CompLat);
		intent.putExtra(UrlConstant.KEY_ACTMAP_LON, biz.ComPLon);
		intent.putExtra(UrlConstant.KEY_ACTMAP_NAME, biz.Name);
		intent.putExtra(UrlConstant.KEY_ACTMAP_ADDR, biz.Address);
		startActivity(intent);
	}

	/**
	 * 打电话
	 */
	@Click(R.id.storedetail_ll_call)
	void CallClick()
	{
		MobclickAgent.onEvent(this, "click_shophomepage_call");
		// The call list dialog opens only when there is at least one contact; otherwise a toast is
		// shown.
		if (biz.Linker != null && biz.Linker.size() != 0)
		{
			DialogCallList dialogCallList = new DialogCallList(mActivity, biz.Linker, "");
			dialogCallList.show();
		}
		else
		{
			showToast("暂无商家电话！");
		}
	}

	/**
	 * 收藏
	 */
	@Click(R.id.storedetail_ll_collect)
	void CllectClick()
	{
		MobclickAgent.onEvent(this, "click_shophomepage_collect");
		// The collect request is sent only when checkLoginState returns true.
		if (AppContext.checkLoginState(this))
			CompanyCollAsync();
	}

	/**
	 * 分享
	 */
	@Click(R.id.storedetail_ll_share)
	void ShareClick()
	{
		MobclickAgent.onEvent(this, "click_shophomepage_share");

		/**
		 * 分享图片
		 */
		ShareUtil.shareNetImg(this, UrlConstant.getBaseUri()+biz.ProPic, new PlatformActionListener()
		{
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2)
			{
				
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2)
			{
				// Only a completed share is reported to the server; onError and onCancel do
				// nothing.
				ShareAsync();
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1)
			{
				
			}
		});

	}

	/**
	 * 限折商品详情
	 */
	private AdapterView.OnItemClickListener mLsnGoodAItemClick = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// The position indexes biz.GoodA directly, the same list given to
				// ListProActiveAdapter in showViewContent, so list rows and models line up.
				BizDetailNewFavorableModel pro = biz.GoodA.get(arg2);
				// External group-buy items open the advert detail page with the stored group-buy
				// URL. Other items open the product detail page with their id and product type.
				if (pro.IsExternalTuan)
				{
					Bundle bundleOut = new Bundle();
			    	bundleOut.putInt("type", 4);
			    	bundleOut.putString("url",pro.TuanUrl);
			    	Intent mIntent = new Intent(mActivity, ActyAdvertDetail.class);
			    	mIntent.putExtras(bundleOut);
			    	startActivity(mIntent);
				}
				else
				{
					Intent intentProDetail = new Intent(mActivity, ActyProductDetail.class);
					intentProDetail.putExtra("intentkey_string_detailid", pro.Id);
					intentProDetail.putExtra("intentkey_string_protype", pro.ProType);
					startActivity(intentProDetail);
				}
				
			}
		};

	/**
	 * 商家简介
	 */
	@Click(R.id.storedetail_ll_intro)
	void IntroClick()
	{
		MobclickAgent.onEvent(this, "click_shophomepage_intro");
		// The intro page receives the store id under the key "id".
		Intent intentIntro = new Intent(this, ActyShopIntro_.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", storeId);
		intentIntro.putExtras(bundle);
		startActivity(intentIntro);
	}

	/**
	 * 纠错
	 */
	@Click(R.id.storedetail_ll_correct)
	void CorrectClick()
	{
		MobclickAgent.onEvent(this, "click_shophomepage_correct");
		String tell = "";
		// Only the first contact's phone number is sent, and an empty string is sent when there
		// are no contacts.
		if(biz.Linker!=null&&biz.Linker.size()>0)tell=biz.Linker.get(0).LInkUserTel;
		ActyJump.startAdjustError(this,storeId,biz.Name,biz.Address,tell,biz.CompLat,biz.ComPLon);
	}

	/**
	 * 更多优惠
	 */
	@Click(R.id.storedetail_btn_morepreferential)
	void MorepreferentialClick()
	{
		MobclickAgent.onEvent(this, "click_shophomepage_moresale");
		ActyJump.startFavorableActivity(this, "", storeId);
	}

	/**
	 * 更多推荐
	 */
	@Click(R.id.storedetail_btn_morerecommend)
	void MorerecommendClick()
	{
		MobclickAgent.onEvent(this, "click_shophomepage_morerecommend");
		ActyJump.startGoodsRecommend(this, storeId);
	}

	/**
	 * 更多特价
	 */
	@Click(R.id.storedetail_btn_morespecialprice)
	void MorespecialpriceClick()
	{
		MobclickAgent.onEvent(this, "click_shophomepage_morespecialoffer");
		ActyJump.startGoodsSpecial(this, storeId);
	}

	/******************************************************************************************************
	 * 视图刷新
	 ******************************************************************************************************/
	private void showViewContent()
	{
		// 商家名
		mNavBar.mTvTitle.setText(biz.Name);
		
		// 背景
		ImageLoaderUtils.display(biz.BackPic, imgBg, R.drawable.bg_my_head);

		// 认证
		if (biz.IsApprove)
		{
			imgAuth.setVisibility(View.VISIBLE);
		}
		else
		{
			imgAuth.setVisibility(View.GONE);
		}

		if (StringUtil.isNullOrEmpty(biz.Address))
		{
			ivAddress.setVisibility(View.GONE);
		}
		txtAddress.setText(biz.Address);

		// The distance is hidden when either stored coordinate is zero or negative. Otherwise the
		// server-computed Range is formatted.
		if (biz.CompLat <= 0 || biz.ComPLon <= 0)
		{
			txtRange.setVisibility(View.GONE);
		}
		else
		{
			txtRange.setText(DistanceUtil.getDistance(biz.Range));
		}

		// Each content section below that has data clears this flag. The decoration image is
		// turned on only if none of the five did; it is never hidden here, so its default
		// visibility comes from the layout.
		boolean isShowFiting = true;
		// 广告位
		if (biz.Advertise != null && biz.Advertise.AdvList != null && biz.Advertise.AdvList.size() > 0)
		{
			rlAdvs.setVisibility(View.VISIBLE);
			showAdvs(biz.Advertise);
			isShowFiting = false;
		}
		else
		{
			rlAdvs.setVisibility(View.GONE);
		}
		// 优惠信息
		if (biz.GoodA != null && biz.GoodA.size() > 0)
		{
			llNewFavorable.setVisibility(View.VISIBLE);
			// Pairs the adapter with mLsnGoodAItemClick, which reads from the same biz.GoodA list.
			ListProActiveAdapter proAdapter = new ListProActiveAdapter(this, biz.GoodA);
			listViewFavorable.setAdapter(proAdapter);
			listViewFavorable.setOnItemClickListener(mLsnGoodAItemClick);
			isShowFiting = false;
		}
		else
		{
			llNewFavorable.setVisibility(View.GONE);
		}
		// 服务（经营类型）
		showSellType(biz.SellTypeList);
		// 推荐
		if (biz.GoodR != null && biz.GoodR.size() > 0)
		{
			llRecommend.setVisibility(View.VISIBLE);
			showRecommendPros(biz.GoodR);
			isShowFiting = false;
		}
		else
		{
			llRecommend.setVisibility(View.GONE);
		}
		// 特价
		if (biz.GoodS != null && biz.GoodS.size() > 0)
		{
			llSpecialPrice.setVisibility(View.VISIBLE);
			showSpecialPricePros(biz.GoodS);
			isShowFiting = false;
		}
		else
		{
			llSpecialPrice.setVisibility(View.GONE);
		}
		// 频道
		if (biz.ShopsChannel != null && biz.ShopsChannel.size() > 0)
		{
			llChannel.setVisibility(View.VISIBLE);
			showChannels(biz.ShopsChannel);
			isShowFiting = false;
		}
		else
		{
			llChannel.setVisibility(View.GONE);
		}

		// 无其他内容时显示装修图
		if (isShowFiting)
		{
			imgFiting.setVisibility(View.VISIBLE);
		}

		// 已收藏
		if (biz.IsColl)
		{
			// Label follows biz.IsColl; CompanyCollCallBack flips both the flag and this text
			// after a successful toggle.
			txtCollect.setText("已收藏");
		}
		else
		{
			txtCollect.setText("收藏");
		}
	}

	/**
	 * 服务显示
	 * 
	 * @param listSellTypes
	 */
	private void showSellType(ArrayList<SellTypeModel> listSellTypes)
	{
		// One extra slot holds the "all goods" entry. Fewer than four slots share the full screen
		// width, and four or more are each a quarter of it. For example, 2 sell types give count
		// 3, so each slot is 1080/3 = 360 on a 1080-pixel screen.
		int count = listSellTypes.size() + 1;
		int tempWidth = (count < 4) ? AppContext.getScreenWidth(this) / count : AppContext.getScreenWidth(this) / 4;
		// Clearing first keeps a reload, such as the one after collecting, from adding the entries
		// twice.
		llSellType.removeAllViews();

		// The "全部商品" entry comes first; its listener gets a null model, which
		// SellTypeOnClickListener treats as id -1. Each sell type follows with its own model.
		View item = View.inflate(this, R.layout.uc_shop_selltype, null);
		// One LayoutParams instance is reused for the "all goods" item and every sell-type item.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(tempWidth, ViewGroup.LayoutParams.FILL_PARENT);
		item.setLayoutParams(layoutParams);
		ImageView img = (ImageView) item.findViewById(R.id.storedetail_img_selltypeicon);
		TextView txtSellType = (TextView) item.findViewById(R.id.storedetail_txt_selltypename);
		txtSellType.setText("全部商品");
		item.setOnClickListener(new SellTypeOnClickListener(null));
		llSellType.addView(item);
		// Each sell type gets its own listener holding its model, so a click can tell which type
		// was chosen.
		for (SellTypeModel sellType : listSellTypes)
		{
			item = View.inflate(this, R.layout.uc_shop_selltype, null);
			item.setLayoutParams(layoutParams);
			((TextView) item.findViewById(R.id.storedetail_txt_selltypename)).setText(sellType.SellTypeName);
			item.setOnClickListener(new SellTypeOnClickListener(sellType));
			llSellType.addView(item);
		}

	}

	/**
	 * 广告位
	 * 
	 * @param moduleAdvStore
	 */
	private void showAdvs(BizAdModel moduleAdvStore)
	{
		if (moduleAdvStore.AdvList != null && moduleAdvStore.AdvList.size() != 0)
		{
			int[] advIds =
				{ R.id.storedetail_img_adv1, R.id.storedetail_img_adv2, R.id.storedetail_img_adv3, R.id.storedetail_img_adv4 };
			// The advert layout is chosen from the module's ModelSort value, and the number of
			// slots to fill comes from the same value.
			EnumStoreAdvModel advModel = EnumStoreAdvModel.getEnumById(moduleAdvStore.ModelSort);
			View vAdvs = View.inflate(this, advModel.getLayoutRes(), null);
			// 确定加载广告位张数
			int length = AdvUtil.FindAdvCount(moduleAdvStore.ModelSort);
			// 加载广告位图片
			for (int i = 0; i < length; i++)
			{
				// Looks up the advert for slot i. A slot with no advert keeps whatever the
				// inflated layout shows and gets no click listener. advIds has four ids, so i must
				// stay below four.
				ShopAdvertiseModel adv = AdvUtil.findAdvByOrderSortOld(i, moduleAdvStore.AdvList);
				if(adv!=null)
				{
					ImageView imgAdv = (ImageView) vAdvs.findViewById(advIds[i]);
					ImageLoaderUtils.display(adv.Img, imgAdv, R.drawable.default_img_goods);
					imgAdv.setOnClickListener(new AdvOnClickListener(adv));
				}
			}

			// Replaces any earlier advert block with the newly inflated one.
			rlAdvs.removeAllViews();
			rlAdvs.addView(vAdvs);
		}
		else
		{
			rlAdvs.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds one advert so each image's click opens its own content through AdvUtil.
	 */
	private class AdvOnClickListener implements View.OnClickListener
	{
		private ShopAdvertiseModel adv;
		
		public AdvOnClickListener(ShopAdvertiseModel adv)
		{
			this.adv=adv;
		}
		
		@Override
		public void onClick(View v)
		{
			AdvUtil.toAdvContent(mActivity, adv);
		}
	}

	/**
	 * 推荐商品
	 */
	private void showRecommendPros(ArrayList<BizDetailGoodsListModel> listPros)
	{
		// Splits the list's measured inner width into thirds. A 1000-pixel list with 20 pixels of
		// padding on each side gives (1000-20-20)/3 = 320 per item. The value depends on the width
		// already measured when this runs.
		int itemWidth = (llRecommendList.getMeasuredWidth()-llRecommendList.getPaddingLeft()-llRecommendList.getPaddingRight()) / 3;
		llRecommendList.removeAllViews();
		for (int i = 0; i < listPros.size(); i++)
		{
			View item = View.inflate(this, R.layout.uc_shop_recommenpro, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			item.setLayoutParams(layoutParams);
			item.setOnClickListener(new ProOnClickListener(listPros.get(i).Id));
			llRecommendList.addView(item);
			ImageView imgPro = (ImageView) item.findViewById(R.id.storedetail_recommenpro_img_pro);
			TextView txtPro = (TextView) item.findViewById(R.id.storedetail_recommenpro_txt_proname);

			// Product pictures are relative paths joined to the image base URI; the default goods
			// image shows until one loads.
			ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + listPros.get(i).ProPic, imgPro, R.drawable.default_img_goods);
			txtPro.setText(listPros.get(i).ProName);
		}
	}

	/**
	 * 特价商品
	 */
	private void showSpecialPricePros(ArrayList<BizDetailGoodsListModel> listPros)
	{
		// Same three-column sizing as the recommended list, using the special-price container's
		// measured width and padding.
		int itemWidth =  (llSpecialPriceList.getMeasuredWidth()-llSpecialPriceList.getPaddingLeft()-llSpecialPriceList.getPaddingRight()) / 3;
		llSpecialPriceList.removeAllViews();
		for (int i = 0; i < listPros.size(); i++)
		{
			View item = View.inflate(this, R.layout.uc_shop_recommenpro, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			item.setLayoutParams(layoutParams);
			item.setOnClickListener(new ProOnClickListener(listPros.get(i).Id));
			llSpecialPriceList.addView(item);
			ImageView imgPro = (ImageView) item.findViewById(R.id.storedetail_recommenpro_img_pro);
			TextView txtPro = (TextView) item.findViewById(R.id.storedetail_recommenpro_txt_proname);

			ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + listPros.get(i).ProPic, imgPro, R.drawable.default_img_goods);
			txtPro.setText(listPros.get(i).ProName);
		}
	}
	
	//频道
	private void showChannels(ArrayList<ChannelModel> listChannels)
	{
		// Rebuilt from scratch each time so a reload does not duplicate channels.
		llChannelList.removeAllViews();
		for (int i = 0; i < listChannels.size(); i++)
		{
			// Final so each anonymous click listener keeps its own channel's ShopUrl.
			final ChannelModel channel=listChannels.get(i);
			View item = View.inflate(this, R.layout.uc_shop_channel, null);
			ImageView imgChannel = (ImageView) item.findViewById(R.id.storedetail_channel_img_icon);
			ImageLoaderUtils.display(UrlConstant.getImgBaseUri()+channel.ImageUrl, imgChannel, R.drawable.default_img_goods);
			imgChannel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intentUrl = new Intent(ActyShopDetail.this,ActyWeb.class);
					intentUrl.putExtra("intentkey_string_url",channel.ShopUrl);
					startActivity(intentUrl);
				}
			});
			llChannelList.addView(item);
		}
	}

	/**
	 * Opens product detail with only the product id, unlike the favorable-list listener, which
	 * also sends the product type.
	 */
	private class ProOnClickListener implements View.OnClickListener
	{

		private String proId;

		public ProOnClickListener(String proId)
		{
			this.proId = proId;
		}

		@Override
		public void onClick(View v)
		{

			Intent intentProDetail = new Intent(mActivity, ActyProductDetail.class);
			intentProDetail.putExtra("intentkey_string_detailid", proId);
			startActivity(intentProDetail);
		}

	}

	/**
	 * A null model stands for the "all goods" entry.
	 */
	private class SellTypeOnClickListener implements View.OnClickListener
	{

		private SellTypeModel sellType;

		public SellTypeOnClickListener(SellTypeModel sellType)
		{
			this.sellType = sellType;
		}

		@Override
		public void onClick(View v)
		{
			// A null model maps to -1, the id used for "all goods".
			int sellTypeId=-1;
			if(sellType!=null)sellTypeId=sellType.SellTypeId;
			//其中SellTypeId==-1为全部商品
			switch (sellTypeId)
			{
			// Only ids -1, 2, 4 and 5 record an analytics event; other ids skip straight to
			// navigation.
			case -1:
				MobclickAgent.onEvent(ActyShopDetail.this, "click_shophomepage_all");
				break;
			case 2:
				MobclickAgent.onEvent(ActyShopDetail.this, "click_shophomepage_takeout");
				break;
			case 4:
				MobclickAgent.onEvent(ActyShopDetail.this, "click_shophomepage_homedeliver");
				break;
			case 5:
				MobclickAgent.onEvent(ActyShopDetail.this, "click_shophomepage_onshop");
				break;
			default:
				break;
			}
			// Id 1 is the only case that reads sellType.Remark. A null model never reaches it
			// because null maps to -1.
			if (sellTypeId == 1)
			{
				ActyJump.startDingTai(mActivity, storeId, sellType.Remark);
			}
			else
			{
				// All other ids, including -1, open the shop order page with the flag false,
				// unlike the nav-bar button, which passes true.
				ActyJump.startShopOrder(mActivity, biz, sellTypeId, false);
			}
		}

	}

	/************************************************************************************
	 *							收藏														*
	 ************************************************************************************/
	@Background
	void CompanyCollAsync()
	{
		// The same request is sent whether the store is currently collected or not; the callback
		// decides the new state from biz.IsColl.
		APIResult<String> result = BizSvc.CollBiz(mAppContext, storeId);
		CompanyCollCallBack(result);
	}

	@UiThread
	void CompanyCollCallBack(APIResult<String> result)
	{
		// On success the local flag and label flip. Then a local broadcast announces the change,
		// and the detail is fetched again.
		if (result.Code == 0)
		{
			Intent intent = new Intent(AppConfig.CollectBoradAction);
			intent.putExtra("value", "shop");
			if (biz.IsColl)
			{
				biz.IsColl = false;
				txtCollect.setText("收藏");
				intent.putExtra("type", "nocoll");
			}
			else
			{
				biz.IsColl = true;
				txtCollect.setText("已收藏");
				intent.putExtra("type", "iscoll");
			}
			AppContext.sendLocalBroadcast(intent);
			// Fetches fresh detail in the background; its callback replaces biz and redraws every
			// section.
			loadDataAsync();
		}
		else
		{
			// On failure the state is left unchanged and the server message is shown.
			showToast(mAppContext, result.Msg);
		}
	}

	/************************************************************************************
	 *							  分享														*
	 ************************************************************************************/
	@Background
	void ShareAsync()
	{
		// Builds the share record that is posted after a share completes; CompanyId and
		// RelatedBusinesses both carry the store id.
		SharePostModel model = new SharePostModel();
		model.CompanyId = storeId;
		model.Info = "亲，我正在示例商城购买我喜欢的商品，都超物美价廉呢！怎么样？心动了吧？那赶紧也来体验一下吧！ http://www.shop-share.example/share.html ";
		// The device id comes from TelephoUtils; the tm field is not used here.
		model.MobileCode = TelephoUtils.getDeviceId(this);
		model.OperaType = 1;
		model.RelatedBusinesses = storeId;
		model.SharePlatform = "2";
		APIResult<String> result = PublicSvc.SharePost(mAppContext, model);
		ShareCallBack(result);
	}

	@UiThread
	void ShareCallBack(APIResult<String> result)
	{
		// Only code 0 counts as success; any other code shows the failure toast.
		if (result.Code == 0)
		{
			showToast(mAppContext, "分享成功！");
		}
		else
		{
			showToast(mAppContext, "分享失败！");
		}
	}
	
	/**
	 * 友盟事件统计
	 */
	@Override
	public void onResume()
	{
		// Starts page timing for this screen, then sends any pending one-shot event.
		super.onResume();
		MobclickAgent.onPageStart("商家详情-基本信息");
		MobclickAgent.onResume(this);
		if(!StringUtil.isNullOrEmpty(statisticalEventName))MobclickAgent.onEvent(this, statisticalEventName);
		// Cleared on every resume so a pending event is not reported twice.
		statisticalEventName="";
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Ends the page timing that onResume started.
		MobclickAgent.onPageEnd("商家详情-基本信息"); 
		MobclickAgent.onPause(this);
	}
	
}
