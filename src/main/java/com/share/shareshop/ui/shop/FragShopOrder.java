/*
 * Shows one shop's goods for ordering, with a title menu for the sell way, three drop-down filters
 * (category tree, sort order, view style), an optional in-shop search box, a paged goods list and
 * add-to-cart. initData reads the arguments, builds the title and menu widgets, starts the menu
 * data request and loads the first page. Each filter change, search or refresh goes through
 * loadGoods, which resets to page 1 and runs loadGoodsAsync in the background with the shared
 * fields mKeyWord, mShopId, mCurTitleId, mSelectedSortId and mSelectedCatId; loadGoodsCallBack
 * applies the result on the UI thread. The drop-down lists open and close through setMenuClick,
 * which needs the arrays that initView builds.
 */
package com.share.shareshop.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.adapter.GoodsAdapter;
import com.share.shareshop.adh.adapter.GoodsViewAdapter;
import com.share.shareshop.adh.adapter.NormalSecMenuAdapter;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.BizProductListMenuModel;
import com.share.shareshop.adh.model.ClassifyTreeModel;
import com.share.shareshop.adh.model.SellTypeModel;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.model.ShopGoodsPageListModel;
import com.share.shareshop.adh.model.SortDataModel;
import com.share.shareshop.adh.services.BizSvc;
import com.share.shareshop.adh.services.GoodsSvc;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpter.KindMenuListAdapter;
import com.share.shareshop.adpter.NormalMenuAdapter;
import com.share.shareshop.controller.ShopOderController;
import com.share.shareshop.model.KindMenuDataStruct;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.shareshop.ui.goods.ActyGoodsAttribute_;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.util.OOMKillerUtil;
import com.share.shareshop.view.ShopCarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *  执行选购商品Fragment
 */
@EFragment(R.layout.frag_shop_oder)
public class FragShopOrder extends BaseFragment {
	
	//本店搜索页面 购物车 商品 数量绑定 字符串
	static final String FRAGGOODSLIST_CART_TOTALNUM_STRING = "cartNum";
	/**
	 * Cart widget on this page; it is refreshed after a successful add to cart and when the
	 * attribute screen returns result code 1.
	 */
	@ViewById(R.id.frag_shoporder_list_shop_car_view)
	ShopCarView mCart;
	//菜单绑定控件
	@ViewById(R.id.frg_shoporder_list_llt_cat)
    LinearLayout mLltCat;
	@ViewById(R.id.frg_shoporder_list_llt_sort)
    LinearLayout mLltSort;
	@ViewById(R.id.frg_shoporder_list_llt_view)
    LinearLayout mLltView;
	
	@ViewById(R.id.frg_shoporder_list_tv_left_menu)
    TextView mTvMenuLeft;
	@ViewById(R.id.frg_shoporder_list_iv_left_menu_arrow)
    ImageView mIvMenuLeft;
	
	@ViewById(R.id.frg_shoporder_list_tv_center_menu)
    TextView mTvMenuCenter;
	@ViewById(R.id.frg_shoporder_list_iv_center_menu_arrow)
    ImageView mIvMenuCenter;
	
	@ViewById(R.id.frg_shoporder_list_tv_right_menu)
    TextView mTvMenuRight;
	@ViewById(R.id.frg_shoporder_list_iv_right_menu_arrow)
    ImageView mIvMenuRight;
	
	/**
	 * Dimming mask behind an open drop-down list; tapping it calls setMenuClick(-1), which closes
	 * all three lists.
	 */
	@ViewById(R.id.frg_shoporder_list_view_mask_sort)
    View mViewMaskSort;
	
	@ViewById(R.id.frg_shoporder_list_lv_cat_first)
    ListView mLvCatFirst;
	@ViewById(R.id.frg_shoporder_list_lv_cat_sec)
    ListView mLvCatSec;
	@ViewById(R.id.frg_shoporder_list_lv_sort)
    ListView mLvSort;
	@ViewById(R.id.frg_shoporder_list_lv_view)
    ListView mLvView;
	//产品列表
	@ViewById(R.id.frag_shoporder_list_lv_goods)
	CustomListView mLvGoods;
	
	/*店铺上半部分控件*/
	//店铺列表框
	@ViewById(R.id.frag_shoporder_shop_name_menu)
	ListView mTitleMenu;
	//店铺的选择蒙版
	@ViewById(R.id.frag_shoporder_title_mask)
	View mTitleMaskView;
	//当前页 搜索输入框
	@ViewById(R.id.frag_shop_order_navigation_tv_search)
	AutoCompleteTextView searchTextView;
	//当前页 标题 标题 按钮
	@ViewById(R.id.frag_shop_order_shop_name)
	TextView mTitleMenuTv;
	//当前页标题箭头指向
	@ViewById(R.id.frag_shop_order_arrow)
	TextView mTitleArrow;
	//当前页 标题 更多按钮
	@ViewById(R.id.frag_shop_order_btn_more)
	View moreView;
	@ViewById(R.id.frag_shop_order_select_content)
	LinearLayout seleLayout;
	@ViewById(R.id.frag_shop_order_ll_search)
	LinearLayout searchLayout;
	@ViewById(R.id.frag_shoporder_typeselect)
	FrameLayout mSelectType;
	
	//无数据布局
	@ViewById(R.id.layout_ll_nodata)
	LinearLayout mNodata;
	
	//绑定搜索键盘输入值
	private String mKeyWord = "";
	//左侧树形列表
	private ArrayList<ClassifyTreeModel> mLstCatTree;
	//选定的左侧菜单分类列表名称
	private String mSelectedCatName = "全部分类";
	//当前 选定的左侧 菜单分类Id
	private int mSelectedCatId = 0;
	//左侧 1，2级菜单Adapter
	private NormalMenuAdapter mCatMenuAdapterFirst;
	/**
	 * Second-level category adapter; its selection string is set to the picked child id, or to an
	 * empty string when a first-level leaf is picked.
	 */
	private NormalSecMenuAdapter mCatMenuAdapterSec;
	//左侧 1,2级菜单集合
	private ArrayList<KindMenuDataStruct> mCatMenuDataLstFirst, mCatMenuDataLstSec;
	//中间排序菜单
	//选定排序名称
	private String mSelectedSortId = "Range";
	/**
	 * Starts empty, so the center menu title is blank until the menu data marks a default sort.
	 */
	private String mSelectedSortName = "";
	private NormalMenuAdapter mSortMenuAdapter;
	private ArrayList<KindMenuDataStruct> mSortMenudataLst;
	//右侧视图菜单
	private String mSelectedViewId = "";
	private String mSelectedViewName = "";
	//右侧视图Adapter
	private NormalMenuAdapter mViewMenuAdapter;
	//右侧视图集合
	private ArrayList<KindMenuDataStruct> mViewMenudataLst;
	/**
	 * Tracks whether the title sell-way menu is open; showOrHideMenu flips it on every call, so
	 * every open must be paired with a close through that method.
	 */
	private boolean isTitleMenuShow = false;
	/**
	 * Set from the arguments; it decides whether the search box or the sell-way selector is shown
	 * and whether page-timing events are sent.
	 */
	private boolean isSearch = false;
	
	//菜单是否选中状态集合
	private boolean menuArraySelect[] = new boolean[3];
	//菜单右侧icon 普通状态下图片id集合
	private static int menuArrayIvIdNormal[] = {R.drawable.kind_top_arrow_img, R.drawable.kind_top_arrow_img, R.drawable.kind_top_arrow_img};
	//菜单右侧icon 被选中状态下图片集合
	private static int menuArrayIvIdHover[] = {R.drawable.kind_down_arrow_img, R.drawable.kind_down_arrow_img, R.drawable.kind_down_arrow_img};
	/**
	 * These three arrays stay null until initView runs, so setMenuClick must not be called before
	 * it.
	 */
	private LinearLayout menuArrayLlt[] = null;
	private ImageView menuArrayIv[] = null;
	private TextView menuArrayTvTitle[] = null;
	@AfterViews
	void initData(){
		// Clears the back-press flag if it is set when this page builds its views.
		if(ShareCookie.isBackPress()){
			ShareCookie.setIsBackPress(false);
		}
		//接收参数
		Bundle bundle = getArguments();
		//参数不为空时读取
		if (bundle != null) {
			// The shop id defaults to an empty string when the argument is missing, and it is sent
			// with every goods and menu request.
			mShopId = bundle.getString("shop_oder_key_shop_id");//店铺Id
			sellgoodsway = (ArrayList<SellTypeModel>) bundle.getSerializable("shop_oder_key_sell_way");//配送方式列表
			// A missing sell-way position stays -1, which initView maps to the "全部商品" title with
			// an empty sell-way id.
			mSellWayPosition = bundle.getInt("shop_oder_key_sell_way_position", -1);//配送方式Id
			
			isSearch = bundle.getBoolean("shop_oder_key_issearch", false);//是否搜索
		}
		
		// 初始化标题布局
		initView();
		
		//加载菜单数据
		if(AppConfig.isShopOrderMenuFirstLoadStrings!=null&&AppConfig.isShopOrderMenuFirstLoadStrings.size()>0&&AppConfig.isShopOrderMenuFirstLoadStrings.contains(mShopId)){
			loadMenuDataAsync(false);
		}else{
			loadMenuDataAsync(true);
		}
		//加载商品列表数据
		initGoods();
		
		nodataclick();
		
	}
	private String mShopId = "";
	private List<KindMenuDataStruct> titleMenuDatas;
	private ArrayList<SellTypeModel> sellgoodsway;
	private int mSellWayPosition = -1;
	private String mCurTitleId = "";
	
	//加载标题布局页面
	private void initView(){
		// The title menu entries are built from the sell ways passed in, and their ids become
		// mCurTitleId when one is tapped.
		titleMenuDatas = ShopOderController.getInstance().getTitleMenu(sellgoodsway);
		mTitleMenu.setAdapter(new TitleMenuAdapter(mActivity, titleMenuDatas));
		
		// Sell-way positions 2 to 6 keep their number as the sell-way id, for example position 3
		// gives id "3" and the title "堂食点餐"; any other value, including the default -1, sends an
		// empty id.
		mCurTitleId = mSellWayPosition+"";
		String titleText = "";
		switch (mSellWayPosition) {
		case 2:
			titleText = "订外卖";
			break;
		case 3:
			titleText = "堂食点餐";
			break;
		case 4:
			titleText = "送货上门";
			break;
		case 5:
			titleText = "到店取货";
			break;
		case 6:
			titleText = "现场消费";
			break;
		default:
			mCurTitleId = "";
			titleText = "全部商品";
			break;
		}
		mTitleMenuTv.setText(titleText);
		
		moreView.setOnClickListener(new OnQuickMenuLisenter(getActivity()));
		
		if(isSearch){
			searchLayout.setVisibility(View.VISIBLE);
			searchTextView.setFocusable(true);
			searchTextView.setFocusableInTouchMode(true);
			searchTextView.requestFocus();
			
			// Shows the soft keyboard one second later on the timer's own thread, and the task
			// cancels the timer so it runs only once.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager)searchTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.showSoftInput(searchTextView, 0);
					timer.cancel();
				}
			}, 1000);
			// In search mode the sell-way selector is hidden and the search box takes its place.
			seleLayout.setVisibility(View.GONE);
		}else{
			searchLayout.setVisibility(View.GONE);
			seleLayout.setVisibility(View.VISIBLE);
		}

		mTvMenuLeft.setText(mSelectedCatName);
		mTvMenuCenter.setText(mSelectedSortName);
		mTvMenuRight.setText(mSelectedViewName);
		mViewMaskSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenuClick(-1);
			}
		});

		// Index 0 is category, 1 is sort and 2 is view; setMenuClick walks these arrays in step
		// with menuArraySelect.
		menuArrayIv = new ImageView[] { mIvMenuLeft, mIvMenuCenter, mIvMenuRight };
		menuArrayLlt = new LinearLayout[] { mLltCat, mLltSort, mLltView };
		menuArrayTvTitle = new TextView[] { mTvMenuLeft, mTvMenuCenter, mTvMenuRight };
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only search mode reports page start and end, so the two calls stay paired between
		// onResume and onPause.
		if(isSearch){
			MobclickAgent.onPageStart("本店搜索");
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(isSearch){
			MobclickAgent.onPageEnd("本店搜索");
		}
	}
	private class TitleMenuAdapter extends KindMenuListAdapter<KindMenuDataStruct>{

		private TitleMenuAdapter(Context context, List<KindMenuDataStruct> items) {
			super(context, items);
		}
		
		@Override
		protected View getMyView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position and convertView is not reused.
			View view = OOMKillerUtil.safetyInflate(mInflater, R.layout.uc_menu_item);
			TextView normalName = (TextView) view.findViewById(R.kind_item.name);
			normalName.setText(items.get(position).name);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking a sell way stores its id, puts its name in the title, closes the
					// open title menu and reloads page 1 with that filter.
					mCurTitleId = titleMenuDatas.get(position).id;
					mTitleMenuTv.setText(items.get(position).name);
					showOrHideMenu();
					loadGoods();
				}
			});
			
			return view;
		}
		
	}
	
	@Click(R.id.frg_shoporder_list_llt_left_menu)
	void leftMenuClick() {
		// Toggles the category list; setMenuClick closes the other two lists if one is open.
		setMenuClick(0);

	}
	
	/**************************************************************** 分类列表 ****************************************************************************/
	
	/**
	 * 初始分类
	 */
	private void initCat() {
		mCatMenuDataLstFirst = new ArrayList<KindMenuDataStruct>();
		// Adapters are set even when the tree is empty, so the category lists exist before the
		// early return.
		mCatMenuAdapterFirst = new NormalMenuAdapter(mActivity, mCatMenuDataLstFirst);
		mLvCatFirst.setAdapter(mCatMenuAdapterFirst);
		mLvCatFirst.setOnItemClickListener(mLsnLvCatFirst);

		mCatMenuDataLstSec = new ArrayList<KindMenuDataStruct>();
		mCatMenuAdapterSec = new NormalSecMenuAdapter(mActivity, mCatMenuDataLstSec);
		mLvCatSec.setAdapter(mCatMenuAdapterSec);
		mLvCatSec.setOnItemClickListener(mLsnLvCatSec);

		if (mLstCatTree == null || mLstCatTree.size() <= 0) {
			return;
		}
		for (int i = 0; i < mLstCatTree.size(); i++) {
			ClassifyTreeModel model = mLstCatTree.get(i);
			KindMenuDataStruct item = new KindMenuDataStruct(model.Name, model.Name, String.valueOf(model.Id));
			// Only the node whose Id matches the current category is checked; with the initial id
			// 0 and no node of that id, nothing is checked and the second list stays empty.
			item.isChecked = model.Id == mSelectedCatId;
			mCatMenuDataLstFirst.add(item);
			if (item.isChecked)
				GetCatSecData(model);
		}
		mCatMenuAdapterFirst.notifyDataSetChanged();
	}

	/**
	 * 选择一级菜单事件
	 */
	private AdapterView.OnItemClickListener mLsnLvCatFirst = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			for (int i = 0; i < mCatMenuDataLstFirst.size(); i++) {
				// Marks only the tapped row as checked.
				mCatMenuDataLstFirst.get(i).isChecked = (i == position);
			}

			ClassifyTreeModel model = mLstCatTree.get(position); // 选中的实体
			GetCatSecData(model);
			mCatMenuAdapterFirst.notifyDataSetChanged();

			// A leaf node is taken as the category at once: the list reloads page 1 and
			// setMenuClick(0) closes the open category list. A node with children waits for a
			// second-level pick.
			if (model.Children == null || model.Children.size() == 0) {
				mCatMenuAdapterSec.setSelectionStr("");
				mSelectedCatId = model.Id;
				mSelectedCatName = model.Name;
				mTvMenuLeft.setText(mSelectedCatName);
				loadGoods();
				setMenuClick(0);
			}
		}
	};
	
	/**
	 * 初始化二级菜单的数据
	 * @param model
	 */
	private void GetCatSecData(ClassifyTreeModel model) {
		mCatMenuDataLstSec.clear();
		// The first second-level row stands for the whole parent category and carries the parent's
		// id, so picking it filters by the parent; it is checked only when the parent is the
		// current category.
		KindMenuDataStruct allItem = new KindMenuDataStruct("全部", model.Name, String.valueOf(model.Id));
		allItem.isChecked = (mSelectedCatId == model.Id);
		mCatMenuDataLstSec.add(allItem);
		if (model.Children != null && model.Children.size() > 0) {
			for (int j = 0; j < model.Children.size(); j++) {

				ClassifyTreeModel child = model.Children.get(j);
				KindMenuDataStruct itemSec = new KindMenuDataStruct(child.Name, child.Name, String.valueOf(child.Id));
				// Child rows are added unchecked; their check state is set only when one is
				// tapped.
				mCatMenuDataLstSec.add(itemSec);
			}
		}
		mCatMenuAdapterSec.notifyDataSetChanged();

	}

	private AdapterView.OnItemClickListener mLsnLvCatSec = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			for (int i = 0; i < mCatMenuDataLstSec.size(); i++) {
				mCatMenuDataLstSec.get(i).isChecked = (i == position);
			}

			KindMenuDataStruct model = mCatMenuDataLstSec.get(position); // 选中的实体
			mCatMenuAdapterSec.setSelectionStr(model.id);
			// Every id in this list comes from String.valueOf of an int Id in GetCatSecData, so
			// Integer.valueOf parses it.
			mSelectedCatId = Integer.valueOf(model.id);
			mSelectedCatName = model.info;
			mTvMenuLeft.setText(mSelectedCatName);
			loadGoods();
			// The category list is open at this point, so toggling index 0 closes it.
			setMenuClick(0);

		}
	};

	@Click(R.id.frg_shoporder_list_llt_center_menu)
	void centerMenuClick() {
		setMenuClick(1);
	}

	/**************************************************************** 排序列表 ****************************************************************************/

	/**
	 * 初始化排序列表
	 */
	private void initSort() {
		// mSortMenudataLst must already be filled by loadMenuDataCallBack before this adapter is
		// built.
		mSortMenuAdapter = new NormalMenuAdapter(mActivity, mSortMenudataLst);
		mLvSort.setAdapter(mSortMenuAdapter);
		mLvSort.setOnItemClickListener(mLsnLvSort);
	}

	private AdapterView.OnItemClickListener mLsnLvSort = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			for (int i = 0; i < mSortMenudataLst.size(); i++) {
				mSortMenudataLst.get(i).isChecked = (i == position);
			}
			KindMenuDataStruct model = mSortMenudataLst.get(position); // 选中的实体
			// The sort value is sent as-is with each later goods request.
			mSelectedSortId = model.id;
			mSelectedSortName = model.name;
			mTvMenuCenter.setText(model.name);
			mSortMenuAdapter.notifyDataSetChanged();
			loadGoods();
			// Toggling index 1 closes the open sort list after the pick.
			setMenuClick(1);
		}
	};

	@Click(R.id.frg_shoporder_list_llt_right_menu)
	void rightMenuClick() {
		setMenuClick(2);
	}

	/**************************************************************** 视图列表 ****************************************************************************/
	private void initMenuView() {
		mViewMenuAdapter = new NormalMenuAdapter(mActivity, mViewMenudataLst);
		mLvView.setAdapter(mViewMenuAdapter);
		mLvView.setOnItemClickListener(mLsnLvView);
	}

	private AdapterView.OnItemClickListener mLsnLvView = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			for (int i = 0; i < mViewMenudataLst.size(); i++) {
				mViewMenudataLst.get(i).isChecked = (i == position);
			}
			KindMenuDataStruct model = mViewMenudataLst.get(position); // 选中的实体
			mSelectedViewId = model.id;
			mSelectedViewName = model.name;
			mTvMenuRight.setText(model.name);
			mViewMenuAdapter.notifyDataSetChanged();
			// Unlike the other pickers, this one calls initGoods so the adapter that matches the
			// new view id is built, and that reloads page 1.
			initGoods();
			setMenuClick(2);
		}
	};

	/**************************************************************** end ****************************************************************************/

	/**************************************************************** 开始绑定菜单数据 ****************************************************************************/

	@Background
	void loadMenuDataAsync(boolean isLoad) {
		// Runs on a background thread and hands the result to the UI thread, where the menu
		// widgets are built.
		APIResult<BizProductListMenuModel> mMenuApiResult = BizSvc.GetBizProductMenuData(mAppContext,isLoad, mShopId);
		loadMenuDataCallBack(mMenuApiResult);
	}

	@UiThread
	void loadMenuDataCallBack(APIResult<BizProductListMenuModel> result) {
		// On failure only a toast is shown; the menus keep their earlier state and the shop id is
		// not recorded.
		if (result == null || result.Data == null) {
			ToastUtils.show(mAppContext, "获取菜单数据失败", 2);
		}else{
		// 分类数据
		ArrayList<ClassifyTreeModel> catList = result.Data.CatList;
		// A null category list becomes an empty one, so initCat sees an empty tree and returns
		// after setting the adapters.
		if (catList != null)
			mLstCatTree = catList;
		else
			mLstCatTree = new ArrayList<ClassifyTreeModel>();
		
		initCat();
		
		// 加载排序菜单数据
		mSortMenudataLst = new ArrayList<KindMenuDataStruct>();
		ArrayList<SortDataModel> sortList = result.Data.SortDataList;
		for (SortDataModel sortDataModel : sortList) {
			KindMenuDataStruct menuDataStruct = new KindMenuDataStruct();
			menuDataStruct.id = sortDataModel.Value;
			menuDataStruct.name = sortDataModel.Name;
			// Entries flagged as default become the current sort; if several are flagged, the last
			// one wins.
			if (sortDataModel.IsDefault) {
				menuDataStruct.isChecked = true;
				mSelectedSortId = sortDataModel.Value;
				mSelectedSortName = sortDataModel.Name;
				mTvMenuCenter.setText(mSelectedSortName);
			}

			mSortMenudataLst.add(menuDataStruct);
		}
		// 初始化排序菜单
		initSort();

		// 加载视图菜单数据
		mViewMenudataLst = new ArrayList<KindMenuDataStruct>();
		ArrayList<SortDataModel> viewList = result.Data.ViewList;
		for (SortDataModel sortDataModel : viewList) {
			KindMenuDataStruct menuDataStruct = new KindMenuDataStruct();
			menuDataStruct.id = sortDataModel.Value;
			menuDataStruct.name = sortDataModel.Name;
			// A default view updates mSelectedViewId and the title, but the goods adapter is not
			// rebuilt here.
			if (sortDataModel.IsDefault) {
				menuDataStruct.isChecked = true;
				mSelectedViewId = sortDataModel.Value;
				mSelectedViewName = sortDataModel.Name;
				mTvMenuRight.setText(mSelectedViewName);
			}
			mViewMenudataLst.add(menuDataStruct);
		}
		// 初始化视图菜单
		initMenuView();
		
		// Recording the shop id makes later visits to this shop pass false to the menu request.
		if(!AppConfig.isShopOrderMenuFirstLoadStrings.contains(mShopId)){
			AppConfig.isShopOrderMenuFirstLoadStrings.add(mShopId);
		}
		}
	}

	/**************************************************************** 商品列表 ****************************************************************************/
	/**
	 * 定义商品列表适配器
	 */
	private GoodsViewAdapter mListGoodsAdapter;// 列表视图适配器
	/**
	 * At most one of the two adapters is non-null after initGoods; callers test mListGoodsAdapter
	 * to tell which one is set.
	 */
	private GoodsAdapter mNomaListAdapter; // 一般列表视图适配器

	/**
	 * Shared with whichever adapter is set, so adding to or clearing it and then notifying updates
	 * the list.
	 */
	private ArrayList<ShopGoodsListItemModel> mGoodsLst;

	// 分页控制
	private int mPageIndex = 1;
	/**
	 * Total page count from the last successful response; load-more stops once the page index
	 * passes it.
	 */
	private int mPageCount = 0;
	/**
	 * Ten goods are asked for per page.
	 */
	private int mPageSize = 10;


	// 初始商品列表
	private void initGoods() {
		// 给listView添加刷新事件
		mLvGoods.setOnRefreshListener(mLsnScrollView);
		// 给listView添加加载更多事件
		mLvGoods.setOnLoadListener(mLsnLoadMore);
		// 添加事件监听
		mLvGoods.setOnItemClickListener(mLsnGoodsItemClick);

		// A new backing list is made on every call, so a view change drops the goods already
		// loaded.
		mGoodsLst = new ArrayList<ShopGoodsListItemModel>();
		// The view id picks which adapter is built, and only that one is set; the other is dropped.
		// The first call runs before the menu data arrives, while mSelectedViewId is still empty,
		// so the plain GoodsAdapter is used first. A view pick later rebuilds it here.
		if (mSelectedViewId.equalsIgnoreCase("ListGoods")) {
			mNomaListAdapter = null;
			mListGoodsAdapter = new GoodsViewAdapter(mActivity, mGoodsLst, mLsnAddCart);
			mLvGoods.setAdapter(mListGoodsAdapter);
		} else {
			mListGoodsAdapter = null;
			mNomaListAdapter = new GoodsAdapter(mAppContext, mGoodsLst, mLsnAddCart);
			mLvGoods.setAdapter(mNomaListAdapter);
		}
		// 加载商品
		loadGoods();
	}

	// 下拉刷新
	private CustomListView.OnRefreshListener mLsnScrollView = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Pull-to-refresh goes through loadGoods, which starts again from page 1.
			loadGoods();
		}
	};

	// 加载更多
	private CustomListView.OnLoadMoreListener mLsnLoadMore = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// 如果到了最大值
			mPageIndex++;
			if (mPageIndex > mPageCount) {
				mLvGoods.onRefreshComplete();
				mLvGoods.onLoadMoreComplete();
				mLvGoods.onLoadNoData();
			} else {
				loadGoodsAsync();
			}

		}
	};

	/**
	 * 商品列表数据
	 */
	private void loadGoods() {
		// Every filter, search or refresh change restarts from page 1, so loadGoodsCallBack clears
		// the old goods before adding the new ones.
		mPageIndex = 1;
		showProgreessDialog();
		loadGoodsAsync();
	}

	@Background
	void loadGoodsAsync() {
		// The request is built from the shared filter fields as they stand when this background
		// method runs.
		APIResult<ShopGoodsPageListModel> result = GoodsSvc.GetShopGoodOnSaleList(
				mAppContext,
				mKeyWord,	//搜索关键词
				mShopId,	//商铺Id
				mCurTitleId, //销售方式
				mSelectedSortId, //排序方式
				mSelectedCatId,	//分类
				mPageIndex, mPageSize);
		loadGoodsCallBack(result);
	}

	@UiThread
	void loadGoodsCallBack(APIResult<ShopGoodsPageListModel> result) {
		// The progress dialog is shown by loadGoods but not by load-more, so this dismiss also
		// runs when no dialog was shown.
		dismissProgressDialog();
		// A missing or empty later page keeps the goods shown and steps the page index back. On the
		// first page it hides the goods list and shows the no-data layout. Tapping that layout
		// reloads page 1.
		if (result.Data == null || result.Data.List == null || result.Data.List.size() <1) {
			mLvGoods.onLoadMoreComplete();
			mLvGoods.onRefreshComplete();
			if (mPageIndex > 1) {
				// Stepping back lets the next load-more ask for the same page again, for example
				// index 2 comes back empty and returns to 1.
				mPageIndex--;
				return;
			}
			mLvGoods.setVisibility(View.GONE);
			mNodata.setVisibility(View.VISIBLE);
		}else{
		mLvGoods.setVisibility(View.VISIBLE);
		mNodata.setVisibility(View.GONE);
		ShopGoodsPageListModel model = result.Data;
		// The server's page numbers replace the local ones, so mPageIndex follows the page that
		// actually arrived.
		mPageCount = model.TotalPageCount;
		mPageIndex = model.CurrentPageIndex;
		if (mPageIndex == 1)
			mGoodsLst.clear();
		mGoodsLst.addAll(result.Data.List);
		// Notifies the adapter initGoods built. A default view from the menu data changes
		// mSelectedViewId without rebuilding it, so the view id can't tell which one is set.
		if (mListGoodsAdapter != null)
			mListGoodsAdapter.notifyDataSetChanged();
		else
			mNomaListAdapter.notifyDataSetChanged();
		mLvGoods.onLoadMoreComplete();
		mLvGoods.onRefreshComplete();
		// With a single page, for example TotalPageCount 1, the list shows its no-more-data state
		// at once.
		if (mPageCount < 2)
			mLvGoods.onLoadNoData();
		}
	}

	/**
	 * listview 条目点击事件
	 */
	private AdapterView.OnItemClickListener mLsnGoodsItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ShopGoodsListItemModel model;
			// Subtracting one turns the list position into an adapter index. This assumes the list
			// puts exactly one row ahead of the adapter's items. The adapter is the one initGoods
			// built, as in loadGoodsCallBack.
			if (mListGoodsAdapter != null)
				model = mListGoodsAdapter.getItem(position - 1);
			else
				model = mNomaListAdapter.getItem(position - 1);
			// Opens the goods detail screen using the goods id.
			ActyJump.startProDetail(mActivity, model.Id);
		}

	};

	/******************************************** 添加购物车 ****************************************************/
	private View.OnClickListener mLsnAddCart = new View.OnClickListener() {
		public void onClick(View view) {
			// The adapters are expected to put the row's goods item in the button's tag; a null
			// tag leads to the failure toast in addCar.
			ShopGoodsListItemModel entity = (ShopGoodsListItemModel) view.getTag();
			addCar(entity);
		}
	};

	private void addCar(ShopGoodsListItemModel entity) {
		
		// Nothing else happens until the login check passes.
		if(!AppContext.checkLoginState(mActivity))
		{
			return;
		}
		
		if (entity == null) {
			showToast("加入购物车失败!");
		} else if (entity.GoodsAttributeList == null || entity.GoodsAttributeList.size() == 0) {
			String companyId = entity.CompanyId;
			String proId = entity.Id;
			showProgreessDialog();
			addToCartAsync(companyId, proId, 1);
		} else {
			Intent intent = new Intent(mActivity, ActyGoodsAttribute_.class);
			intent.putExtra("intentkey_product", entity);
			// Request code 1 is not checked in onActivityResult, which looks only at result code
			// 1.
			startActivityForResult(intent, 1);
		}
	}

	@Background
	void addToCartAsync(String companyId, String proId, int buyNum) {
		// The two empty strings are passed with the shop id, product id and quantity.
		final APIResult<Integer> result = ShopCartSvc.AddToCart(mAppContext, companyId, proId, "", buyNum, "");
		addToCartCallBack(result);
	}

	@UiThread
	void addToCartCallBack(APIResult<Integer> result) {
		dismissProgressDialog();
		// The server message is shown whether the add worked or not.
		showToast(result.Msg);
		// Code 0 means the add worked; then the cart on this page, the main cart tab and its count
		// badge are all refreshed.
		if (result.Code == 0){
			
			mCart.RefreshView();
			ActyMain.getInstance().getShopCartFrag().refreshView();
			ActyMain.getInstance().showCartNumberAsync();
			
		}
		
	}

	/*************************************************************** 店铺标题点击事件 **************************************************/
	
	@Click(R.id.frag_shoporder_navigation_back)
	void backClick(){
		// The activity may already be detached, so it is checked before handling back.
		if(getActivity()!=null) getActivity().onBackPressed();
	}
	
	@Click(R.id.frag_shop_order_select_content)
	void selectClick(){
		showOrHideMenu();
	}
	
	@Click(R.id.frag_shoporder_title_mask)
	void maskClick(){
		// Tapping the mask toggles the title menu exactly as the title does, which closes it when
		// it is open.
		selectClick();
	}
	
	@Click(R.id.frag_shop_order_tv_search)
	void searchClick(){
		// The trimmed keyword is kept and sent with every later load, including refresh, load-more
		// and filter changes, until another search replaces it.
		mKeyWord = searchTextView.getText().toString().trim();
		loadGoods();
	}
	
	private void showOrHideMenu(){
		// Flipping first means each call does the opposite of the last one, so the open and closed
		// states stay in step with the view.
		isTitleMenuShow = !isTitleMenuShow;
		if(isTitleMenuShow){
			Animation animation =AnimationUtils.loadAnimation(mAppContext, R.anim.slide_top_in);
			mTitleMenu.setVisibility(View.VISIBLE);
			mTitleMenu.startAnimation(animation);
			
			mTitleMaskView.setVisibility(View.VISIBLE);
			mTitleMaskView.startAnimation(AnimationUtils.loadAnimation(mAppContext, R.anim.menu_alpha_in));

			//标题3角旋转动画
			RotateAnimation rotateAnimation = new RotateAnimation(0, -180,
		             Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		     rotateAnimation.setInterpolator(new LinearInterpolator());
		     rotateAnimation.setDuration(200);
		     // Fill-after keeps the arrow turned by 180 degrees after the 200 ms rotation, so it
		     // points the other way while the menu is open.
		     rotateAnimation.setFillAfter(true);
		     mTitleArrow.startAnimation(rotateAnimation);
			mSelectType.setVisibility(View.VISIBLE);
		}else{
			Animation animation =AnimationUtils.loadAnimation(mAppContext, R.anim.slide_top_out);
			mTitleMenu.startAnimation(animation);
			// The list is hidden at once, right as the slide-out animation starts.
			mTitleMenu.setVisibility(View.GONE);
			
			mTitleMaskView.startAnimation(AnimationUtils.loadAnimation(mAppContext, R.anim.menu_alpha_out));
			mTitleMaskView.setVisibility(View.GONE);
			
			//标题3角旋转动画
			RotateAnimation rotateAnimation = new RotateAnimation(-180, 0,
		             Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		     rotateAnimation.setInterpolator(new LinearInterpolator());
		     rotateAnimation.setDuration(200);
		     rotateAnimation.setFillAfter(true);
		     mTitleArrow.startAnimation(rotateAnimation);
			// Closing the menu also hides the frame around the sell-way choices.
			mSelectType.setVisibility(View.GONE);
		}
	}
	
	/******************************************** 菜单 ****************************************************/
	/*
	 * 菜单事件
	 */
	private void setMenuClick(int menuIndex) {

		// Index -1 matches no menu, so the loop below only closes lists and the mask is hidden
		// here.
		if (menuIndex == -1)
			mViewMaskSort.setVisibility(View.GONE);

		for (int i = 0; i < menuArraySelect.length; i++) {
			
			if (i == menuIndex) {
				// The tapped menu is toggled. If it opens, its arrow, title color and list are set
				// and the rest of the loop is skipped for it.
				menuArraySelect[i] = !menuArraySelect[i];
				if (menuArraySelect[i]) {
					menuArrayIv[i].setBackgroundResource(menuArrayIvIdHover[i]);
					menuArrayLlt[i].setVisibility(View.VISIBLE);
					mViewMaskSort.setVisibility(View.VISIBLE);
					menuArrayTvTitle[i].setTextColor(getResources().getColor(R.color.app_main));
					continue;
				} else {
					menuArrayIv[i].setBackgroundResource(menuArrayIvIdNormal[i]);
					// When the tapped menu closes, it drops to the common code below, which hides
					// its list.
					mViewMaskSort.setVisibility(View.GONE);
					menuArrayTvTitle[i].setTextColor(getResources().getColor(R.color.me_center_title));
				}
			}

			// Any other menu that was open is closed. For example, with the category list open,
			// tapping sort closes index 0 and opens index 1.
			if (menuArraySelect[i]) {
				menuArraySelect[i] = false;
				menuArrayIv[i].setBackgroundResource(menuArrayIvIdNormal[i]);
				menuArrayTvTitle[i].setTextColor(getResources().getColor(R.color.me_center_title));
			}
			// Every list except the one just opened is hidden, even if it was already closed.
			menuArrayLlt[i].setVisibility(View.GONE);
		}
	}

	// 刷新购物车的数量
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The attribute screen reports a cart change with result code 1 and non-null data; any
		// other result leaves the cart view as it is.
		if (resultCode == 1 && data != null) {
			mCart.RefreshView();
		}
	}



	/**
	 * 点击无数据界面加载数据
	 */
	void nodataclick(){
		// Tapping the no-data layout reloads page 1 with the current filters.
		mNodata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadGoods();
			}
		});
	}
}
