/*
 * Shows a company's profile. On creation it reads the company id from the launching intent and
 * fetches the intro model on a background thread. Back on the UI thread it fills the header, the
 * category lines, a gallery of qualification images and a list of branch stores. The loaded model
 * is kept in one field that the call, share and map handlers all read, so they only return or
 * toast until a load has succeeded. Sharing goes through the share library and, only on
 * completion, reports the share to the server in the background; analytics page timing is paired
 * across resume and pause.
 */
package com.share.shareshop.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.velrotor.tools.util.TelephoUtils;
import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.BizIntroAnnexModel;
import com.share.shareshop.adh.model.BizIntroModel;
import com.share.shareshop.adh.model.SharePostModel;
import com.share.shareshop.adh.services.BizSvc;
import com.share.shareshop.adh.services.PublicSvc;
import com.share.shareshop.dialog.DialogCallList;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.ApplicationUtil;
import com.share.shareshop.util.OOMKillerUtil;
import com.share.shareshop.util.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_company_intro)
public class ActyCompanyIntro extends ADHBaseActivity {

	/**
	 * Intent extra key under which callers pass the company id; it is read once in initData and
	 * used for both the intro request and the share report.
	 */
	public static final String INTENTKEY_STRING_COMPANYID = "intentkey_string_companyid";

	@ViewById(R.id.navigation_tv_title)
	TextView tvTitle;
	@ViewById(R.id.company_intro__tv_shop_name)
	TextView shopName;
	@ViewById(R.id.company_intro_iv_icon)
	ImageView shopIcon;
	@ViewById(R.id.company_intro_tv_collect_tv)
	TextView collectTv;
	@ViewById(R.id.company_intro_iv_collect_icon)
	ImageView collectImg;
	@ViewById(R.id.company_intro_tv_create_time)
	TextView createTime;
	@ViewById(R.id.company_intro_tv_introduce)
	TextView introduce;
	@ViewById(R.id.company_intro_tv_addr)
	TextView addr;
	@ViewById(R.id.company_intro_tv_industry)
	TextView industry;
	@ViewById(R.id.company_intro_tv_operate)
	TextView operate;
	@ViewById(R.id.company_intro_ll_list)
	LinearLayout mShopNameConent;

	@ViewById(R.id.company_intro_gl_gallery)
	Gallery mGallery;

	private String mShopId = "";
	/**
	 * Collected state copied from the loaded model; it only decides which collect icon is shown.
	 */
	private boolean isColl = false;
	/**
	 * Null until loadShopCallBack receives data, which is why every click handler checks it first.
	 */
	private BizIntroModel mIntroModel;
	
	private LayoutInflater inflater;
	
	private TelephonyManager tm;

	@AfterViews
	void initData() {
		if (ShareCookie.isBackPress()) {
			ShareCookie.setIsBackPress(false);
		}
		tvTitle.setText("公司简介");

		// getStringExtra yields null when the extra is absent, and that value is passed on
		// unchanged to the service.
		mShopId = getIntent().getStringExtra(INTENTKEY_STRING_COMPANYID);
		inflater = LayoutInflater.from(mAppContext);
		tm=(TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		loadIntro();
	}

	/**
	 * The dialog is shown here on the UI thread before the background load starts;
	 * loadShopCallBack dismisses it whether or not data came back.
	 */
	private void loadIntro() {
		showProgreessDialog();
		loadDataAsync(false);
	}

	/**
	 * Runs on a background thread via AndroidAnnotations so the network call stays off the UI
	 * thread; the result is handed to loadShopCallBack, which AndroidAnnotations posts back to the
	 * UI thread.
	 */
	@Background
	void loadDataAsync(boolean isNoCache) {
		APIResult<BizIntroModel> result = BizSvc.GetBizIntro(mAppContext,
				mShopId);
		PreferenceUtils.getLng(mAppContext);
		loadShopCallBack(result);
	}

	@UiThread
	void loadShopCallBack(APIResult<BizIntroModel> result) {
		dismissProgressDialog();
		// A null Data counts as failure; the model stays null, so the call, share and map handlers
		// keep returning early.
		if (result.Data == null) {
			ToastUtils.show(mAppContext, "获取数据失败", 2);
		} else {
			mIntroModel = result.Data;
			initView();
		}
	}

	/**
	 * Order matters: initNormalInfoView adds the branch-count header row to the list container
	 * before initShopNameContent appends one row per branch, so the header stays on top.
	 */
	private void initView() {
		initNormalInfoView();
		initGalleryView();
		initShopNameContent();
	}

	private void initNormalInfoView() {
		shopName.setText(mIntroModel.Name);
		ImageLoaderUtils.display(mIntroModel.ProPic, shopIcon, R.drawable.default_img_company);
		collectTv.setText("收藏(" + mIntroModel.Collnum + ")");
		createTime.setText(getSeariaTime(mIntroModel.CreateTime));
		introduce.setText(mIntroModel.Introduction);
		addr.setText(mIntroModel.Address);
		isColl = mIntroModel.IsColl;
		setShareIconState(isColl);

		// With branches, the shared item layout becomes a header row: the divider and plain name
		// are hidden, and the icon and first-name text are shown with the count, e.g. three
		// branches ends the text with "(3)". With no branches the whole container is hidden.
		if (mIntroModel.Annex != null && mIntroModel.Annex.size() > 0) {
			View childView = OOMKillerUtil.safetyInflate(inflater, mShopNameConent,
					R.layout.uc_shop_introduce_item);

			childView.findViewById(R.shop_detail_info_item.line).setVisibility(
					View.GONE);
			childView.findViewById(R.shop_detail_info_item.normal_name)
					.setVisibility(View.GONE);
			childView.findViewById(R.shop_detail_info_item.icon)
					.setVisibility(View.VISIBLE);

			TextView firstName = (TextView) childView
					.findViewById(R.shop_detail_info_item.fisrt_name);
			firstName.setVisibility(View.VISIBLE);
			firstName.setText(mIntroModel.Name + "分店("
					+ mIntroModel.Annex.size() + ")家");

			mShopNameConent.addView(childView);
		} else {
			mShopNameConent.setVisibility(View.GONE);
		}

		ArrayList<String> cateIndustry = mIntroModel.CateIndustry;
		StringBuffer sbCateIndustry = new StringBuffer();
		// Each category is followed by two spaces, so entries A and B render as "A  B  " with a
		// trailing gap.
		for (String indu : cateIndustry) {
			sbCateIndustry.append(indu + "  ");
		}
		industry.setText(sbCateIndustry.toString());

		ArrayList<String> cateOperate = mIntroModel.CateOperate;
		StringBuffer sbCateOperate = new StringBuffer();
		for (String indu : cateOperate) {
			sbCateOperate.append(indu + "  ");
		}
		operate.setText(sbCateOperate.toString());
	}

	private void setShareIconState(boolean isShared) {
		if (isShared) {
			collectImg
					.setBackgroundResource(R.drawable.shop_detail_introduce_collected);
		} else {
			collectImg
					.setBackgroundResource(R.drawable.shop_detail_introduce_uncollect);
		}
	}

	/**
	 * Parses and reformats with the same pattern, so a value with a trailing time part is cut to
	 * its date, because parse reads only the leading match. An unparsable value is logged and
	 * returned unchanged.
	 */
	private CharSequence getSeariaTime(String createTime) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			createTime = sdf.format(sdf.parse(createTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return createTime;
	}

	private void initGalleryView() {
		// Row height is 80dp in pixels and width is 1.42 times that; if dip2px gives 160, each
		// image is (int)(160 * 1.42F) = 227 wide.
		final int height = ApplicationUtil.dip2px(mAppContext, 80);
		final ArrayList<String> dsAptitude = mIntroModel.Aptitude;

		// With no images the gallery gets no adapter and stays empty.
		if (dsAptitude == null || dsAptitude.size() == 0) {
			return;
		}
		mGallery.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String imgString = dsAptitude.get(position);
				ImageView imageView = new ImageView(mAppContext);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						(int) (height * 1.42F), height));
				// Aptitude entries are joined to the image base URI, while the header icon loads
				// ProPic as given.
				ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + imgString, imageView,
						R.drawable.default_img_zizhi);
				return imageView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return dsAptitude.get(position);
			}

			@Override
			public int getCount() {
				return dsAptitude.size();
			}
		});

		// With two or more images, the gallery starts on the second one instead of the first.
		if (mGallery.getAdapter().getCount() > 1) {
			mGallery.setSelection(1);
		}
	}

	/**
	 * Appends one clickable row per branch below the header row added in initNormalInfoView.
	 */
	private void initShopNameContent() {
        try {
			ArrayList<BizIntroAnnexModel> annex = mIntroModel.Annex;

			for (final BizIntroAnnexModel data : annex) {
				View childView = OOMKillerUtil.safetyInflate(inflater, mShopNameConent,
						R.layout.uc_shop_introduce_item);

				TextView normalName = (TextView) childView
						.findViewById(R.shop_detail_info_item.normal_name);
				normalName.setText(data.Name);
				// Each listener captures its own branch, so a tap opens that branch's store detail
				// by its id.
				childView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						ActyJump.startStoreDetail(mActivity, data.Id);
					}
				});

				mShopNameConent.addView(childView);
			}
		} catch (Exception e) {
			showToast("数据有误，请联系商家处理！");
		}
	}

	@Click(R.id.company_intro_tv_one_call)
	void OneCallClick() {
		// Covers a tap before the load finishes as well as a company with no contact numbers.
		if (mIntroModel == null || mIntroModel.Linker == null || mIntroModel.Linker.size() == 0) {
			showToast("暂无商家电话！");
			return;
		}
		
		DialogCallList dialogCallList = new DialogCallList(mActivity,mIntroModel.Linker,"");
		dialogCallList.show();
	}

	@Click(R.id.company_intro_tv_share)
	void ShareClick() {
		if (mIntroModel == null) {
			return;
		}
		// Shares the company picture by its full URL; onError and onCancel do nothing, so only a
		// completed share is reported to the server.
		ShareUtil.shareNetImg(mAppContext, UrlConstant.getBaseUri() + mIntroModel.ProPic,
				new PlatformActionListener() {
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
					
					}
					
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						ShareAsync();
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});

	}

	@Click(R.id.company_intro_tv_geographical)
	void MapClick() {
		if (mIntroModel == null) {
			return;
		}
		// Hands the coordinates, name and address to the map screen under the UrlConstant keys.
		Intent intent = new Intent(mAppContext, ActyShopMap_.class);
		intent.putExtra(UrlConstant.KEY_ACTMAP_LAT, mIntroModel.CompLat);
		intent.putExtra(UrlConstant.KEY_ACTMAP_LON, mIntroModel.ComPLon);
		intent.putExtra(UrlConstant.KEY_ACTMAP_NAME, mIntroModel.Name);
		intent.putExtra(UrlConstant.KEY_ACTMAP_ADDR, mIntroModel.Address);
		startActivity(intent);
	}

	/**
	 * Reports a completed share to the server.
	 */
	@Background
	void ShareAsync() {
		// The company id fills both CompanyId and RelatedBusinesses; OperaType and SharePlatform
		// are fixed values sent as they are.
		SharePostModel model = new SharePostModel();
		model.CompanyId = mShopId;
		model.Info = "亲，我正在好店网购买我喜欢的商品，都超物美价廉呢！怎么样？心动了吧？那赶紧也来体验一下吧！ http://www.shop-portal.example/share.html ";
		model.MobileCode = TelephoUtils.getDeviceId(this);
		model.OperaType = 1;
		model.RelatedBusinesses = mShopId;
		model.SharePlatform = "2";

		APIResult<String> result = PublicSvc.SharePost(mAppContext, model);
		ShareCallBack(result);
	}
	
	@UiThread
	void ShareCallBack(APIResult<String> result){
		// Code 0 counts as success; any other code shows the failure toast.
		if(result.Code == 0 ){
			showToast(mAppContext, "分享成功！");
		}else{
			showToast(mAppContext, "分享失败！");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商家详情-简介");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商家详情-简介");
		MobclickAgent.onPause(this);
	}
}
