/*
 * Shows one product's pictures, name, price and attribute groups, lets the user pick one value per
 * group, and offers add-to-cart or buy-now. initData reads the Intent extras and closes the screen
 * when no product was passed. It then shows one of the two actions and builds the picture area and
 * the attribute rows. pickAttrs is shared state: tap listeners fill it, and the validation and
 * string builders read it before a cart request. When there are pictures, a background thread
 * advances the pager every 2 seconds through a main-thread Handler until onDestroy stops it. The
 * cart request runs in the background, and its result is handled back on the UI thread.
 */
package com.share.shareshop.ui.goods;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopGoodsAttributeModel;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpterx.PagerProImgAdapter;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.view.FlowLayout;
import com.share.shareshop.widget.timepicker.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_goods_attributes)
public class ActyGoodsAttribute extends BaseActivity{
	/**
	 * Intent extra keys read in initData; the field defaults apply when an extra is missing.
	 */
	private static final String INTENTKEY_PRODUCT = "intentkey_product";
	private static final String INTENTKEY_INT_BUYSUM = "intentkey_int_buysum";
	private static final String INTENTKEY_BOOLEAN_ISACTIVEPRO="intentkey_boolean_isactivepro";
	private static final String INTENTKEY_INT_DEFAULTSELLTYPEID="INTENTKEY_INT_DEFAULTSELLTYPEID";

	@ViewById(R.id.goods_attr_pager_pics)
	ViewPager mViewPager;
	
	@ViewById(R.id.goods_attr_tv_proname)
	TextView mTvProName;
	
	@ViewById(R.id.goods_attr_tv_proprice)
	TextView mTvPrice;
	
	@ViewById(R.id.goods_attr_llt_attrs)
	LinearLayout mLltAttrs;
	@ViewById(R.id.goods_attr_tv_pick_title)
	TextView mTvPickTitle;
	@ViewById(R.id.goods_attr_tv_pick)
	TextView mTvPick;
	
	@ViewById(R.id.goods_attr_img_pro)
	ImageView mImgPro;
	@ViewById(R.id.goods_attr_llt_addcar)
	LinearLayout mLltAddCar;
	@ViewById(R.id.goods_attr_btn_buy)
	Button mBtnBuyNow;
	
	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		titleBar.getTextTitle().setText("商品属性");
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.showImgBtnRight(R.drawable.title_icon_more, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogFactory .createQuickPopupMenu(acty).show(v);
			}
		});
	}
	
	/**
	 * One chosen value per attribute group, indexed like goods.GoodsAttributeList; an entry stays
	 * null until a value in that group is tapped.
	 */
	private String[] pickAttrs;

	private int defaultSellTypeId = -1;
	private ShopGoodsListItemModel goods;
	private int buySum = 1;
	private boolean isActivePro = false;

	@AfterViews
	void initData() {
		defaultSellTypeId=getIntent().getIntExtra(INTENTKEY_INT_DEFAULTSELLTYPEID, defaultSellTypeId);
		goods = (ShopGoodsListItemModel) getIntent().getSerializableExtra(INTENTKEY_PRODUCT);
		// Every later step dereferences goods, so without a product the screen closes at once, and
		// return stops the rest of initData.
		if (goods == null) {
			showToast("商品不存在！");
			finish();
			return;
		}
		// Extras missing from the Intent keep the field defaults: 1 for buySum, false for
		// isActivePro.
		buySum = getIntent().getIntExtra(INTENTKEY_INT_BUYSUM, buySum);
		isActivePro=getIntent().getBooleanExtra(INTENTKEY_BOOLEAN_ISACTIVEPRO, isActivePro);
		
		// Only one action is visible at a time: buy-now for an active product, add-to-cart
		// otherwise.
		if(isActivePro){
			mLltAddCar.setVisibility(View.GONE);
			mBtnBuyNow.setVisibility(View.VISIBLE);
		}else {
			mLltAddCar.setVisibility(View.VISIBLE);
			mBtnBuyNow.setVisibility(View.GONE);
		}
		
		mViewPager.setOnPageChangeListener(mLsnPageChange);
		
		showViewContent();
	}

	private void showViewContent() {
		// With at least one picture, the pager and its dots are shown and the auto-scroll thread
		// is started. Otherwise the single ImageView shows ProPic, with the default image as
		// placeholder.
		if (goods.PicLst != null && goods.PicLst.size() > 0) {
			mImgPro.setVisibility(View.GONE);
			showPagerProPic(goods.PicLst);
			
			pagerProLoopable=true;
			threadPagerProLoop.start();
		} else {
			mImgPro.setVisibility(View.VISIBLE);
			ImageLoaderUtils.display(goods.ProPic, mImgPro, R.drawable.default_img_goods);
		}
		mTvProName.setText(goods.ProName);
		// Formats to two decimals; for example, 12.5 becomes "￥12.50".
		mTvPrice.setText("￥" + String.format("%.2f", goods.ProNowPrice));
		
		showAttrs();
	}

	private void showAttrs() {
		// Re-created on each call, so earlier picks are dropped whenever the groups are rebuilt.
		pickAttrs = new String[goods.GoodsAttributeList.size()];
		mLltAttrs.removeAllViews();
		for (int i = 0; i < goods.GoodsAttributeList.size(); i++) {
			ShopGoodsAttributeModel attrGroup = goods.GoodsAttributeList.get(i);
			// 一组商品属性
			View itemGroup = View.inflate(this, R.layout.uc_goods_attribute, null);
			TextView txtGroup = (TextView) itemGroup.findViewById(R.id.proattributes_txt_groupname);
			txtGroup.setText(attrGroup.AttributeName);
			// ------一组商品属性------
			// 所有属性
			FlowLayout flGroup = (FlowLayout) itemGroup.findViewById(R.id.proattributes_fl_attrs);
			flGroup.removeAllViews();
			for (int j = 0; j < attrGroup.ValueName.length; j++) {
				// 所有属性值的视图
				TextView txtAttr = (TextView) View.inflate(this, R.layout.common_txt, null);
				txtAttr.setText(attrGroup.ValueName[j]);
				flGroup.addView(txtAttr);

				// Keeps the group's FlowLayout, the value index j and the group index i, so a tap
				// can restyle the sibling values and fill pickAttrs[i].
				txtAttr.setOnClickListener(new AttriOnclickListener(flGroup, j, i));
			}
			mLltAttrs.addView(itemGroup);
		}
	}
	/**
	 * Single choice within a group: the tapped index is highlighted and stored, every other value
	 * in the same group is reset, and a later tap in that group overwrites the stored value.
	 */
	private class AttriOnclickListener implements View.OnClickListener {
		private FlowLayout flGroup;
		private int position;
		private int groupPosition;

		public AttriOnclickListener(FlowLayout flGroup, int position, int groupPosition) {
			this.flGroup = flGroup;
			this.position = position;
			this.groupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			for (int i = 0; i < flGroup.getChildCount(); i++) {
				// 所有属性值的视图
				TextView txtAttr = (TextView) flGroup.getChildAt(i);
				// 如果选择--------更改视图状态
				if (i == position) {
					txtAttr.setBackgroundColor(getResources().getColor(R.color.prodetail_red));
					txtAttr.setTextColor(getResources().getColor(R.color.white));

					pickAttrs[groupPosition] = txtAttr.getText().toString();
				}
				// 如果未选择----------更改视图状态
				else {
					txtAttr.setBackgroundColor(getResources().getColor(R.color.attribute_bg_attribute_unchecked));
					txtAttr.setTextColor(getResources().getColor(R.color.black_common));
				}
				// Rebuilt from the whole pickAttrs array, so the summary lists the picks from all
				// groups, not just this one.
				String pickStr = getPickShowString();
				mTvPickTitle.setText("请选择：已选择");
				mTvPick.setText(pickStr);
			}
		}
	}

	// --------------获取已选属性值的显示文字--------------
	private String getPickShowString() {
		// Quotes each non-empty pick in group order; picks {"Red", null, "L"} give " “Red” “L”".
		String pickStr = "";
		for (int i = 0; i < pickAttrs.length; i++) {
			if (!TextUtil.isEmpty(pickAttrs[i])) {
				pickStr += " “" + pickAttrs[i]+"”";
			}
		}
		return pickStr;
	}
	// --------------获取属性及对应的值--------------
	private String getPickString() {
		// Builds name:value pairs for the cart request. Groups Color and Size with picks Red and L
		// give "Color:Red;Size:L;", and groups with no pick are left out.
		String pickStr = "";
		for (int i = 0; i < pickAttrs.length; i++) {
			if (!TextUtil.isEmpty(pickAttrs[i])) {
				pickStr += goods.GoodsAttributeList.get(i).AttributeName + ":" + pickAttrs[i] + ";";
			}
		}
		return pickStr;
	}
	/**
	 * True only when every group has a pick; with no attribute groups the loop never runs and the
	 * result is true.
	 */
	private boolean checkPickAttr() {
		boolean success = true;
		for (int i = 0; i < pickAttrs.length; i++) {
			if (TextUtil.isEmpty(pickAttrs[i])) {
				success = false;
				break;
			}
		}
		return success;
	}
	
	/**
	 * 轮播图切换时更新小圆点选中状态
	 */
	private ViewPager.OnPageChangeListener mLsnPageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Checks only the dot whose index equals the selected page; dots and pages are each
			// created one per entry of goods.PicLst.
			for (int i = 0; i < listPoints.size(); i++) {
				if (position == i) {
					listPoints.get(i).setChecked(true);
				} else {
					listPoints.get(i).setChecked(false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	@ViewById(R.id.goods_attr_llt_pagerpoint)
	LinearLayout mLltPagerPoint;
	private List<CheckBox> listPoints=new ArrayList<CheckBox>();
	/**
	 * volatile because the main thread sets it and threadPagerProLoop reads it.
	 */
	private volatile boolean pagerProLoopable=false;
	/**
	 * Every 2 seconds it asks the handler to show the next page, wrapping to 0 after the last.
	 * With 3 pages, current page 2 gives 3, which equals the count, so 0 is sent. Only the page
	 * index is passed, in msg.what.
	 */
	private Thread threadPagerProLoop=new Thread() {
		@Override
		public void run() {
			while(pagerProLoopable){
				int startPosi = mViewPager.getCurrentItem()+1;
				if(startPosi==mViewPager.getAdapter().getCount()){
					startPosi = 0;
				}
				handlerPagerProLoop.sendEmptyMessage(startPosi);
				try {
					// interrupt() in onDestroy wakes this sleep; the loop then sees the cleared
					// flag and ends.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
	};
	
	/**
	 * Created on the main thread while the activity is constructed, so setCurrentItem runs there
	 * rather than on the looping thread.
	 */
	private Handler handlerPagerProLoop=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 int position=msg.what;
			 mViewPager.setCurrentItem(position);
		}
	};
	
	/**
	 * 加载商品图片---------------
	 * 
	 * @param listProPic
	 */
	private void showPagerProPic(List<String> listProPic) {
		List<View> listPics=new ArrayList<View>();
		for (int i = 0; i < listProPic.size(); i++) {
			ImageView imgPro = new ImageView(this);
			imgPro.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgPro.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageLoaderUtils.display(listProPic.get(i), imgPro, R.drawable.default_img_goods);
			listPics.add(imgPro);
		}
		// One dot per picture is made before the adapter is set.
		showPagePoint();
		mViewPager.setAdapter(new PagerProImgAdapter(listPics));
	}

	/**
	 * 加载轮播小圆点 单独一个方法------------------
	 */
	private void showPagePoint() {
		mLltPagerPoint.removeAllViews();
		for (int i = 0; i < goods.PicLst.size(); i++) {
			View view = View.inflate(this,R.layout.uc_point, null);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.point);
			
			listPoints.add(checkBox);
			mLltPagerPoint.addView(view);
		}
	}
	
	@Click(R.id.goods_attr_llt_addcar)
	void addCarClick() {
		// Does nothing when AppContext.checkLoginState reports no login; otherwise stock and
		// attribute picks are checked before the request.
		if (AppContext.checkLoginState(this)) {// 登录状态
			if (goods.ProStock == 0) {
				showToast("商品库存不足！");
				return;
			}
			if (!checkPickAttr()) {
				showToast("请选择属性！");
				return;
			}
			// --------------添加到购物车-----------------
			showProgreessDialog();
			// Always requests a quantity of 1.
			addToCartAsync(goods.CompanyId,goods.Id,1);
		}
	}
	/**
	 * Runs off the main thread; the result goes to addToCartCallBack, which the annotation runs on
	 * the UI thread.
	 */
	@Background
	void addToCartAsync(String companyId,String proId,int buyNum){
		final APIResult<Integer> result=ShopCartSvc.AddToCart(mAppContext, companyId, proId, "", buyNum,getPickString());
		addToCartCallBack(result);
	}
	@UiThread
	void addToCartCallBack(APIResult<Integer> result){
		dismissProgressDialog();
		showToast(result.Msg);
		// Code 0 means success: the new cart count in result.Data is saved, the main screen's cart
		// list and count are refreshed, and the screen finishes with result code 1.
		if (result.Code == 0) {// 加入購物車成功！
			// 保存到cookie---------------------
			ShareCookie.setShopCarNum(result.Data.toString());
			// 刷新购物车列表-----------------------
			ActyMain.getInstance().getShopCartFrag().refreshView();
			// 刷新购物车数量--------------------
			ActyMain.getInstance().showCartNumberAsync();
			
			Intent intent=new Intent();
			intent.putExtra("cartNum", 11223);
			setResult(1,intent);
			finish();
		}
	}

	@Click(R.id.goods_attr_btn_buy)
	void buyClick() {
		// Checks stock first, then attribute picks, then the presence of sell types, and shows a
		// toast for the first failed check.
		if (goods.ProStock == 0) {
			showToast("商品库存不足！");
		} else {
			if (!checkPickAttr()) {
				showToast("请选择属性！");
			} else {
				if (goods.SellTypeIdLst == null || goods.SellTypeIdLst.size() < 1) {
					showToast("商品【" + goods.ProName + "】没有卖货类型！无法添加到购物车！");
				} else {
					showToast("立刻购买未完成！");
				}
			}
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired with onPause under the same page name.
		MobclickAgent.onPageStart("商品属性");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品属性");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onDestroy() {
		// Order matters here. Clearing the flag ends the loop, interrupting wakes its sleep so it
		// ends promptly, and removing queued messages keeps any page change from reaching the
		// pager after destroy.
		pagerProLoopable = false;
		threadPagerProLoop.interrupt();
		handlerPagerProLoop.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
