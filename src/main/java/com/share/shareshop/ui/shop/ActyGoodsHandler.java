/*
 * Lists a company's goods, either recommended or special-price depending on the intent flags, in a
 * pull-to-refresh, load-more list, and lets the user add items to the cart. Page loads run on a
 * background thread and land in loadGoodsCallBack on the UI thread, which owns the paging state:
 * page 1 replaces the list and later pages append to it. Adding to the cart either posts a
 * quantity of one directly or, for goods with attributes, opens the attribute picker. Success on
 * either path refreshes the cart view. The cart count is fetched once at start.
 */
package com.share.shareshop.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.adapter.GoodsAdapter;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.model.ShopGoodsPageListModel;
import com.share.shareshop.adh.services.GoodsSvc;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.shareshop.ui.goods.ActyGoodsAttribute_;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.view.ShopCarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_goods_handler)
public class ActyGoodsHandler extends BaseActivity{
    private static final String FRAGGOODSLIST_CART_TOTALNUM_STRING = "cartNum";
	
	@ViewById(R.id.act_goods_handler_list_lv_goods)
	CustomListView mLvGoods;
	@ViewById(R.id.text_title)
	TextView text_title;
	@ViewById(R.id.goodshandleact_scv)
	ShopCarView mCart;
	private ArrayList<ShopGoodsListItemModel> mGoodsLst;
	private GoodsAdapter mAdapter;

	private String titleName = "";
	private boolean IsSpecial = false;
	private boolean IsRecommend = false;
	private String CompanyID = "";
	private String activityName = "本店推荐";
	/**
	 * One-based index of the page last requested or returned; mPageCount holds the server's total
	 * page count and is 0 until the first load.
	 */
	private int mPageIndex = 1;
	private int mPageCount = 0;
	private AdapterView.OnItemClickListener mLsnGoodsItemClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the list's header view takes position 0
			ShopGoodsListItemModel model = mAdapter.getItem(position-1);
			ActyJump.startProDetail(acty, model.Id);
		}
	};
	private View.OnClickListener mLsnAddCart=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ShopGoodsListItemModel entity=(ShopGoodsListItemModel)v.getTag();
			addCar(entity);
		}
	};
	private CustomListView.OnRefreshListener mLsnScrollView=new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			loadGoods(true);
		}
	};
	private CustomListView.OnLoadMoreListener mLsnLoadMore=new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// The index is advanced before the check: with 3 pages and mPageIndex 3 it becomes 4,
			// which exceeds 3, so loading stops and the list shows its no-data footer instead of
			// sending a request.
			mPageIndex++;
			if(mPageIndex>mPageCount){
				mLvGoods.onRefreshComplete();
				mLvGoods.onLoadMoreComplete();
				mLvGoods.onLoadNoData();
			}else{
			     loadGoodsAsync(true);
			}
		}
	};
	private void initGoods(){
        mLvGoods.setOnRefreshListener(mLsnScrollView);
        mLvGoods.setOnLoadListener(mLsnLoadMore);
        mLvGoods.setOnItemClickListener(mLsnGoodsItemClick);
		mGoodsLst=new ArrayList<ShopGoodsListItemModel>();
		mAdapter = new GoodsAdapter(mAppContext, mGoodsLst, mLsnAddCart);		
		mLvGoods.setAdapter(mAdapter);
		loadGoods(false);
	}
	/**
	 * Refresh and first load both restart at page 1; isRefresh is true from pull-to-refresh and
	 * false from initGoods, and is passed on to the service.
	 */
	private void loadGoods(boolean isRefresh){
		mPageIndex=1;
		showProgreessDialog();
		loadGoodsAsync(isRefresh);
	}
	@Background
	void loadGoodsAsync(boolean isRefresh) {
		APIResult<ShopGoodsPageListModel> ds = GoodsSvc.GetGoodsHandlerActList(mAppContext, isRefresh, CompanyID, IsRecommend, IsSpecial, mPageIndex);
		loadGoodsCallBack(ds);
	}
	@UiThread
	void loadGoodsCallBack(APIResult<ShopGoodsPageListModel> aResult) {
		dismissProgressDialog();
        // On failure the index is stepped back, unless already 1, so the next load-more asks for
        // the same page again; for example, a failed page 2 leaves it at 1.
        if (aResult.Data==null){
			ToastUtils.show(mAppContext, "获取数据失败", 2);
			if(mPageIndex>1){
				mPageIndex--;
			}
			mLvGoods.onLoadMoreComplete();
			mLvGoods.onRefreshComplete();
			return ;
		}
		ShopGoodsPageListModel model=aResult.Data;
		mPageCount=model.TotalPageCount;
		// The server's page index replaces the local one, and page 1 clears the list so a refresh
		// replaces rather than appends.
		mPageIndex=model.CurrentPageIndex;
		if(mPageIndex==1){
			mGoodsLst.clear();
		}
		mGoodsLst.addAll(aResult.Data.List);
		mAdapter.notifyDataSetChanged();
		mLvGoods.onLoadMoreComplete();
		mLvGoods.onRefreshComplete();
		// Fewer than two pages means there is nothing more to load.
		if(mPageCount<2){
			mLvGoods.onLoadNoData();
		}
	}

	private void addCar(ShopGoodsListItemModel entity) {
        // Nothing is added unless checkLoginState returns true.
        if (!AppContext.checkLoginState(this)) return;
		if (entity==null){
			showToast("加入购物车失败!");
			return;
		}
		// Goods without attributes go straight to the cart with quantity 1; others open the
		// attribute picker with request code 1, passing the model as the extra.
		if (entity.GoodsAttributeList==null||entity.GoodsAttributeList.size()==0){
			String companyId = entity.CompanyId;
			String proId = entity.Id;
			showProgreessDialog();
			addToCartAsync(companyId, proId, 1);
		}else{
			Intent intent = new Intent(this, ActyGoodsAttribute_.class);
			intent.putExtra("intentkey_product", entity);
			startActivityForResult(intent, 1);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with non-null data refreshes the cart view.
		switch (resultCode) {
			case 1: {
				if (data!=null){
					mCart.RefreshView();
				}
				break;
			}
		}
	}
	@Background
	void addToCartAsync(String companyId, String proId, int num) {
		APIResult<Integer> ds = ShopCartSvc.AddToCart(mAppContext, companyId, proId, "", num, "");
		addToCartCallBack(ds);
	}
	@UiThread
	void addToCartCallBack(APIResult<Integer> aResult) {
        dismissProgressDialog();
        // The server message is shown whatever the outcome; only Code 0 refreshes this screen's
        // cart view and the main activity's cart tab and count.
        showToast(aResult.Msg);
        if (aResult.Code == 0) {
            mCart.RefreshView();
			ActyMain.getInstance().getShopCartFrag().refreshView();
            ActyMain.getInstance().showCartNumberAsync();
        }
	}

	private void setCartNum(int num) {
		String carNum = String.valueOf(num);
		// The count is kept in ShareCookie as a string as well as on the cart view.
		ShareCookie.setShopCarNum(carNum);
		mCart.setNum(carNum);
	}

	@Background
	void loadCartNumberAsync() {
        APIResult<Integer> ds = ShopCartSvc.GetCartNumber(mAppContext);
        loadCartNumberCallBack(ds);
    }
	@UiThread
	void loadCartNumberCallBack(APIResult<Integer> aResult) {
        // A non-zero code leaves the displayed count untouched.
        if (aResult.Code == 0) {
            setCartNum(aResult.Data);
        }
    }

	@AfterViews
	void initData() {		
		// The title, flags and company id are read before initGoods because the first page request
		// uses them; IsSpecial also switches the analytics page name used in onResume.
		Intent intent = getIntent();
		this.titleName = intent.getStringExtra("titleName");
		this.IsSpecial=intent.getBooleanExtra("IsSpecial", false);
		this.IsRecommend = intent.getBooleanExtra("IsRecommend", false);
		if(IsSpecial){
			activityName = "本店特价";
		}
		this.CompanyID = intent.getStringExtra("CompanyId");
		text_title.setText(titleName);
		initGoods();
		loadCartNumberAsync();
	}
	@Override
	protected void initTitle(TitleBar titleBar) {
		// Shows the back button, the title from the intent and a more-menu button on the right.
		super.initTitle(titleBar);
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getTextTitle().setText(titleName + "");
		titleBar.showImgBtnRight(R.drawable.title_icon_more,
			new OnQuickMenuLisenter(this));
	}
	@Override
	 protected void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart(activityName);
		 MobclickAgent.onResume(this);
	 }
	 @Override
	 protected void onPause() {
		 super.onPause();
		 MobclickAgent.onPageEnd(activityName);
		 MobclickAgent.onPause(this);
	 }
}
