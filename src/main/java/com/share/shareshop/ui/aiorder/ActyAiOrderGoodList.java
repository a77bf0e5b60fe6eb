/*
 * Shows one shop's goods by category and lets the user change that shop's cart from the same
 * screen. The shop id, name, phone and notice arrive in a bundle, then categories and the cart
 * load in parallel background calls. Each result comes back on the UI thread. The category result
 * picks a category and pages in its goods. Every add, reduce, attribute change or delete ends in
 * changeAllWherCartNumChange, which pushes the server's new totals into the three adapters, the
 * cart bar and the main activity. Shared state such as configurationId, pageIndex and the cart
 * flags ties these steps together.
 */
package com.share.shareshop.ui.aiorder;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotor.tools.util.StringUtils;
import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomListView;
import com.velrotor.tools.view.CustomListView.OnLoadMoreListener;
import com.velrotor.tools.view.CustomListView.OnRefreshListener;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.adapter.AiOrderCartAdapter;
import com.share.shareshop.adh.adapter.AiOrderShopClassifyAdapter;
import com.share.shareshop.adh.adapter.AiOrderShopGoodsAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.AiOrderCartGoodModel;
import com.share.shareshop.adh.model.AiOrderCartGoodTotalModel;
import com.share.shareshop.adh.model.AiOrderCartStatisticalModel;
import com.share.shareshop.adh.model.AiOrderShopClassifyModel;
import com.share.shareshop.adh.model.AiOrderShopGoodsModel;
import com.share.shareshop.adh.model.AiOrderShopGoodsPageModel;
import com.share.shareshop.adh.model.ShopGoodsAttributeModel;
import com.share.shareshop.adh.services.AiOrderSvc;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.view.AutoScrollTextView;
import com.share.shareshop.view.CustomDialog;
import com.share.shareshop.view.ShopAttributeView;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 商品列表。
 * 
 */
@EActivity(R.layout.acty_aiorder_goodlist)
public class ActyAiOrderGoodList extends ADHBaseActivity {

	/**
	 * 商家ID
	 */
	public static String bShopId = "shopId";

	/**
	 * 商家名称
	 */
	public static String bShopName = "shopName";

	/**
	 * 电话
	 */
	public static String bPhone = "phone";

	/**
	 * 配送、自提信息
	 */
	public static String bSellTypeInfo = "sellTypeInfo";

	/**
	 * 滚动的公告
	 */
	@ViewById(R.id.aiorder_goodlist_msg_tv)
	AutoScrollTextView shopMsg;

	/**
	 * 商家分类。
	 */
	@ViewById(R.id.aiorder_goodlist_classifyList_lv)
	ListView classify;

	/**
	 * 商品列表
	 */
	@ViewById(R.id.aiorder_shoplist_goodlist_clv)
	CustomListView mLvShopGoodList;

	/**
	 * 当前分类名称
	 */
	@ViewById(R.id.aiorder_goodlist_classifyName_tv)
	TextView classifyName;

	/**
	 * 弹出调节属性的层
	 */
	@ViewById(R.id.aiorderr_goodlist_attributelist_mask_sort)
	View mShopGoodAttributeView;
	/**
	 * Attribute picker panel, shown together with its mask mShopGoodAttributeView by
	 * showGoodAttribute and hidden along with it by the mask click, the pop-out click or a
	 * confirmed pick.
	 */
	@ViewById(R.id.aiorderr_goodlist_attributelist)
	ShopAttributeView mShopGoodAttribute;

	/**
	 * 弹出商品详情的层
	 */
	@ViewById(R.id.aiorderr_goodlist_info_mask_sort)
	View goodInfoView;
	/**
	 * Goods detail panel filled by showGoodInfoListener; goodInfoClose always hides it and its
	 * mask goodInfoView together.
	 */
	@ViewById(R.id.aiorderr_goodlist_info)
	RelativeLayout goodInfoRL;
	@ViewById(R.id.aiorderr_goodlist_info_img_iv)
	ImageView goodInfoImgeIV;
	@ViewById(R.id.aiorder_goodlist_info_name_tv)
	TextView goodInfoNameTV;
	@ViewById(R.id.aiorder_goodlist_info_price_tv)
	TextView goodInfoPriceTV;
	@ViewById(R.id.aiorder_goodlist_info_oldprice_tv)
	TextView goodInfoOldPriceTV;
	@ViewById(R.id.aiorder_goodlist_info_sale_tv)
	TextView goodInfoSaleTV;

	/**
	 * 商品分类。
	 */
	private ArrayList<AiOrderShopClassifyModel> shopClassifyItemList;
	/**
	 * Renders shopClassifyItemList; the selected row and the per-category cart counts
	 * (ClassifyCartNumList) are pushed into it from this activity.
	 */
	private AiOrderShopClassifyAdapter shopClassifyAdapter;
	/**
	 * Id of the current category, or 0 before one is chosen; it is sent with every goods,
	 * add-to-cart and delete request.
	 */
	private int configurationId;

	/**
	 * 商品列表(列表形式)
	 */
	private ArrayList<AiOrderShopGoodsModel> shopGoodsItemList;
	/**
	 * Renders shopGoodsItemList; after a cart change its changeIndex, goodId and
	 * cartStatisticalModel fields are set so it can update the affected row.
	 */
	private AiOrderShopGoodsAdapter shopGoodsAdapter;

	/**
	 * 页码数
	 */
	private int pageIndex = 1;

	/**
	 * 总页数
	 */
	private int pageCount = 0;

	/**
	 * 登录页面的请求码
	 */
	private final int isAiOrderRequest = 11;
	/**
	 * 每页显示的条数
	 */
	private final int pageSize = 20;

	/**
	 * 购物车商品列表
	 */
	private ArrayList<AiOrderCartGoodModel> shopCartItemList;
	/**
	 * Renders shopCartItemList; changeCartId, changeNum, attribute and isDelete are set on it
	 * after each cart change.
	 */
	private AiOrderCartAdapter shopCartAdapter;

	/**
	 * 控件
	 */
	// 购物车icon
	@ViewById(R.id.aiorder_goodlist_cartInfo_ib)
	ImageView cartImageView;
	// 购物车关闭按钮
	@ViewById(R.id.aiorder_goodlist_cartInfoclose_ib)
	ImageView cartCloseImageView;
	// 购物车总计信息
	@ViewById(R.id.aiorder_goodlist_cartTotal_ll)
	RelativeLayout cartTotalLayout;
	// 购物车数量
	@ViewById(R.id.aiorder_goodlist_cartnumber_iv)
	TextView cartTotalNumTV;
	// 购物车总计价格
	@ViewById(R.id.aiorder_goodlist_carttotalprice_tv)
	TextView cartTotalPriceTV;
	// 购物车原价格
	@ViewById(R.id.aiorder_goodlist_carttotaloldprice_tv)
	TextView cartTotalOldPrice;
	/**
	 * Bound to the same view id as cartTotalOldPrice, so both fields name one TextView and the
	 * strike-through set through either applies to it.
	 */
	@ViewById(R.id.aiorder_goodlist_carttotaloldprice_tv)
	TextView cartTotalOldPriceTV;
	// 购物车mask
	@ViewById(R.id.aiorderr_goodlist_cartlist_mask_sort)
	View cartView;
	// 购物车列表
	@ViewById(R.id.aiorderr_goodlist_cartlist)
	RelativeLayout cartlistLayout;
	/**
	 * Cart rows; a row click goes to cartListItemClick.
	 */
	@ViewById(R.id.aiorder_cartlist_lv)
	ListView cartlist;

	/**
	 * 商家信息
	 */
	private String shopId;
	private String shopName;
	private String phone;
	/**
	 * Sell-type text from the bundle, shown as the scrolling notice.
	 */
	private String msg;

	/**
	 * 是否有改变购物车的数量，如果有再打开购物车列表的时候重新获取购物车信息
	 */
	private Boolean isGetCartlistData = false;

	/**
	 * 选中的分类位置
	 */
	private int classifySelectIndex = 0;

	/**
	 * 跳转店铺点击事件
	 */
	private OnClickListener goStoreDetailClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shared by the title text and the second right button, so both open the store detail
			// for the current shopId.
			ActyJump.startStoreDetail(mAppContext,shopId);
		}
	};

	/**
	 * Runs after view injection. The bundle must be read before the requests start because both
	 * requests use shopId, and the adapters must exist before either callback touches them.
	 */
	@AfterViews
	void initData() {
		// Closed later by whichever UI-thread callback finishes its path.
		showProgreessDialog();
		// With 0 here, the first category result always starts at index 0 (see the check in
		// getListShopClassifyCallBack).
		configurationId = 0;

		// The launching Intent must carry a Bundle under the key "bundle"; without one, the
		// getString calls below would throw on null.
		Bundle locationData = getIntent().getBundleExtra("bundle");
		shopId = locationData.getString(bShopId);
		shopName = locationData.getString(bShopName);
		phone = locationData.getString(bPhone);
		msg = locationData.getString(bSellTypeInfo);

		// The text is set before init and startScroll so the scroller measures the notice it will
		// move.
		shopMsg.setText(msg);
		shopMsg.init(getWindowManager());
		shopMsg.startScroll();

		mNavBar.mTvTitle.setText(shopName);
		mNavBar.mTvTitle.setOnClickListener(goStoreDetailClickListener);
		mNavBar.mBtnRight.setImageResource(R.drawable.phone);
		mNavBar.mBtnRight2.setVisibility(View.VISIBLE);
		mNavBar.mBtnRight2.setImageResource(R.drawable.merchant);
		mNavBar.mBtnRight2.setOnClickListener(goStoreDetailClickListener);

		// 给原价价格加删除线
		cartTotalOldPrice.getPaint().setFlags(cartTotalOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		shopClassifyItemList = new ArrayList<AiOrderShopClassifyModel>();
		shopClassifyAdapter = new AiOrderShopClassifyAdapter(mActivity,
				shopClassifyItemList);
		classify.setAdapter(shopClassifyAdapter);
		// A category tap reloads the goods list from page 1.
		classify.setOnItemClickListener(clasifyItemClick);


		shopGoodsItemList = new ArrayList<AiOrderShopGoodsModel>();
		shopGoodsAdapter = new AiOrderShopGoodsAdapter(mActivity,
				shopGoodsItemList);
		// Plus/minus taps on a goods row go to addToCartListener; detail taps open the info panel.
		shopGoodsAdapter.setOnGoToCartListener(addToCartListener);
		shopGoodsAdapter.setOnShowGoodInfoListener(showGoodInfoListener);

		mLvShopGoodList.setAdapter(shopGoodsAdapter);
		mLvShopGoodList.setOnRefreshListener(shopGoodsScrollView);
		// Pull-down resets to page 1; scrolling to the bottom asks for the next page.
		mLvShopGoodList.setOnLoadListener(shopGoodsLoadMore);

		shopCartItemList = new ArrayList<AiOrderCartGoodModel>();
		shopCartAdapter = new AiOrderCartAdapter(mActivity,
				shopCartItemList);
		// Cart rows can change quantity, reopen the attribute picker or be deleted, and all of
		// these end in the same cart update path.
		shopCartAdapter.setOnChangeCartListener(changeCartListener);
		shopCartAdapter
				.setOnChangeCartAttributeListener(changeCartAttributeListener);
		shopCartAdapter.setOnDeleteCartListener(onDeleteCartListener);
		cartlist.setAdapter(shopCartAdapter);
		cartlist.setOnItemClickListener(cartListItemClick);

		// The two requests are independent background calls, so their callbacks may arrive in
		// either order.
		getListShopClassifyAsync();
		getCartGoodAsync();
	}
	@Override
	public void NavBarRightClick(View v) {
		// Left empty when a phone exists; set to the close label only when there is no number to
		// call.
		String closeText="";
		final CustomDialog dailog=new CustomDialog(mActivity);
		if(!StringUtil.isNullOrEmpty(phone)){
			dailog.setMessage("商家电话：" + phone + "，您确定要拨打电话吗?");
			dailog.setPositiveButton("", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once, without the dialer screen, using the "tel:" URI
					// built from phone.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + phone));
					startActivity(intent);
					dailog.dismiss();
				}
			});
		}else{
			closeText="关闭";
			// With no number the call button is hidden, leaving only the close button.
			dailog.SetPositiveGone();
			dailog.setMessage("商家没有设置电话号码");
		}
		dailog.setNegativeButton(closeText, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dailog.dismiss();
			}
		});
		dailog.setCancelable(true);
		dailog.setCanceledOnTouchOutside(true);
		dailog.show();
	}
	/**
	 * 获取商品分级列表请求
	 */
	@Background
	void getListShopClassifyAsync() {
		// Runs off the UI thread; the result is handed to the @UiThread callback below.
		APIResult < ArrayList < AiOrderShopClassifyModel >> resultApi = AiOrderSvc
				.GetListShopClassify(mAppContext, shopId);
		getListShopClassifyCallBack(resultApi);
	}

	/**
	 * @param resultApi
	 */
	@UiThread
	void getListShopClassifyCallBack(
			APIResult < ArrayList < AiOrderShopClassifyModel >> resultApi) {
		// Only a successful result with data touches the list; any other result leaves the
		// categories as they were.
		if (resultApi.Code == 0 && resultApi.Data != null) {
			shopClassifyItemList.clear();
			shopClassifyItemList.addAll(resultApi.Data);
			int count = resultApi.Data.size();
			// The old selection is kept only if its index still exists and that item still has the
			// id in configurationId. For example, after re-login with index 2 and id 57, it is
			// kept if item 2 is still id 57; otherwise it resets to 0. On the first load
			// configurationId is 0, so index 0 is used.
			if (count < 1 || count <= classifySelectIndex || configurationId < 1
					|| resultApi.Data.get(classifySelectIndex).Id != configurationId) {
				classifySelectIndex = 0;
			}
			shopClassifyAdapter.setSelectItem(classifySelectIndex);
			shopClassifyAdapter.notifyDataSetChanged();
			// An empty category list requests no goods, so the progress dialog is closed here.
			if (count < 1) {
				dismissProgressDialog();
				return;
			}

			// 获取商品列表
			AiOrderShopClassifyModel item = shopClassifyAdapter.getItem(classifySelectIndex);
			classifyName.setText(item.ShowName);
			// The category's Id is narrowed to int and stored; later requests use it.
			configurationId = (int) item.Id;
			pageIndex = 1;
			getListShopGoodAsync();
		}
	}

	/**
	 * 根据商品列表ID获取商品请求
	 */
	@Background
	void getListShopGoodAsync() {
		APIResult < AiOrderShopGoodsPageModel > resultApi = AiOrderSvc
				.GetListShopGood(mAppContext, configurationId, shopId,
						pageIndex, pageSize);
		getListShopGoodCallBack(resultApi);
	}

	/**
	 * @param resultApi
	 */
	@UiThread
	void getListShopGoodCallBack(
			APIResult < AiOrderShopGoodsPageModel > resultApi) {
		// Setting -1 clears any single-row cart update from the last change before the rows are
		// rebuilt.
		shopGoodsAdapter.changeIndex = -1;
		// Page 1 clears the list first, so refreshes and category switches replace the rows
		// instead of appending to them.
		if (pageIndex == 1) {
			shopGoodsItemList.clear();
			shopGoodsAdapter.notifyDataSetChanged();
		}
		if (resultApi.Code == 0 && resultApi.Data != null) {
			final AiOrderShopGoodsPageModel pageModel = resultApi.Data;
			// The server's page index and page count overwrite the local values that the load-more
			// check uses.
			pageIndex = pageModel.CurrentPageIndex;
			pageCount = pageModel.TotalPageCount;
			if (pageModel.Lst != null && pageModel.Lst.size() > 0) {
				shopGoodsItemList.addAll(pageModel.Lst);
			}
			shopGoodsAdapter.notifyDataSetChanged();
		} else if (pageIndex > 1) {
			// A failed later page undoes the increment made by onLoadMore, so the next load
			// retries the same page. For example, a failed page 3 sets pageIndex back to 2.
			pageIndex = pageIndex - 1;
		}
		// Both completion calls run because either gesture may have started this load.
		mLvShopGoodList.onLoadMoreComplete();
		// 隐藏下拉加载控件
		mLvShopGoodList.onRefreshComplete();
		// With fewer than 2 pages there is nothing more to load, so the footer switches to its
		// no-data state.
		if (pageCount < 2)
			mLvShopGoodList.onLoadNoData();
		dismissProgressDialog();
	}

	/**
	 * 商品列表触发下拉刷新
	 */
	private OnRefreshListener shopGoodsScrollView = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			loadShopList();
		}
	};

	/**
	 * 商品列表函数触发事件
	 */
	private void loadShopList() {
		// Refresh always restarts at page 1 of the current category.
		pageIndex = 1;
		getListShopGoodAsync();
	}

	/**
	 * 商品列表加载更多
	 */
	private OnLoadMoreListener shopGoodsLoadMore = new OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// The index is increased before the check. For example, with pageCount 3 and pageIndex
			// 3 it becomes 4, which is over 3, so no request is sent and pageIndex stays 4 until a
			// refresh or category tap resets it.
			pageIndex = pageIndex + 1;
			if (pageIndex > pageCount) {
				mLvShopGoodList.onRefreshComplete();
				mLvShopGoodList.onLoadMoreComplete();
				mLvShopGoodList.onLoadNoData();
				// 最后一页隐藏下拉加载控件
			} else {
				// 加载下一页
				getListShopGoodAsync();
			}
		}
	};

	/**
	 * 显示商品详情
	 */
	private AiOrderShopGoodsAdapter.OnShowGoodInfoListener showGoodInfoListener = new AiOrderShopGoodsAdapter.OnShowGoodInfoListener() {

		@Override
		public void OnShowGoodInfo(AiOrderShopGoodsModel item) {
			// A null item is ignored and the panel stays hidden.
			if (item != null) {
				goodInfoNameTV.setText(item.Name);
				goodInfoPriceTV.setText(String.format("￥%.2f", item.Price));
				// The strike-through flag is set on every open; OR-ing it keeps the other paint
				// flags.
				goodInfoOldPriceTV.getPaint().setFlags(
						goodInfoOldPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				goodInfoOldPriceTV.setText(String.format("￥%.2f",
						item.OriginalPrice));
				goodInfoSaleTV.setText(String.format("已销%1$s份",
						item.HavePinNumber));
				if (!StringUtil.isNullOrEmpty(item.Image)) {
					// The image path is prefixed with "/" before loading; default_img_goods serves
					// as the placeholder and as the image when the path is empty.
					ImageLoaderUtils.display(String.format("/%1$s", item.Image),
							goodInfoImgeIV, R.drawable.default_img_goods);
				} else {
					goodInfoImgeIV.setImageDrawable(mAppContext.getResources()
							.getDrawable(R.drawable.default_img_goods));
				}
				goodInfoRL.setVisibility(View.VISIBLE);
				goodInfoView.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 关闭商品详情层
	 */
	@Click(R.id.aiorderr_goodlist_info_mask_sort)
	void goodInfoViewClick() {
		goodInfoClose();
	}

	@Click(R.id.aiorder_goodlist_info_close_ib)
	void goodInfoCloseClick() {
		goodInfoClose();
	}

	private void goodInfoClose() {
		goodInfoRL.setVisibility(View.GONE);
		goodInfoView.setVisibility(View.GONE);
	}

	/**
	 * 滚动到顶部
	 */
	@Click(R.id.aiorder_shoplist_goodlist_top_btn)
	void btnTopClick() {
		// smoothScrollToPositionFromTop needs API 11, so older devices jump with
		// setSelectionFromTop instead.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			mLvShopGoodList.smoothScrollToPositionFromTop(1, 0);
		} else {
			mLvShopGoodList.setSelectionFromTop(1, 0);
		}
	}

	/**
	 * 购物车事件 添加购物车
	 */
	private AiOrderShopGoodsAdapter.OnGoToCartListener addToCartListener = new AiOrderShopGoodsAdapter.OnGoToCartListener() {

		// Checks run in this order: login, then the reduce cases, then stock, then attribute
		// picking or a direct request.
		@Override
		public void OnGoToCart(final AiOrderShopGoodsModel item, final int isAdd) {
			// 如果没有登入则需要跳转到登入页面
			if (!ShareCookie.isLoginAuth()) {
				// This request code makes onActivityResult reload categories and cart once login
				// succeeds.
				ActyJump.startLoginActivity(mActivity,
						isAiOrderRequest);
			} else {
				// isAdd 0 means reduce; any other value means add (see the flag description on
				// showGoodAttribute).
				if (isAdd == 0) {
					// Reducing a good that has attributes sends no request and only opens the cart
					// list.
					if (item.GoodsAttributes != null
							&& item.GoodsAttributes.size() > 0) {
						shopCartListShow();
						return;
					} else if (item.CartNumber <= 1) {
						final CustomDialog dailog=new CustomDialog(mActivity);
						dailog.setMessage("确认删除该商品吗？");
						dailog.setPositiveButton("",new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dailog.dismiss();
								showProgreessDialog();
								// Sent as an ordinary reduce with an empty property and an empty
								// cart id.
								addToCartAsync(item.Id, "", isAdd,item.ActivityId, "", false);
							}
						});
						dailog.setNegativeButton("", new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dailog.dismiss();
							}
						});
						dailog.setCancelable(true);
						dailog.setCanceledOnTouchOutside(true);
						dailog.show();
						return;
					}
				}
				// An add is refused when stock cannot cover one more. For example, Stock 5 and
				// CartNumber 5 gives 5 < 6, so only the toast is shown.
				if (isAdd != 0 && item.Stock < (item.CartNumber + 1)) {
					ToastUtils.show(mActivity, "没有库量了",
							2);
					return;
				}
				// Shown before the branch; showGoodAttribute closes it again straight away, since
				// the picker then waits for the user.
				showProgreessDialog();
				// Goods with attributes send a request only after the picker is confirmed.
				if (item.GoodsAttributes != null
						&& item.GoodsAttributes.size() > 0) {
					showGoodAttribute(item.Id, item.Image, item.Name, item.Price,
							item.Stock, item.GoodsAttributes, isAdd,
							item.ActivityId, "", "", false);
				} else {
					addToCartAsync(item.Id, "", isAdd, item.ActivityId, "", false);
				}
			}
		}
	};

	/**
	 * Quantity change from a cart row, with the same rules as the goods list but using the row's
	 * Number. The row's own cart id and Attribute identify the exact cart line.
	 */
	private AiOrderCartAdapter.OnChangeCartListener changeCartListener = new AiOrderCartAdapter.OnChangeCartListener(){

		@Override
		public void OnChangeCart(final AiOrderCartGoodModel item, final int isAdd) {
			// Reducing a cart line at 1 or less would remove it, so the user confirms first.
			if (isAdd == 0 && item.Number <= 1) {
				final CustomDialog dailog=new CustomDialog(mActivity);
				dailog.setMessage("确认删除该商品吗？");
				dailog.setPositiveButton("",new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dailog.dismiss();
						showProgreessDialog();
						addToCartAsync(item.GoodId, item.Attribute,isAdd, item.ActivityId, item.Id, false);
					}
				});
				dailog.setNegativeButton("", new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dailog.dismiss();
					}
				});
				dailog.setCancelable(true);
				dailog.setCanceledOnTouchOutside(true);
				dailog.show();
				return;
			} else if (isAdd != 0 && item.Stock < (item.Number + 1)) {
				ToastUtils.show(mActivity, "没有库量了",2);
				return;
			}
			showProgreessDialog();
			addToCartAsync(item.GoodId, item.Attribute,isAdd, item.ActivityId, item.Id, false);
		}

	};

	private AiOrderCartAdapter.OnChangeCartAttributeListener changeCartAttributeListener = new AiOrderCartAdapter.OnChangeCartAttributeListener(){
		@Override
		public void OnChangeCartAttribute(final AiOrderCartGoodModel item, int isAdd) {
			showProgreessDialog();
			showGoodAttribute(item.GoodId, item.Image, item.Name,
					item.Price, item.Stock, item.GoodsAttributes, isAdd,
					item.ActivityId, item.Id, item.Attribute, true);
		}
	};

	/**
	 * 从购物车中删除商品
	 */
	private AiOrderCartAdapter.OnDeleteCartListener onDeleteCartListener = new AiOrderCartAdapter.OnDeleteCartListener() {

		@Override
		public void OnDeleteCart(final AiOrderCartGoodModel item) {
			final CustomDialog dailog=new CustomDialog(mActivity);
			dailog.setMessage("确认删除该商品吗？");
			dailog.setPositiveButton("",new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dailog.dismiss();
					showProgreessDialog();
					deleteCartAsync(item.Id, item.GoodId);
				}
			});
			dailog.setNegativeButton("", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dailog.dismiss();
				}
			});
			dailog.setCancelable(true);
			dailog.setCanceledOnTouchOutside(true);
			dailog.show();
		}
	};


	/**
	 * 请求添加购物车
	 * 
	 */
	@Background
	void addToCartAsync(String goodId, String property, int isAdd,
			String activityId, String cartId, Boolean isUpdateProperty) {
		// Sends the current category id along with the good, property, direction, activity, cart
		// line and update flag.
		APIResult < AiOrderCartStatisticalModel > result = AiOrderSvc.AddToCart(
				mAppContext, goodId, property, isAdd, activityId, cartId,
				isUpdateProperty,configurationId);
		addToCartCallBack(result);
	}

	/**
	 * @param result
	 *            添加购物车回调
	 */
	@UiThread
	void addToCartCallBack(APIResult < AiOrderCartStatisticalModel > result) {
		// The dialog is closed first so every outcome below ends with it closed.
		dismissProgressDialog();
		// The analytics event is logged only when ActyAiOrderShopList_ holds a non-empty event
		// name, and it is logged whatever the result.
		if(!StringUtils.isNullOrEmpty(ActyAiOrderShopList_.statisticalCartEventName)){
			MobclickAgent.onEvent(mActivity,ActyAiOrderShopList_.statisticalCartEventName); //统计购物车事件
		}

		// Code 3 sends the user to login, code 0 applies the new cart state, and any other code
		// shows the server message or a default one.
		if (result.Code == 3) {
			ActyJump.startLoginActivity(mActivity,
					isAiOrderRequest);
			return;
		} else if (result.Code == 0) {
			changeAllWherCartNumChange(result.Data);
		} else {
			if (StringUtil.isNullOrEmpty(result.Msg)) {
				result.Msg = "出错了，请重试！";
			}
			ToastUtils.show(mActivity, result.Msg, 2);
		}
	}

	/**
	 * Applies one server cart summary to every view that shows cart state: the goods rows, the
	 * category counts, the bottom bar, the cart rows and, through ActyMain.getInstance(), which
	 * must return a live instance, the main cart tab and badge.
	 */
	private void changeAllWherCartNumChange(AiOrderCartStatisticalModel result) {
		// Marks the loaded cart rows as stale so the next opening of the list fetches them again.
		isGetCartlistData = true;

		shopGoodsAdapter.cartStatisticalModel = result;
		shopGoodsAdapter.changeIndex = result.Index;
		shopGoodsAdapter.goodId = result.GoodId;
		shopGoodsAdapter.notifyDataSetChanged();

		shopClassifyAdapter.ClassifyCartNumList = result.ConfigurationNumber;
		shopClassifyAdapter.notifyDataSetChanged();

		// An empty cart hides the bar, the list and its mask, and restores the icon;
		// isCartListShow true records the list as closed.
		if (result.TotalNumber < 1) {
			cartTotalLayout.setVisibility(View.GONE);
			cartlistLayout.setVisibility(View.GONE);
			cartView.setVisibility(View.GONE);
			cartImageView.setVisibility(View.VISIBLE);
			cartTotalNumTV.setVisibility(View.VISIBLE);
			cartCloseImageView.setVisibility(View.GONE);
			isCartListShow = true;
		} else {
			cartTotalLayout.setVisibility(View.VISIBLE);
		}

		String Number=String.valueOf(result.TotalNumber);
		// The badge is capped. For example, 120 shows "99+" and 99 shows "99".
		if(result.TotalNumber>99){
			Number="99+";
		}
		cartTotalNumTV.setText(Number);
		cartTotalPriceTV.setText(String.format("￥%.2f", result.TotalPrice));
		cartTotalOldPriceTV.setText(String.format("￥%.2f",
				result.TotalOriginalPrice));

		shopCartAdapter.changeCartId = result.CartId;
		shopCartAdapter.changeNum = result.TotalCartIdNumber;
		shopCartAdapter.attribute = result.Attribute;
		shopCartAdapter.isDelete = result.IsDelete;
		shopCartAdapter.notifyDataSetChanged();
		ActyMain.getInstance().getShopCartFrag().refreshView();
		ActyMain.getInstance().showCartNumberAsync();
	}

	/**
	 * 
	 * 显示商品属性的选择框
	 * 
	 * @param goodId
	 *            商品Id
	 * @param goodImg
	 *            商品图片地址
	 * @param goodName
	 *            商品名字
	 * @param goodPrice
	 *            商品价格
	 * @param goodStock
	 *            商品库存
	 * @param goodsAttributes
	 *            商品属性
	 * @param flag
	 *            状态:0=减少购物车数量,其他=增加购物车数量
	 * @param activityId
	 *            活动ID
	 * @param cartId
	 *            购物车ID
	 * @param property
	 *            商品属性
	 */
	private void showGoodAttribute(String goodId, String goodImg,
			String goodName, double goodPrice, int goodStock,
			ArrayList < ShopGoodsAttributeModel > goodsAttributes, int flag,
			String activityId, String cartId, String property,
			Boolean isUpdateProperty) {
		// Closes the dialog the caller opened, because the panel now waits for user input.
		dismissProgressDialog();
		mShopGoodAttributeView.setVisibility(View.VISIBLE);
		mShopGoodAttribute.setVisibility(View.VISIBLE);
		String imgUrl = goodImg;
		// A set image is swapped for a thumbnail URL sized to the screen width; an empty one is
		// passed on unchanged.
		if (!StringUtil.isNullOrEmpty(imgUrl)) {
			ImgSize imgSize = new ImgSize(ImgSize.Position.AiOrderGood,
					AppContext.getScreenWidth(mAppContext));
			imgUrl = imgSize.GetThumbnail(goodImg);
		}
		mShopGoodAttribute.setData(imgUrl, goodName, goodPrice, goodStock,
				property, goodsAttributes);
		// The click listener is replaced on each opening, so the confirm action uses this call's
		// parameters.
		mShopGoodAttribute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming needs a complete selection; otherwise the panel stays open with a
				// hint.
				if (mShopGoodAttribute.checkPickAttr() == false) {
					showToast("请选择商品属性！");
					return;
				}
				mShopGoodAttributeView.setVisibility(View.GONE);
				mShopGoodAttribute.setVisibility(View.GONE);
				showProgreessDialog();
				// The picked attribute string becomes the property sent with the request.
				addToCartAsync(goodId, mShopGoodAttribute.getPickString(),
						flag, activityId, cartId, isUpdateProperty);
			}
		});
	}

	/**
	 * 选择属性弹出层的点击事件
	 */
	@Click(R.id.aiorderr_goodlist_attributelist_pop_out)
	void PopCloseClick() {
		// Closing without confirming sends nothing.
		mShopGoodAttributeView.setVisibility(View.GONE);
		mShopGoodAttribute.setVisibility(View.GONE);
	}

	@Click(R.id.aiorderr_goodlist_attributelist_mask_sort)
	void mShopGoodAttributeViewClick() {
		mShopGoodAttributeView.setVisibility(View.GONE);
		mShopGoodAttribute.setVisibility(View.GONE);
	}

	/**
	 * 删除购物车
	 * 
	 * @param cartId
	 *            购物车Id
	 */
	@Background
	void deleteCartAsync(String cartId, String goodId) {
		// Also sends shopId and the current category id along with the cart line and good.
		APIResult < AiOrderCartStatisticalModel > resultApi = AiOrderSvc
				.DeleteCart(mAppContext, cartId, shopId, goodId,configurationId);
		deleteCartCallBack(resultApi);
	}

	@UiThread
	void deleteCartCallBack(APIResult < AiOrderCartStatisticalModel > resultApi) {
		dismissProgressDialog();
		if(!StringUtils.isNullOrEmpty(ActyAiOrderShopList_.statisticalCartEventName)){
			MobclickAgent.onEvent(mActivity,ActyAiOrderShopList_.statisticalCartEventName); //统计购物车事件
		}
		// Handles codes the same way as addToCartCallBack.
		if (resultApi.Code == 3) {
			ActyJump.startLoginActivity(mActivity,
					isAiOrderRequest);
			return;
		} else if (resultApi.Code == 0) {
			changeAllWherCartNumChange(resultApi.Data);
		} else {
			if (StringUtil.isNullOrEmpty(resultApi.Msg)) {
				resultApi.Msg = "出错了，请重试！";
			}
			ToastUtils.show(mActivity, resultApi.Msg,
					2);
		}
	}

	@Background
	void getCartGoodAsync() {
		// Fetches the cart for this shop only.
		APIResult < AiOrderCartGoodTotalModel > resultApi = AiOrderSvc
				.GetCartGood(mAppContext, shopId);
		getCartGoodCallBack(resultApi);
	}

	@UiThread
	void getCartGoodCallBack(APIResult < AiOrderCartGoodTotalModel > resultApi) {
		dismissProgressDialog();
		if (resultApi.Code == 0 && resultApi.Data != null) {
			AiOrderCartGoodTotalModel item = resultApi.Data;
			// Only a positive total shows the bar; a failure or a zero total falls through to the
			// hide below.
			if (item.TotalNumber > 0) {
				cartTotalLayout.setVisibility(View.VISIBLE);

				String Number=String.valueOf(item.TotalNumber);
				if(item.TotalNumber>99){
					Number="99+";
				}
				cartTotalNumTV.setText(Number);

				cartTotalPriceTV.setText(String.format("￥%.2f", item.TotalPrice));
				// Sets the strike-through on the original total price, keeping the other paint
				// flags.
				cartTotalOldPriceTV.getPaint().setFlags(
						cartTotalOldPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				cartTotalOldPriceTV.setText(String.format("￥%.2f",
						item.TotalOriginalPrice));

				// The rows are replaced only when the server sends a non-empty list.
				if (item.List != null && item.List.size() > 0) {
					shopCartItemList.clear();
					shopCartItemList.addAll(item.List);
					shopCartAdapter.notifyDataSetChanged();
				}

				// The stale flag is cleared only after a successful load with a positive total, so
				// a failed fetch is retried on the next opening.
				isGetCartlistData = false;

				return;
			}
		}

		cartTotalLayout.setVisibility(View.GONE);
	}

	/**
	 * 为true时购物车列表处于隐藏状态，点击购物车图标将显示列表
	 */
	private Boolean isCartListShow = true;

	/**
	 * 显示购物车列表
	 */
	private void shopCartListShow() {
		// Refetches only if the cart changed since the last load; the list is shown right away
		// either way.
		if (isGetCartlistData) {
			showProgreessDialog();
			getCartGoodAsync();
		}
		isCartListShow = false;
		cartView.setVisibility(View.VISIBLE);
		cartlistLayout.setVisibility(View.VISIBLE);
		cartImageView.setVisibility(View.GONE);
		cartTotalNumTV.setVisibility(View.GONE);
		cartCloseImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏购物车列表
	 */
	private void shopCartListHide() {
		// Hiding makes the next icon tap open the list again.
		isCartListShow = true;
		cartView.setVisibility(View.GONE);
		cartlistLayout.setVisibility(View.GONE);
		cartImageView.setVisibility(View.VISIBLE);
		cartTotalNumTV.setVisibility(View.VISIBLE);
		cartCloseImageView.setVisibility(View.GONE);
	}

	/**
	 * 显示隐藏购物车列表
	 */
	@Click(R.id.aiorder_goodlist_cartInfo_ib)
	void cartImageClick() {
		// The icon toggles the list; isCartListShow true means the list is currently closed.
		if (isCartListShow) {
			shopCartListShow();
		} else {
			shopCartListHide();
		}
	}

	/**
	 * 点击空白部分时隐藏购物车列表
	 */
	@Click(R.id.aiorderr_goodlist_cartlist_mask_sort)
	void cartViewClick() {
		shopCartListHide();
	}

	/**
	 * 去结算
	 */
	@Click(R.id.aiorder_goodlist_cartTotal_bottom_ll)
	void goToCartClick() {
		// Opens the index tab activity with tab index 3.
		ActyJump.startIndexTabActivity(mAppContext,3);
	}

	/**
	 * 点击购物车列表项时显示该商品的属性
	 */
	private OnItemClickListener cartListItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// With more than one row, SetAttributeIsShow runs first for the tapped position,
			// before that row's attributes are set to show.
			if (shopCartItemList.size() > 1) {
				// 隐藏商品属性列表
				shopCartAdapter.SetAttributeIsShow(position);
			}

			// 显示选中商品属性
			AiOrderCartGoodModel item = shopCartAdapter
					.getItem(position);
			// The flag is set on the adapter's own item, then the list is redrawn.
			item.isShowAttribute = true;
			shopCartAdapter.notifyDataSetChanged();

		}
	};

	/**
	 * 点击分类是获取商品列表
	 */
	private AdapterView.OnItemClickListener clasifyItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView< ?> parent, View view, int position, long id) {
			// Selects the tapped category and loads its first page; the callback closes the
			// dialog.
			showProgreessDialog();
			classifySelectIndex = position;
			shopClassifyAdapter.setSelectItem(classifySelectIndex);
			shopClassifyAdapter.notifyDataSetChanged();

			AiOrderShopClassifyModel item = shopClassifyAdapter.getItem(position);
			configurationId = (int)item.Id;
			pageIndex=1;
			classifyName.setText(item.ShowName);
			getListShopGoodAsync();
		}
	};

	/**
	 * 从登录页面返回且已登录时重新加载数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from the login request, with login now valid, reloads categories and cart;
		// the category reload keeps the current selection if its id is unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == isAiOrderRequest
				&& ShareCookie.isLoginAuth()) {
			getListShopClassifyAsync();
			getCartGoodAsync();
		}
	}
}
