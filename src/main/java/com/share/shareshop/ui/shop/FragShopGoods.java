/*
 * Shows one shop's goods under three dropdown menus (category with sub-categories, sort order,
 * display style) and a title menu of sell ways, and lets the user add goods to the cart.
 * initShopInfo reads the shop id and sell ways from the arguments and asks ShopOderController to
 * load the category menus, whose result reaches mHandler; only then does initView build the menus
 * and the three list styles. Every menu choice writes one of the mCur* ids, getParams turns those
 * ids into request parameters, and refreshList reloads whichever style mCurViewId names. The
 * normal and compact styles page through BaseListView, while the grid is paged here by request,
 * loadMore and the page, hasMoreData and isRefresh fields. Adding to the cart either opens the
 * attribute picker or posts the result of a background thread to mHdrAddCart.
 */
package com.share.shareshop.ui.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpClientAsync;
import com.android.support.http.HttpParams;
import com.baidu.location.BDLocation;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.SellTypeModel;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpter.Adapter;
import com.share.shareshop.adpter.KindMenuListAdapter;
import com.share.shareshop.adpter.NormalLeafMenuAdapter;
import com.share.shareshop.adpter.NormalMenuAdapter;
import com.share.shareshop.adpter.viewholder.GoodsViewHolder;
import com.share.shareshop.controller.ShopOderController;
import com.share.shareshop.model.KindMenuDataStruct;
import com.share.shareshop.model.KindMenuStruct;
import com.share.shareshop.modelx.GoodEntityV2;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.modelx.ProductAttribute;
import com.share.shareshop.modelx.SellType;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.base.BaseGoodsFragment;
import com.share.shareshop.ui.base.BaseListView;
import com.share.shareshop.ui.base.KindMenuManager;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.OOMKillerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家商品界面
 */
@SuppressLint("InflateParams")
public class FragShopGoods extends BaseGoodsFragment implements
		View.OnClickListener, KindMenuManager.MenuEventCallBack {

	/**
	 * The host activity, cast in onCreate, so hosting this fragment in any other activity type
	 * throws ClassCastException there.
	 */
	private ShareBaseFragActivityCommon mContext;
	private LayoutInflater mInflater;
	private View mContentView;
	/**
	 * 标题控件
	 */
	// 顶部布局
	private boolean isTitleMenuShow = false;
	private TextView mTitleMenuTv;
	private TextView mTitleArrow;
	private LinearLayout mTitleMenuContent;
	private ListView mTitleMenu;
	private View mTitleMaskView;
	/**
	 * 排序菜单
	 */
	// 菜单主题
	private LinearLayout mLeftMenuConent;
	private LinearLayout mCenterMenuConent;
	private LinearLayout mRightMenuConent;

	private TextView mLeftMenuTv;
	private TextView mCenterMenuTv;
	private TextView mRightMenuTv;
	// 菜单items
	private ListView mKindMenu;
	private ListView mSequenceMenu;
	private ListView mViewMenu;
	/**
	 * 二级分类
	 */
	private ListView mKindSecondMenu;
	// 全局蒙板
	private View mMaskView;
	/**
	 * 菜单管理
	 */
	private KindMenuManager mMenuManager;
	/**
	 * 数据源
	 */
	// 分类id
	private List<KindMenuDataStruct> kindMenuDatas;
	/**
	 * Indexed by the same position as kindMenuDatas: getSecondView and onSecondViewClick use one
	 * parentPosition for both lists.
	 */
	private List<List<KindMenuDataStruct>> kindSecondMenuDatas;// 二级菜单
	/**
	 * Created on the first getSecondView call and reused afterwards, only its data being swapped.
	 */
	private NormalLeafMenuAdapter kindAdapter;
	// 顺序id
	private List<KindMenuDataStruct> sequenceMenuDatas;
	// 列表样式id
	private List<KindMenuDataStruct> viewMenuDatas;
	// 标题栏数据源
	private List<KindMenuDataStruct> titleMenuDatas;
	/**
	 * Passed to ShopOderController.getTitleMenu to build the title menu entries.
	 */
	private ArrayList<SellTypeModel> sellgoodsway;// 传递过来的售卖方式

	/**
	 * Holds exactly three entries in the order category, sort, style; that order is the menuIndex
	 * received by onClick(View, int, int).
	 */
	private List<KindMenuStruct> mOderMenus;
	/**
	 * 当前选中id
	 */
	// 当前售卖方式id
	private String mCurTitleId = "";
	// 当前分类id
	private String mCurKindParentId = "";
	/**
	 * After a second-level pick only one of parent and child is non-empty; getParams sends the
	 * parent if set, otherwise the child.
	 */
	private String mCurKindChildId = "";
	// 当前顺序id
	private String mCurSequenceId = "";
	// 当前样式id
	private String mCurViewId = "";
	/**
	 * 列表相关
	 */
	private LinearLayout mListViewContent;
	// 普通列表样式
	private NormalGoodsView mNormalGoodsView;
	// 简洁列表样式
	private ListGoodsView mListGoodsView;
	// 图表样式
	private GridView mGridGoodsView;
	private GridAdapter mGridAdapter;
	// 当前页
	private int page = 1;
	/**
	 * Set by request: true when the last grid page returned at least 10 rows, the Page_Size sent
	 * by getParams.
	 */
	private boolean hasMoreData = false;
	/**
	 * While true, the next successful grid response replaces mGoodsList instead of appending; the
	 * first such response clears it.
	 */
	private boolean isRefresh = true;
	// 图表数据源
	private List<Product> mGoodsList;
	/**
	 * 自动加载回调
	 */
	private AutoLoadCallBack callBack = new AutoLoadCallBack() {
		// Called by AutoLoadListener when the grid rests at its last item.
		public void execute() {
			loadMore();
		}
	};

	/**
	 * 加载更多数据
	 */
	private void loadMore() {

		// Without more data the scroll callback does nothing, so page stays on the last page
		// fetched.
		if (hasMoreData) {
			page++;
			request(page);
		}
	}

	private interface AutoLoadCallBack {
		void execute();
	}

	/**
	 * listview自动回调
	 */
	private class AutoLoadListener implements AbsListView.OnScrollListener {

		private AutoLoadCallBack mCallback;
		/**
		 * Position and screen y of the bottom child recorded when the callback last fired by the
		 * first branch; 0 means nothing recorded.
		 */
		private int getLastVisiblePosition = 0;
		private int lastVisiblePositionY = 0;

		private AutoLoadListener(AutoLoadCallBack callback) {
			mCallback = callback;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only idle states count, so a fling triggers at most one check when it settles.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// The bottom child's absolute y tells two stops at the same last position
					// apart.
					View v = (View) view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标，这里也可以用getLocationInWindow(location)获取坐标
					int y = location[1];
					// Example: stopping with item 19 last at y 1500 while 0/0 is stored fires and
					// stores 19/1500, returning to keep them; a later stop at 19/1500 fires again
					// and then falls through to reset both to 0; any other mix also resets without
					// firing.
					if (view.getLastVisiblePosition() != getLastVisiblePosition
							&& lastVisiblePositionY != y) {
						mCallback.execute();
						getLastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;
						return;
					} else if (view.getLastVisiblePosition() == getLastVisiblePosition
							&& lastVisiblePositionY == y) {
						mCallback.execute();
					}
				}
				// Also reached when the last item is not visible, so the record never outlives a
				// scroll away from the end.
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}

	/**
	 * From the arguments; sent as CompanyId in every goods request.
	 */
	private String mShopId = "";
	/**
	 * Sell-way position from the arguments, -1 when absent; initTitleContent maps it to the title
	 * text and mCurTitleId.
	 */
	private int mSellWayPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken here so the inflater and context exist before onCreateView builds anything.
		mContext = (ShareBaseFragActivityCommon) getActivity();
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.frag_shop_goods, null);
		// 店铺号
		initShopInfo();
		// titlebar
		initTitleContent();

		return mContentView;
	}

	private void initShopInfo() {
		if (ShareCookie.isBackPress()) {
			ShareCookie.setIsBackPress(false);
		}
		Bundle bundle = getArguments();
		if (null != bundle) {
			mShopId = bundle.getString("shop_oder_key_shop_id");
			sellgoodsway = (ArrayList<SellTypeModel>) bundle
					.getSerializable("shop_oder_key_sell_way");
			mSellWayPosition = bundle.getInt(
					"shop_oder_key_sell_way_position", -1);
		}

		// The loading view stays until mHandler receives the controller's result.
		initLoadingView(mContentView, "正在加载分类信息...");
		ShopOderController.getInstance().refreshKindMenuDatas(mShopId, mHandler);
	}

	@Override
	protected void onErrorViewClickd() {
		// Retry target depends on progress: before the menus arrive it reloads them, afterwards it
		// reloads the goods with the current selection.
		if (kindMenuDatas == null) {
			initLoadingView(mContentView, "正在加载分类信息...");
			ShopOderController.getInstance()
					.refreshKindMenuDatas(mShopId, mHandler);
		} else {
			refreshList();
		}
	}

	/**
	 * Receives the category menu result; msg.arg1 is the status (-11 no network, -1 no data, 0
	 * success with a ShopOderMenuStruct in msg.obj) and any other value is shown as a network
	 * error.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.arg1) {
			case -11:
				// 无网络
				initErrorViewWithWrongNetwork(mContentView);
				break;
			case -1:
				initErrorViewWithNoData(mContentView);
				break;
			case 0:
				// 有数据
				ShopOderController.ShopOderMenuStruct menus = (ShopOderController.ShopOderMenuStruct) (msg.obj);
				kindMenuDatas = menus.menu;
				kindSecondMenuDatas = menus.secondMenu;
				sequenceMenuDatas = ShopOderController.getInstance()
						.getSortMenu();
				viewMenuDatas = ShopOderController.getInstance()
						.getViewTypeMenu();
				// The sort and style menus come from the controller, while only the category menus
				// came in the message.
				initView();
				break;
			default:
				initErrorViewWithWrongNetwork(mContentView);
				break;
			}
		}
	};

	/**
	 * Guards initView so the menus and list views are built at most once.
	 */
	private boolean initState = false;

	private void initView() {
		if (!initState) {
			initState = true;
			initMenuContent();
			initListViewContent();
		}
	}

	private void initTitleContent() {
		// Base-class setup on the content view, done before the title views are looked up.
		initGoodsView(mContentView);
		titleMenuDatas = ShopOderController.getInstance().getTitleMenu(
				sellgoodsway);
		topView = (RelativeLayout) mContentView.findViewById(R.shopoder.title_top);
		titleLeftImg = (ImageButton) mContentView
				.findViewById(R.shopoder.title_left_img);
		mTitleMenuContent = (LinearLayout) mContentView
				.findViewById(R.shopoder.shop_select_content);
		mTitleMenuTv = (TextView) mContentView.findViewById(R.shopoder.shop_name);
		mTitleArrow = (TextView) mContentView.findViewById(R.shopoder.arrow);
		mTitleMenu = (ListView) mContentView
				.findViewById(R.shopoder.shop_name_menu);
		mTitleMaskView = (View) mContentView.findViewById(R.shopoder.title_mask);
		mTitleMenu.setAdapter(new TitleMenuAdapter(mContext, titleMenuDatas));
		titleLeftImg.setOnClickListener(this);
		mTitleMenuContent.setOnClickListener(this);
		mTitleMaskView.setOnClickListener(this);
		kind_llay = mContentView.findViewById(R.id.kind_llay);
		// Example: position 3 gives mCurTitleId "3" and title "堂食点餐"; -1, 0, 1 or any unlisted
		// value give "" and "全部".
		mCurTitleId = mSellWayPosition + "";
		String selltypeName = "全部";
		switch (mSellWayPosition) {
		case 2: // 外卖
			selltypeName = "订外卖";
			break;
		case 3:// 堂食点餐
			selltypeName = "堂食点餐";
			break;
		case 4: // 送货上门
			selltypeName = "送货上门";
			break;
		case 5:// 到店取货
			selltypeName = "到店取货";
			break;
		case 6: // 现场消费
			selltypeName = "现场消费";
			break;
		default:
			mCurTitleId = "";
			break;
		}
		mTitleMenuTv.setText(selltypeName);
		View more =  mContentView.findViewById(R.id.btn_more);
		more.setOnClickListener(new OnQuickMenuLisenter(getActivity()));
	}

	/**
	 * Whole category dropdown container, used as the category menu content so the second-level
	 * list shows and hides with it.
	 */
	private View kind_llay;

	private void initMenuContent() {
		mLeftMenuConent = (LinearLayout) mContentView
				.findViewById(R.shopoder.left_menu_content);
		mCenterMenuConent = (LinearLayout) mContentView
				.findViewById(R.shopoder.center_menu_content);
		mRightMenuConent = (LinearLayout) mContentView
				.findViewById(R.shopoder.right_menu_content);
		mLeftMenuTv = (TextView) mContentView
				.findViewById(R.shopoder.left_menu_tv);
		mCenterMenuTv = (TextView) mContentView
				.findViewById(R.shopoder.center_menu_tv);
		mRightMenuTv = (TextView) mContentView
				.findViewById(R.shopoder.right_menu_tv);
		ImageView leftArrow = (ImageView) mContentView
				.findViewById(R.shopoder.left_menu_arrow);
		ImageView centerArrow = (ImageView) mContentView
				.findViewById(R.shopoder.center_menu_arrow);
		ImageView rightArrow = (ImageView) mContentView
				.findViewById(R.shopoder.right_menu_arrow);
		mKindMenu = (ListView) mContentView.findViewById(R.id.kind_item);
		mSequenceMenu = (ListView) mContentView.findViewById(R.id.area_item);
		mViewMenu = (ListView) mContentView.findViewById(R.id.sequence_item_sort);
		mKindSecondMenu = (ListView) mContentView
				.findViewById(R.id.kind_second_item);

		mMaskView = (View) mContentView.findViewById(R.shopoder.mask);

		// Kept in a local because the category menu struct needs the same adapter instance.
		NormalMenuAdapter kindMenuAdapter = new NormalMenuAdapter(mContext,
				kindMenuDatas);
		mKindMenu.setAdapter(kindMenuAdapter);
		mSequenceMenu.setAdapter(new NormalMenuAdapter(mContext,
				sequenceMenuDatas));
		mViewMenu.setAdapter(new NormalMenuAdapter(mContext, viewMenuDatas));
		mOderMenus = new ArrayList<KindMenuStruct>();
		
		KindMenuStruct kindMenu = new KindMenuStruct();
		kindMenu.eventObserver = mLeftMenuConent;
		kindMenu.menuContent = kind_llay;
		kindMenu.arrow = leftArrow;
		// Only the category menu gets hasSecondMenu and a second-level list; the sort and style
		// menus have none.
		kindMenu.hasSecondMenu = kindMenuDatas;
		kindMenu.secondMenuContent = mKindSecondMenu;
		kindMenu.adapter = kindMenuAdapter;
		mOderMenus.add(kindMenu);

		KindMenuStruct sequenceMenu = new KindMenuStruct();
		sequenceMenu.eventObserver = mCenterMenuConent;
		sequenceMenu.menuContent = mSequenceMenu;
		sequenceMenu.arrow = centerArrow;
		mOderMenus.add(sequenceMenu);
		KindMenuStruct viewMenu = new KindMenuStruct();
		viewMenu.eventObserver = mRightMenuConent;
		viewMenu.menuContent = mViewMenu;
		viewMenu.arrow = rightArrow;
		mOderMenus.add(viewMenu);
		
		// Each menu starts on its first entry; an empty or null list leaves that id empty and its
		// label unchanged.
		if (kindMenuDatas != null && kindMenuDatas.size() > 0) {
			mCurKindParentId = kindMenuDatas.get(0).id;
			mLeftMenuTv.setText(kindMenuDatas.get(0).name);
		}
		if (sequenceMenuDatas != null && sequenceMenuDatas.size() > 0) {
			mCurSequenceId = sequenceMenuDatas.get(0).id;
			mCenterMenuTv.setText(sequenceMenuDatas.get(0).name);
		}
		if (viewMenuDatas != null && viewMenuDatas.size() > 0) {
			mCurViewId = viewMenuDatas.get(0).id;
			mRightMenuTv.setText(viewMenuDatas.get(0).name);
		}
		
		// Passing this as callback routes item picks to onClick(View, int, int) and second-level
		// requests to getSecondView and onSecondViewClick.
		mMenuManager = new KindMenuManager(mContext, mMaskView, mOderMenus,this);
		mMenuManager.buildMenu();
	}
	
	
	/**
	 * 添加购物车
	 * */
	@Override
	protected void addCar(final Product entity) {
		// An open details dialog is dismissed first, even when the login check below stops the
		// add.
		if (null != goodsDetailsDialog && goodsDetailsDialog.isShowing()) {
			goodsDetailsDialog.dismiss();
		}
		if (false == AppContext.checkLoginState(getActivity())) {
			return;
		}

		if (null == entity) {
			showToast("加入购物车失败!");
			return;
		}
		List<ProductAttribute> list = entity.getGoodAttribute();
		final String setCompanyId = entity.getCompanyId();
		final String proID = entity.getID();
		final String activityID =  entity.getActivityId();
		// Goods with attributes go to the attribute screen with the sell type (-1 when mCurTitleId
		// is empty or not numeric); others are added directly with quantity 1.
		if (list != null&&(!list.isEmpty())) {
			int sellTypeId = -1;
			if (!TextUtils.isEmpty(mCurTitleId)) {
				try {
					sellTypeId = Integer.parseInt(mCurTitleId);
				} catch (Exception e) {}
			}
			ActyJump.startProAttribute(getActivity(), entity,sellTypeId);
		} else {
			loadAddCartAsync(setCompanyId, proID, activityID);
		}

	}
	/**
	 * 异步添加购物车
	 * */
	private Thread mTrdAddCart = null;
	/**
	 * Created with the default constructor, so it runs on the looper of the thread that
	 * constructed the fragment; a null obj means the add failed.
	 */
	private Handler mHdrAddCart = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			if (msg != null) {
				APIResult<Integer> result = (APIResult<Integer>) msg.obj;
				if (result == null) {
					showToast("加入购物车失败！");
					return;
				}
				showToast(result.Msg);
				// Code 0 means success, and Data is then the new cart count shown in the badge,
				// the cart fragment and the main screen.
				if (result.Code == 0) {
					setShopCarNum(result.Data.toString());
					ActyMain.getInstance().getShopCartFrag().refreshView();
					ActyMain.getInstance().showCartNumberAsync();
				}
			}
		}
	};

	/** 添加购物车并异步返回结果 */
	private void loadAddCartAsync(final String storeId, final String proId, final String activityId) {
		try {
			// The previous thread is interrupted and its reference dropped before a new one
			// starts.
			if (mTrdAddCart != null) {
				mTrdAddCart.interrupt();
				mTrdAddCart = null;
			}
			mTrdAddCart = new Thread() {
				@Override
				public void run() {
					APIResult<Integer> result = null;
					try {
						// Any exception from the service is turned into a null result, which the
						// handler reports as a failed add.
						result = ShopCartSvc.AddToCart(mAppContext, storeId,
								proId,activityId, 1, "");
					} catch (Exception e) {
						// 添加失败，结果为空
						result = null;
					}
					Message msg = Message.obtain();
					msg.obj = result;
					mHdrAddCart.sendMessage(msg);
				}
			};
			mTrdAddCart.start();
		} catch (Exception e) {
			showToast(mAppContext, "加入购物车失败！");
		}
	}
	

	/**
	 * Returns mCurTitleId as a number when it parses, otherwise the first sell type's id,
	 * otherwise 0.
	 */
	private int getSelltypeId(List<SellType> sellTypes) {
		int sellTypeId = 0;
		if (!TextUtils.isEmpty(mCurTitleId)) {
			try {
				sellTypeId = Integer.parseInt(mCurTitleId);
				return sellTypeId;
			} catch (Exception e) {}
		}
		if (sellTypes != null && (!sellTypes.isEmpty())) {
			SellType sell = sellTypes.get(0);
			sellTypeId = sell.getSellTypeId();
		}
		return sellTypeId;
	}
	
	@Override
	public void onClick(View view, int menuIndex, int position) {
		switch (menuIndex) {
		case 0:
			mCurKindParentId = kindMenuDatas.get(position).id;
			// A top-level pick drops any earlier sub-category so getParams sends only the parent
			// id.
			mCurKindChildId = "";
			mLeftMenuTv.setText(kindMenuDatas.get(position).name);
			refreshList();
			break;
		case 1:
			mCurSequenceId = sequenceMenuDatas.get(position).id;
			mCenterMenuTv.setText(sequenceMenuDatas.get(position).name);
			refreshList();
			break;
		case 2:
			mCurViewId = viewMenuDatas.get(position).id;
			mRightMenuTv.setText(viewMenuDatas.get(position).name);
			// The style menu swaps views before reloading; the other two menus reload in place.
			switchView(position);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换列表样式
	 * 
	 * @param position
	 */
	@SuppressLint("InlinedApi")
	private void switchView(int position) {
		// Only one list style is attached at a time; position 0 is normal, 1 compact and 2 grid,
		// while refreshList picks by the mCurViewId the caller has just set.
		mListViewContent.removeAllViews();
		switch (position) {
		case 0:
			mListViewContent.addView(mNormalGoodsView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			break;
		case 1:
			mListViewContent.addView(mListGoodsView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			break;
		case 2:
			mListViewContent.addView(mGridGoodsView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			break;
		default:
			break;
		}
		refreshList();
	}

	
	@Override
	public ListView getSecondView(int menuIndex, int parentPosition) {
		if (kindAdapter == null) {
			kindAdapter = new NormalLeafMenuAdapter(mContext,
					kindSecondMenuDatas.get(parentPosition));
			mKindSecondMenu.setAdapter(kindAdapter);
		} else {
			kindAdapter.setData(kindSecondMenuDatas.get(parentPosition));
		}
		return mKindSecondMenu;
	}

	@Override
	public void onSecondViewClick(View view, int menuIndex, int parentPosition,
			int childPosition) {
		String selected = "全部";
		// The first child stands for the whole parent category: its id becomes the parent id and
		// the label shows the parent name; any other child sets only the child id and shows its
		// own name.
		if (childPosition == 0) {
			mCurKindChildId = "";
			mCurKindParentId = kindSecondMenuDatas.get(parentPosition)
					.get(childPosition).id;
			mLeftMenuTv.setText(kindMenuDatas.get(parentPosition).name);
		} else {
			mCurKindChildId = kindSecondMenuDatas.get(parentPosition)
					.get(childPosition).id;
			mCurKindParentId = "";
			String textStr = kindSecondMenuDatas.get(parentPosition)
					.get(childPosition).name;
			mLeftMenuTv.setText(textStr);
			selected = textStr;
		}
		// The label given to the adapter is "全部" for the first child, otherwise the child's name.
		kindAdapter.setSelectionStr(selected);
		refreshList();
	}

	/**
	 * Shows the loading view, then reloads the active style: "1" and "2" get freshly built params,
	 * "3" restarts the grid at page 1 so the response replaces its data.
	 */
	private void refreshList() {
		initLoadingView(mContentView, "正在加载数据...");
		if ("1".equals(mCurViewId)) {
			mNormalGoodsView.refresh(getParams());
		} else if ("2".equals(mCurViewId)) {
			mListGoodsView.refresh(getParams());
		} else if ("3".equals(mCurViewId)) {
			isRefresh = true;
			page = 1;
			request(1);
		}
	}

	@SuppressLint("InlinedApi")
	private void initListViewContent() {
		initLoadingView(mContentView, "正在加载数据...");
		mNormalGoodsView = new NormalGoodsView(mContext);
		mListGoodsView = new ListGoodsView(mContext);
		mGoodsList = new ArrayList<Product>();
		AutoLoadListener listAutoLoadListener = new AutoLoadListener(callBack);
		mGridGoodsView = new GridView(mContext);
		// The same dimension serves as padding and as both spacings of the two-column grid.
		int padding = (int) (getResources()
				.getDimensionPixelSize(R.dimen.dialog_left_margin));
		mGridGoodsView.setPadding(padding, padding, padding, padding);
		mGridGoodsView.setNumColumns(2);
		mGridGoodsView.setVerticalSpacing(padding);
		mGridGoodsView.setHorizontalSpacing(padding);
		mGridAdapter = new GridAdapter(mContext, mGoodsList);
		mGridGoodsView.setAdapter(mGridAdapter);
		mGridGoodsView.setOnScrollListener(listAutoLoadListener);
		// With isRefresh still true this first grid page fills mGoodsList while the normal view is
		// on screen.
		request(1);
		mListViewContent = (LinearLayout) mContentView
				.findViewById(R.shopoder.list_content);

		// 设置默认样式
		mListViewContent.addView(mNormalGoodsView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Title menu of sell ways; a pick sets mCurTitleId, updates the title, closes the menu and
	 * reloads the goods.
	 */
	private class TitleMenuAdapter extends KindMenuListAdapter<KindMenuDataStruct> {

		private TitleMenuAdapter(Context context,
				List<KindMenuDataStruct> items) {
			super(context, items);
		}

		@Override
		protected View getMyView(int position, View convertView, ViewGroup parent) {
			final int idx = position;
			final int p = position;
			// Each call inflates a fresh row; convertView is not reused.
			View view = OOMKillerUtil.safetyInflate(mInflater,
					R.layout.uc_menu_item);
			TextView normalName = (TextView) view
					.findViewById(R.kind_item.name);
			normalName.setText(((KindMenuDataStruct) items.get(position)).name);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCurTitleId = titleMenuDatas.get(p).id;
					mTitleMenuTv.setText(((KindMenuDataStruct) items.get(idx)).name);
					showOrHideMenu();
					// A non-null grid means initListViewContent has run, so there are views to
					// refresh.
					if (null != mGridGoodsView) {
						refreshList();
					}
				}
			});
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.shopoder.title_left_img:
			if(getActivity()!=null){
				getActivity().onBackPressed();
			}
			break;
		case R.shopoder.shop_select_content:
		case R.shopoder.title_mask:
			showOrHideMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Opening slides the menu in, fades in the mask and turns the arrow 0 to -180 degrees over 200
	 * ms; closing runs the reverse, and fillAfter keeps the arrow at its end angle.
	 */
	private void showOrHideMenu() {
		isTitleMenuShow = !isTitleMenuShow;
		if (isTitleMenuShow) {
			Animation anim = AnimationUtils.loadAnimation(mContext,
					R.anim.slide_top_in);
			mTitleMenu.setVisibility(View.VISIBLE);
			mTitleMenu.startAnimation(anim);
			mTitleMaskView.setVisibility(View.VISIBLE);
			mTitleMaskView.startAnimation(AnimationUtils.loadAnimation(
					mContext, R.anim.menu_alpha_in));
			RotateAnimation rotateAnimation = new RotateAnimation(0, -180,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setDuration(200L);
			rotateAnimation.setFillAfter(true);
			mTitleArrow.startAnimation(rotateAnimation);
		} else {
			Animation anim = AnimationUtils.loadAnimation(mContext,
					R.anim.slide_top_out);
			mTitleMenu.startAnimation(anim);
			// Visibility goes to GONE right after the slide-out starts, in the same call.
			mTitleMenu.setVisibility(View.GONE);
			mTitleMaskView.startAnimation(AnimationUtils.loadAnimation(
					mContext, R.anim.menu_alpha_out));
			mTitleMaskView.setVisibility(View.GONE);
			RotateAnimation rotateAnimation = new RotateAnimation(-180, 0,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setDuration(200L);
			rotateAnimation.setFillAfter(true);
			mTitleArrow.startAnimation(rotateAnimation);
		}

	}

	/**
	 * Row views of the compact style, looked up once per inflated row.
	 */
	private class ListGoodsViewHolder {
		private TextView nameTv;
		private TextView priceTv;
		private TextView oldPriceTv;
		private Button btnAddCart;
	}

	/**
	 * 详情列表
	 */
	private class NormalGoodsView extends BaseListView<Product> implements BaseListView.OnCompleteListener {

		private NormalGoodsView(Context context) {
			super(context);
			setParseClass(GoodEntityV2.class);
			setonCompleteListener(this);
			setRequest(UrlConstant.URL_SHOPGOODONSALEHANDLER, FragShopGoods.this.getParams());
			setonRefreshEnable(false);
		}

		@Override
		public void onComplete() {
			// Acts only while this style is selected, so its completion cannot hide or replace
			// another style's loading view.
			if ("1".equals(mCurViewId)) {
				hideLoadingView(mContentView);
				if (list == null || list.size() == 0) {
					initErrorViewWithNoData(mContentView);
				}
			}

		}

		@Override
		protected View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder;
			if (convertView == null) {
				convertView = FragShopGoods.this.mInflater.inflate(
						R.layout.uc_collection_goods_item, parent, false);
				// The base-class detail and add-to-cart listeners are wired through the holder.
				holder = new GoodsViewHolder(showDetailsLisenter,
						addCarLisenter);
				holder.createView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			final Product entity = list.get(position);
			holder.buildData(position, entity);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int sellTypeId = getSellType();
					// A row tap opens product details by product id.
					ActyJump.startProDetail(FragShopGoods.this.mContext, entity.getID());
				}
			});
			return convertView;
		}

		@Override
		protected void shopCarNum(String num) {
			// The cart count reported by the list is also shown by this fragment.
			super.shopCarNum(num);
			FragShopGoods.this.setShopCarNum(num);
		}
	}

	/**
	 * 简洁样式
	 */
	private class ListGoodsView extends BaseListView<Product> implements BaseListView.OnCompleteListener {

		/**
		 * Compact style: same request and parsing as the normal view, with a top padding and its
		 * own simpler rows.
		 */
		public ListGoodsView(Context context) {
			super(context);
			setPadding(0, context.getResources().getDimensionPixelSize(
					R.dimen.dialog_left_margin), 0, 0);
			setParseClass(GoodEntityV2.class);
			setonCompleteListener(this);
			setRequest(UrlConstant.URL_SHOPGOODONSALEHANDLER, FragShopGoods.this.getParams());
			setonRefreshEnable(false);
		}

		@Override
		public void onComplete() {
			if ("2".equals(mCurViewId)) {
				hideLoadingView(mContentView);
				if (list == null || list.size() == 0) {
					initErrorViewWithNoData(mContentView);
				}
			}
		}

		@Override
		protected View getView(int position, View convertView, ViewGroup parent) {
			ListGoodsViewHolder holder;
			if (convertView == null) {
				convertView = OOMKillerUtil.safetyInflate(FragShopGoods.this.mInflater,
						R.layout.uc_goods_view_item);
				holder = new ListGoodsViewHolder();
				holder.nameTv = (TextView) convertView
						.findViewById(R.goods_item_list.name);
				holder.priceTv = (TextView) convertView
						.findViewById(R.goods_item_list.price);
				holder.oldPriceTv = (TextView) convertView
						.findViewById(R.goods_item_list.old_price);
				holder.btnAddCart = (Button) convertView
						.findViewById(R.goods_item_list.shopcar);
				// The strike-through flag is set once at inflation and stays on the paint when the
				// row is recycled.
				holder.oldPriceTv.getPaint().setFlags(
						holder.oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				convertView.setTag(holder);
			} else {
				holder = (ListGoodsViewHolder) convertView.getTag();
			}
			final Product entity = list.get(position);

			holder.nameTv.setText(entity.getProName());
			holder.priceTv.setText("￥"
					+ AppContext.formatPrice(entity.getProNowPrice()));
			holder.oldPriceTv.setText("￥"
					+ AppContext.formatPrice(entity.getProOldPrice()));
			// The product travels in the button's tag so the shared addCarLisenter knows what to
			// add.
			holder.btnAddCart.setTag(entity);
			holder.btnAddCart.setOnClickListener(addCarLisenter);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int sellTypeId = getSellType();
					ActyJump.startProDetail(FragShopGoods.this.mContext, entity
							.getID());
				}
			});
			return convertView;
		}
	}

	/**
	 * Builds goods-request params from the current selection; longitude and latitude are empty
	 * strings without a location fix. Example: parent "" and child "C" send id "C". Page_Index is
	 * added only by request.
	 */
	private HttpParams getParams() {
		BDLocation data = mAppContext.getLocationData();
		String mapx = "";
		String mapy = "";
		if(data!=null){
			mapx = data.getLongitude() + "";
			mapy = data.getLatitude() + "";
		}
		HttpParams param = new HttpParams();
		param.put("CompanyId", mShopId);
		param.put("id",
				TextUtils.isEmpty(mCurKindParentId) ? mCurKindChildId
						: mCurKindParentId);
		param.put("Page_Size", "10");
		param.put("SellTypeID", mCurTitleId);
		param.put("CompanyId", mShopId);
		param.put("OrderFile", mCurSequenceId);
		param.put("UserId", ShareCookie.getUserBean().getUserId());
		param.put("mapy", mapy);
		param.put("mapx", mapx);
		System.out.println(param.toString());
		return param;
	}

	@Override
	protected int getSellType() {
		int sellTypeId = -1;
		if (!TextUtils.isEmpty(mCurTitleId)) {
			try {
				sellTypeId = Integer.parseInt(mCurTitleId);
			} catch (Exception e) {}
		}
		return sellTypeId;
	}

	/**
	 * 图表数据
	 */
	private class GridAdapter extends Adapter<Product> {

		public GridAdapter(Context context, List<Product> list) {
			super(context, list);
		}

		public void setData(List<Product> list) {
			// Points the fragment field at the given list before notifying the grid to redraw.
			mGoodsList = list;
			notifyDataSetChanged();
		}

		@Override
		protected View ourView(final int position, View convertView,
				ViewGroup parent) {
			GoodsViewHolder holder;
			if (convertView == null) {
				// VERTICAL
				convertView = mInflater.inflate(R.layout.uc_grid_item, parent,
						false);
				// The holder's detail listener reads the Product from the tapped view's tag and
				// opens its details.
				holder = new GoodsViewHolder(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Product entity = (Product) v
								.getTag();
						int sellTypeId = -1;
						if (!TextUtils.isEmpty(mCurTitleId)) {
							try {
								sellTypeId = Integer.parseInt(mCurTitleId);
							} catch (Exception e) {}
						}
						ActyJump.startProDetail(FragShopGoods.this.mContext, entity
								.getID());
					}
				}, addCarLisenter);
				holder.createView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			final Product entity = list.get(position);
			holder.buildData(position, entity);

			// Set on every bind so a recycled row opens the product it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int sellTypeId = -1;
					if (!TextUtils.isEmpty(mCurTitleId)) {
						try {
							sellTypeId = Integer.parseInt(mCurTitleId);
						} catch (Exception e) {}
					}
					ActyJump.startProDetail(FragShopGoods.this.mContext, entity
							.getID());
				}
			});
			return convertView;
		}

	}

	/**
	 * 请求页
	 * 
	 * @param page
	 *            :当前页数
	 */
	private void request(int page) {
		HttpParams param = getParams();
		param.put("Page_Index", page + "");
		HttpClientAsync.getInstance().post(UrlConstant.URL_SHOPGOODONSALEHANDLER,
				param, new HttpCallBack() {
					@Override
					public void onHttpStarted() {
					}

					@Override
					public void onHttpSuccess(Object paramObject) {
						if (paramObject != null) {
							GoodEntityV2 goodlist = (GoodEntityV2) paramObject;
							if (goodlist.getRows() != null) {
								// A page under 10 rows is the last one. Example with 23 goods:
								// pages 1 and 2 return 10 each and keep loading, page 3 returns 3
								// and stops it.
								if (goodlist.getRows().size() < 10) {
									hasMoreData = false;
									// An empty later page returns before the clear. An empty first
									// page still clears the grid list and shows the empty view.
									if (goodlist.getRows().size() == 0 && !isRefresh) {
										return;
									}
								} else {
									hasMoreData = true;
								}
								// A refresh drops the old grid rows only once its first page
								// succeeds, so the old rows stay on screen while it loads.
								if (isRefresh) {
									mGoodsList.clear();
									isRefresh = false;
								}
								mGoodsList.addAll(goodlist.getRows());
								mGridAdapter.setData(mGoodsList);
								// The loading and empty views belong to the grid only while it is
								// the selected style.
								if("3".equals(mCurViewId)){
									if(mGoodsList == null || mGoodsList.size() == 0){
										initErrorViewWithNoData(mContentView);
									}else{
										hideLoadingView(mContentView);
									}
								}							
							}
						}

					}

					@Override
					public void onHttpFailure(Exception paramException) {
						// Only a failed first page of the grid shows the network error; a failed
						// later page changes nothing on screen.
						if ("3".equals(mCurViewId) && isRefresh) {
							initErrorViewWithWrongNetwork(mContentView);
						}
					}
				}, GoodEntityV2.class);
	}

}
