/*
 * Shows a shop's introduction page. After the views are bound, it reads the shop id from the
 * intent and fetches a BizIntroModel on a background thread. It then fills the header, the
 * counters, the aptitude-image gallery and the list of head-office and branch rows on the UI
 * thread. The call, share and map click handlers all read the loaded mIntroModel, so before the
 * load succeeds they only show a toast or do nothing. A finished share is reported to the server
 * in the background, and a toast shows the outcome.
 */
package com.share.shareshop.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 商家详情--介绍
 */
@EActivity(R.layout.acty_shop_intro)
public class ActyShopIntro extends ADHBaseActivity {

	/**网络模块start*/
	// 数据对象
	private BizIntroModel mIntroModel;
	// 商家ID
	private String mShopId = "";
	//收藏状态
	private boolean isColl=false;
	/**网络模块end*/

	@ViewById(R.id.shop_intro_tv_create_time)
	TextView createTime;

	@ViewById(R.id.shop_intro_tv_good_num)
	TextView goodNum;

	@ViewById(R.id.shop_intro_llt_list)
	LinearLayout mShopNameConent;

	@ViewById(R.id.shop_intro_rb_rating_bar)
	RatingBar rating;

	@ViewById(R.id.shop_intro_iv_icon)
	ImageView shopIcon;

	@ViewById(R.id.shop_intro_tv_shopname)
	TextView shopName;

	/**收藏*/
	@ViewById(R.id.shop_intro_iv_collect_icon)
	ImageView collectImg ;
	@ViewById(R.id.shop_intro_tv_collect)
	TextView collectTv ;

	/**addr*/
	@ViewById(R.id.shop_intro_tv_addr)
	TextView addr ;

	@ViewById(R.id.shop_intro_gl_gallery)
	Gallery mGallery;

	@ViewById(R.id.shop_intro_tv_introduce)
	TextView introduce;

	@ViewById(R.id.shop_intro_tv_industry)
	TextView industry;

	@ViewById(R.id.shop_intro_tv_operate)
	TextView operate;

	@ViewById(R.id.shop_intro_tv_num_tv)
	TextView goodsNumTv;

	@AfterViews
	void initData() {

		// Resets the global back-press flag kept in ShareCookie each time this page builds its
		// views.
		if (ShareCookie.isBackPress()) {
			ShareCookie.setIsBackPress(false);
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If extras exist but lack "id", getString returns null, so mShopId becomes null; with
			// no extras at all it keeps its "" default.
			mShopId = bundle.getString("id");
		}
		/**获得系统服务  start*/
		inflater = LayoutInflater.from(mAppContext);
		// Both services are fetched before loadIntro, because the inflater set just above is what
		// initNormalInfoView and initShopNameContent use to inflate rows once the data arrives.
		tm = (TelephonyManager) mActivity.getSystemService(TELEPHONY_SERVICE);
		/**获得系统服务  end*/
		loadIntro();
		mNavBar.mTvTitle.setText("商家简介");
	}

	private LayoutInflater inflater;
	private TelephonyManager tm;

	private void loadIntro() {
		// The progress dialog shown here is dismissed in loadShopCallBack on both the success and
		// the failure path.
		showProgreessDialog();
		loadDataAsync(false);
	}

    @Background
    void loadDataAsync(boolean isRefresh) {
        APIResult<BizIntroModel> result = BizSvc.GetBizIntro(mAppContext, mShopId);
        //获得缓存的经纬度
        PreferenceUtils.getLng(mAppContext);
        loadShopCallBack(result);

    }

    @UiThread
    void loadShopCallBack(APIResult<BizIntroModel> result) {
        dismissProgressDialog();
        // On a null payload mIntroModel stays null: share and map clicks then return early, and
        // the call click shows its no-phone toast.
        if (result.Data == null) {
            ToastUtils.show(mAppContext, "获取数据失败", 2);
        } else {
            mIntroModel = result.Data;
            initView();
        }
    }

	/**
	 * Order matters for mShopNameConent. initNormalInfoView adds the head-office row first, and
	 * initShopNameContent appends branch rows after it, both only when ParentId is non-empty;
	 * otherwise the container is hidden.
	 */
	private void initView(){
		initNormalInfoView();
		initGalleryView();
		if (!StringUtil.isNullOrEmpty(mIntroModel.ParentId)) {
			initShopNameContent();
		}
	}

	private void initNormalInfoView() {
        // The three separate try blocks keep a failure in one section, such as a null category
        // list, from skipping the others.
        try {
            goodsNumTv.setText("商品" + "(" + mIntroModel.GoodsCount + ")");
            rating.setRating(mIntroModel.IconNum);
            // GoodRate is multiplied by 100 and shown with a percent sign. For example, 0.5
            // becomes "50.0%" because a double is concatenated. A rate of exactly 0.0 leaves the
            // layout's own text.
            if (mIntroModel.GoodRate != 0.0) {
                double temp = mIntroModel.GoodRate * 100;
                goodNum.setText(temp + "%");
            }
            shopName.setText(mIntroModel.Name);
            //img
            ImageLoaderUtils.display(mIntroModel.ProPic, shopIcon, R.drawable.default_img_company);

            //收藏
            collectTv.setText("收藏" + "(" + mIntroModel.Collnum + ")");
            //入住时间
            createTime.setText(getSeariaTime(mIntroModel.CreateTime));
            //简介
            introduce.setText(mIntroModel.Introduction);
            // 地址
            addr.setText(mIntroModel.Address);

			// The cached flag drives the icon choice in setShareIconState: the collected drawable
			// when true, the uncollected one when false.
			isColl=mIntroModel.IsColl;
			setShareIconState(isColl);
			/* 总公司信息 */
            if (!StringUtil.isNullOrEmpty(mIntroModel.ParentId)) {
                // The head-office row reuses the item layout: the divider line and normal name are
                // set to 8 (View.GONE), and the icon and first-name text are shown instead. An
                // empty PartentName falls back to a fixed label.
                View childView = OOMKillerUtil.safetyInflate(inflater, mShopNameConent, R.layout.uc_shop_introduce_item);
                childView.findViewById(R.shop_detail_info_item.line).setVisibility(8);
                childView.findViewById(R.shop_detail_info_item.normal_name).setVisibility(8);
                childView.findViewById(R.shop_detail_info_item.icon).setVisibility(View.VISIBLE);
                TextView firstName = (TextView) childView.findViewById(R.shop_detail_info_item.fisrt_name);
                firstName.setVisibility(View.VISIBLE);// 总公司名字
                firstName.setText(StringUtil.isNullOrEmpty(mIntroModel.PartentName) ? "总公司" : mIntroModel.PartentName);
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is trimmed at click time, so a whitespace-only ParentId reaches
                        // setOnCompanyInfoClickEvent as empty and shows its toast instead of
                        // opening a page.
                        setOnCompanyInfoClickEvent(mIntroModel.ParentId.trim());
                    }
                });
                mShopNameConent.addView(childView);
            } else {
                mShopNameConent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<String> cateIndustry = mIntroModel.CateIndustry;

            // Each entry is followed by two spaces, so ["A","B"] becomes "A  B  ". A null list
            // throws inside the loop, is caught, and leaves the view's text unchanged.
            StringBuffer sb = new StringBuffer();
            for (String indu : cateIndustry) {
                sb.append(indu + "" + "  ");
            }
            industry.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ArrayList<String> cateOperate = mIntroModel.CateOperate;

            StringBuffer sb = new StringBuffer();
            for (String indu : cateOperate) {
                sb.append(indu + "" + "  ");
            }
            operate.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 是否收藏
	 * @param isShared
	 */
	private void setShareIconState(boolean isShared) {
		if (isShared) {
			collectImg.setBackgroundResource(R.drawable.shop_detail_introduce_collected);
		} else {
			collectImg.setBackgroundResource(R.drawable.shop_detail_introduce_uncollect);
		}
	}

	/**
	 * Parses with yyyy-MM-dd and formats back with the same pattern. parse reads only the leading
	 * date and ignores trailing text such as a time part, so only the date is shown. If the input
	 * cannot be parsed, or is null, the exception is caught and the input is returned unchanged.
	 */
	private CharSequence getSeariaTime(String createTime) {
		try{
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			 Date date = sdf.parse(createTime);
			 String datestr = sdf.format(date);
			 return datestr;
		}catch(Exception e){
			e.printStackTrace();
		}
		return createTime;
	}

	/**
	 * A non-empty id opens the company detail page; an empty or null one only shows a toast.
	 */
	private void setOnCompanyInfoClickEvent(String pId) {
		if(!StringUtil.isNullOrEmpty(pId)){
			ActyJump.startCompanyDetail(mActivity, pId);
		}else{
			showToast("很抱歉，暂无总公司！");
		}
	}

	/**
	 * Each gallery cell is 80dp high and 1.42 times as wide. If dip2px returns 160, the width is
	 * (int)(160*1.42) = 227. Image URLs are the image base URI followed by the relative path from
	 * Aptitude.
	 */
	private void initGalleryView() {
		final int height=ApplicationUtil.dip2px(mAppContext, 80);
		final ArrayList<String> dsAptitude =mIntroModel.Aptitude;
		// A null or empty Aptitude list sets no adapter, so the gallery stays empty.
		if(dsAptitude!=null&&dsAptitude.size()!=0){
			mGallery.setAdapter(new BaseAdapter() {
				@Override
				public View getView(int position, View convertView,ViewGroup parent) {
					String imgString=dsAptitude.get(position);
					ImageView g=new ImageView(mAppContext);
					Gallery.LayoutParams lp=new Gallery.LayoutParams((int)(height*1.42f),height);
					g.setLayoutParams(lp);
					ImageLoaderUtils.display(UrlConstant.getImgBaseUri()+imgString, g,R.drawable.default_img_zizhi);
					return g;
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

            // With two or more images the second one is selected, so the centred item has a
            // neighbour on its left; a single image stays at index 0.
            int adapterItemCnt = mGallery.getAdapter().getCount();
            if (adapterItemCnt > 1) {
                mGallery.setSelection(1);
            }

		}

	}

	/**
	 * Adds one row per annex, with its name, that opens that annex's store detail by Id. Any
	 * exception, such as a null Annex list, shows an error toast, and rows already added stay in
	 * place.
	 */
	private void initShopNameContent() {
		try {
			// 分店列表名字
			ArrayList<BizIntroAnnexModel> annex =mIntroModel.Annex;
			for ( final BizIntroAnnexModel data : annex) {
				View childView = OOMKillerUtil.safetyInflate(inflater, mShopNameConent, R.layout.uc_shop_introduce_item);
				TextView normalName = (TextView) childView.findViewById(R.shop_detail_info_item.normal_name);
				normalName.setText(data.Name);
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActyJump.startStoreDetail(mActivity,data.Id);
					}
				});
				mShopNameConent.addView(childView);
			}
		} catch (Exception e) {
			showToast("数据有误，请联系商家处理！");
		}
	}

	//一键拨打
	@Click(R.id.shop_intro_one_call_ll)
	void OneCallClick(){
        // The dialog opens only when the model is loaded and Linker holds at least one entry;
        // otherwise a no-phone toast is shown.
        if(mIntroModel!=null&&mIntroModel.Linker!=null&&mIntroModel.Linker.size()!=0){
            DialogCallList dialogCallList=new DialogCallList(mActivity, mIntroModel.Linker, "");
            dialogCallList.show();
        }else{
            showToast("暂无商家电话！");
        }
	}

	//分享
	@Click(R.id.shop_intro_share_ll)
	void ShareClick(){
        //logo
        if (mIntroModel == null) return;
        // The logo is built from getBaseUri, not the image base URI used by the gallery. Only
        // onComplete leads to the server report; errors and cancels are silently ignored.
        String logoPath =UrlConstant.getBaseUri() +mIntroModel.ProPic;
        ShareUtil.shareNetImg(mAppContext, logoPath, new PlatformActionListener() {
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

	//地图
	@Click(R.id.shop_intro_map_ll)
	void MapClick(){
        if (mIntroModel == null) return;
        // ActyShopMap_ is the generated subclass. ActyShopMap reads these extras back with the
        // same UrlConstant keys.
        Intent shopMapIntent=new Intent(mAppContext, ActyShopMap_.class);
		shopMapIntent.putExtra(UrlConstant.KEY_ACTMAP_LAT, mIntroModel.CompLat);
		shopMapIntent.putExtra(UrlConstant.KEY_ACTMAP_LON, mIntroModel.ComPLon);
		shopMapIntent.putExtra(UrlConstant.KEY_ACTMAP_NAME, mIntroModel.Name);
		shopMapIntent.putExtra(UrlConstant.KEY_ACTMAP_ADDR, mIntroModel.Address);
		startActivity(shopMapIntent);
	}

    /**
     * 分享成功后上报分享记录
     */
    @Background
    void ShareAsync() {
        // CompanyId and RelatedBusinesses both carry mShopId. OperaType and SharePlatform are
        // fixed values sent with every report.
        SharePostModel param = new SharePostModel();
        param.CompanyId = mShopId;
        param.Info = "亲，我正在爱店汇购买我喜欢的商品，都超物美价廉呢！怎么样？心动了吧？那赶紧也来体验一下吧！ http://www.shopapp.example/download.html ";
        param.MobileCode = TelephoUtils.getDeviceId(this);
        param.OperaType = 1;
        param.RelatedBusinesses = mShopId;
        param.SharePlatform = "2";
        APIResult<String> result = PublicSvc.SharePost(mAppContext, param);
        ShareCallBack(result);
    }

    @UiThread
    void ShareCallBack(APIResult<String> result) {
        // Code 0 counts as success; any other code shows the failure toast.
        if (result.Code == 0) {
            showToast(mAppContext, "分享成功！");
        } else {
            showToast(mAppContext, "分享失败！");
        }
    }


	@Override
	public void onResume() {
	    super.onResume();
	    // The page name passed here must match the one given to onPageEnd in onPause so the
	    // analytics pair up; onResume and onPause of the agent measure session time.
	    MobclickAgent.onPageStart("商家详情-简介"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("商家详情-简介");
		MobclickAgent.onPause(this);
	}

}
