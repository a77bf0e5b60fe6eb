/*
 * Shows one shop's promotional products for a given activity in a list that can be filtered by
 * kind and sort order, and lets the user add them to the cart. onCreate prepares the goods dialog,
 * then asks ShopOderController for the kind menus, and the answer arrives in mHandler. On success,
 * initView builds the two drop-down menus and starts the list request. Menu callbacks update the
 * current kind and sort ids and call refreshList, which sends a fresh parameter set from
 * getParams_2. Adding to the cart either opens the attribute screen for a result or runs a worker
 * thread whose result reaches mHdrAddCart on the main thread.
 */
package com.share.shareshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.support.http.HttpParams;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpter.NormalLeafMenuAdapter;
import com.share.shareshop.adpter.NormalMenuAdapter;
import com.share.shareshop.adpterx.IViewHolder;
import com.share.shareshop.controller.ShopOderController;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.dialog.GoodsDetailsDialog;
import com.share.shareshop.model.KindMenuDataStruct;
import com.share.shareshop.model.KindMenuStruct;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.modelx.ActivityInfoEntity;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.modelx.ProductAttribute;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.ActyWeb;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.KindMenuManager;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.shareshop.ui.goods.ActyProAttribute;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.view.GoodsListViewV2;
import com.share.shareshop.view.ShopCarView;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销商品
 *
 */
public class ActySales extends BaseActivity implements GoodsListViewV2.GoodsListViewV2Listenter, KindMenuManager.MenuEventCallBack{
    /**
     * Read in onResume: when non-empty it is sent once as an analytics event and then reset to
     * empty, so a later resume does not report it again.
     */
    public static String statisticalEventName = "";

	private static final int ADD_ARE_TASK_ID = 10;

	/**
	 * Top-level kind entries; null until mHandler gets a success message, and onErrorViewClickd
	 * uses that null to decide whether the menus still need loading.
	 */
	private List<KindMenuDataStruct> kindMenuDatas;
	/**
	 * Second-level kind lists, indexed by the parent kind's position in kindMenuDatas, as used by
	 * getSecondView and onSecondViewClick.
	 */
	private List<List<KindMenuDataStruct>> kindSecondMenuDatas;
	private List<KindMenuDataStruct> sequenceMenuDatas;

	private GoodsDetailsDialog goodsDetailsDialog;

	/**
	 * Current filter ids: after a second-level click at most one of parent and child is non-empty,
	 * and getParams_2 sends the parent id when set, else the child id.
	 */
	private String mCurKindParentId = "";
	private String mCurKindChildId = "";
	private String mCurSequenceId = "";

	private String mShopId = "";
	private String ActivityID = "";
	private String titleName = "";
	private TextView textTitle;

	/**********************************************************/
	/**************************商品列表**************************/
	/**********************************************************/
	private LinearLayout mLeftMenuConent;
	private LinearLayout mCenterMenuConent;
	private TextView mLeftMenuTv;
	private TextView mCenterMenuTv;
	private ListView mKindMenu;
	private ListView mSequenceMenu;
	private ListView mKindSecondMenu;
	private View kind_llay;
	private NormalLeafMenuAdapter kindAdapter;
	private View mMaskView;

	/**
	 * Order matters: index 0 is the kind menu and index 1 the sort menu, matching the menuIndex
	 * cases in onClick.
	 */
	private List<KindMenuStruct> mOderMenus;

	private View headView;

	private SalesListView listView;
	private ShopCarView shopCarView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_sales);
		goodsDetailsDialog = AlertDialogFactory.createGoodsDetailsDialog(this);
		goodsDetailsDialog.setAddCarListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's tag must hold the Product; a null tag reaches addCar's null
				// check and shows the failure toast.
				Product entity = (Product) v.getTag();
				addCar(entity);
			}

		});
		initLoadView("");
		
		// 刷新界面初始化操作状态
		initShopInfo();
	}

	/**
	 * Takes the shop id, activity id and title from the launching intent; mShopId and ActivityID
	 * go into every list request. If the title extra is missing, concatenation shows the text
	 * "null".
	 */
	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		Intent intent = getIntent();
		titleName = intent.getStringExtra("title_name");
		mShopId = intent.getStringExtra("shopId");
		ActivityID = intent.getStringExtra("ActivityID");

		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		textTitle = titleBar.getTextTitle();
		textTitle.setText(titleName + "");
		titleBar.showImgBtnRight(R.drawable.title_icon_more, new OnQuickMenuLisenter(this));
	}

	private void initShopInfo() {
		initLoadingView(null,"正在加载分类信息...");
		ShopOderController.getInstance().refreshKindMenuDatas(mShopId, mHandler);
	}

	/**
	 * Retry from the error view: if the menus never loaded, request them again; otherwise only
	 * reload the product list.
	 */
	@Override
	protected void onErrorViewClickd(){
		if(kindMenuDatas == null){
			initLoadingView(null,"正在加载分类信息...");
			ShopOderController.getInstance().refreshKindMenuDatas(mShopId, mHandler);
			return;
		}
		refreshList();
		
	}	
	
	/**
	 * msg.arg1 carries the status: 0 means success with a ShopOderMenuStruct in obj, -1 means no
	 * data, -11 means timeout, and any other value is a generic failure. The progress dialog is
	 * dismissed first for every outcome.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog(); 
			switch (msg.arg1) {
			case 0:
				ShopOderController.ShopOderMenuStruct menus = (ShopOderController.ShopOderMenuStruct) msg.obj;
				kindMenuDatas = menus.menu;
				kindSecondMenuDatas = menus.secondMenu;
				sequenceMenuDatas = ShopOderController.getInstance().getSortMenu();
				initView();
				break;
			case -1: 
				showToast("暂无数据...");
				initErrorViewWithNoData();
				break;
			case -11:
				showToast("网络超时...");
				initErrorViewWithNoData();
				break;
			default:
				showToast("很遗憾，获取店铺详情失败，请稍后再试...");
				initErrorViewWithNoData();
				break;

			}
		}
	};

	/**
	 * The menus are built before the list, so that the first request from initListViewContent
	 * already uses the default kind and sort ids set in initMenuContent.
	 */
	private void initView() {
		shopCarView = (ShopCarView) findViewById(R.id.shop_car_view);
		initMenuContent();
		initListViewContent();
	}

	/**
	 * Any request code with resultCode 1 and non-null data refreshes the cart badge, which covers
	 * the return from ActyProAttribute started in addCar.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1 && data != null) {
			shopCarView.RefreshView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        if(!StringUtil.isNullOrEmpty(statisticalEventName)){
            MobclickAgent.onEvent(this, statisticalEventName);
        }

        statisticalEventName = "";
	}

	/**
	 * Only the kind menu gets a second-level list and adapter; the sort menu has just its list
	 * content and arrow.
	 */
	private void initMenuContent() {
		mLeftMenuConent = (LinearLayout) findViewById(R.shopoder.left_menu_content);
		mCenterMenuConent = (LinearLayout) findViewById(R.shopoder.center_menu_content);
		mLeftMenuTv = (TextView) findViewById(R.shopoder.left_menu_tv);
		mCenterMenuTv = (TextView) findViewById(R.shopoder.center_menu_tv);
		ImageView leftArrow = (ImageView) findViewById(R.shopoder.left_menu_arrow);
		ImageView centerArrow = (ImageView) findViewById(R.shopoder.center_menu_arrow);
		mKindMenu = (ListView) findViewById(R.id.kind_item);
		mSequenceMenu = (ListView) findViewById(R.id.area_item);
		mKindSecondMenu = (ListView) findViewById(R.id.kind_second_item);
		kind_llay = findViewById(R.id.kind_llay);
		mMaskView = findViewById(R.shopoder.mask);

		NormalMenuAdapter kindMenuAdapter = new NormalMenuAdapter(this, kindMenuDatas);
		
		mKindMenu.setAdapter(kindMenuAdapter);
		mSequenceMenu.setAdapter(new NormalMenuAdapter(this, sequenceMenuDatas));

		mOderMenus = new ArrayList<KindMenuStruct>();
		KindMenuStruct kindMenu = new KindMenuStruct();
		kindMenu.eventObserver = mLeftMenuConent;
		kindMenu.menuContent = kind_llay;
		kindMenu.arrow = leftArrow;
		kindMenu.hasSecondMenu = kindMenuDatas;
		kindMenu.secondMenuContent = mKindSecondMenu;
		kindMenu.adapter = kindMenuAdapter;
		mOderMenus.add(kindMenu);

		KindMenuStruct sequenceMenu = new KindMenuStruct();
		sequenceMenu.eventObserver = mCenterMenuConent;
		sequenceMenu.menuContent = mSequenceMenu;
		sequenceMenu.arrow = centerArrow;
		mOderMenus.add(sequenceMenu);

		// Defaults to the first entry of each menu, so if the first kind has id "5" the first list
		// request filters by "5".
		if (kindMenuDatas != null && kindMenuDatas.size() > 0) {
			mCurKindParentId = kindMenuDatas.get(0).id; 
			mLeftMenuTv.setText(kindMenuDatas.get(0).name);
		}
		if (sequenceMenuDatas != null && sequenceMenuDatas.size() > 0) {
			mCurSequenceId = sequenceMenuDatas.get(0).id;
			mCenterMenuTv.setText(sequenceMenuDatas.get(0).name);
		}

		KindMenuManager menuManager = new KindMenuManager(this, mMaskView, mOderMenus, this);
		menuManager.buildMenu();
	}

	/**
	 * menuIndex is the menu's position in mOderMenus; choosing a top-level kind clears any child
	 * id so that the parent id is sent.
	 */
	@Override
	public void onClick(View view, int menuIndex, int position) {
		switch (menuIndex) {
		case 0:
			// mLeftMenuConent
			mCurKindParentId = kindMenuDatas.get(position).id;
			mCurKindChildId = "";
			mLeftMenuTv.setText(kindMenuDatas.get(position).name); 

			refreshList();
			break;
		case 1:
			// mCenterMenuConent
			mCurSequenceId = sequenceMenuDatas.get(position).id;
			mCenterMenuTv.setText(sequenceMenuDatas.get(position).name);

			refreshList();
			break;

		default:
			break;
		}
	}

	@Override
	public ListView getSecondView(int menuIndex, int parentPosition) {
		if(kindAdapter == null){
			kindAdapter = new NormalLeafMenuAdapter(this, kindSecondMenuDatas.get(parentPosition));
			mKindSecondMenu.setAdapter(kindAdapter);
		} else {
			kindAdapter.setData(kindSecondMenuDatas.get(parentPosition));
		}
		return mKindSecondMenu;
	}

	/**
	 * Child position 0 counts as the whole parent: its id becomes the parent id and the child id
	 * is cleared. Any other position sets the child id and clears the parent, so getParams_2 falls
	 * back to the child id.
	 */
	@Override
	public void onSecondViewClick(View view, int menuIndex, int parentPosition,
			int childPosition) {
		String selected = "全部";
		if (childPosition == 0) {
			mCurKindChildId = "";
			mCurKindParentId = kindSecondMenuDatas.get(parentPosition).get(childPosition).id;
			mLeftMenuTv.setText(kindMenuDatas.get(parentPosition).name);
		} else {
			mCurKindChildId = kindSecondMenuDatas.get(parentPosition).get(childPosition).id;
			mCurKindParentId = "";
			String textStr = kindSecondMenuDatas.get(parentPosition).get(childPosition).name;
			mLeftMenuTv.setText(textStr);
			selected = textStr;
		}
		
		// The adapter highlights the entry with this text: "全部" for position 0, otherwise the
		// chosen child's name.
		kindAdapter.setSelectionStr(selected);
		refreshList();
	}

	/**
	 * Keeps the URL set in initListViewContent and rebuilds only the parameters from the current
	 * selection.
	 */
	private void refreshList() {
		initLoadingView(null,"正在加载数据...");
		listView.refresh(getParams_2());
	}

	private void initListViewContent() {		
		initLoadingView(null,"正在加载数据...");
		listView = (SalesListView) findViewById(R.id.listView);
		headView = listView.getHeadView();
		listView.setGoodsListViewV2Listenter(this);
		listView.setRequest(UrlConstant.URL_SHOPSCHUXIAOTUIJIAN, getParams_2());
	}
	
	/**
	 * Page size is fixed at 10; when both kind ids are empty the id parameter is sent as an empty
	 * string.
	 */
	private HttpParams getParams_2(){
		HttpParams param = new HttpParams();
		param.put("Page_Size", "10");
		param.put("ActivityID", ActivityID);
		param.put("CompanyId", mShopId);
		param.put("id", TextUtils.isEmpty(mCurKindParentId) ? mCurKindChildId : mCurKindParentId);
		param.put("OrderFile", mCurSequenceId);
		param.put("UserId", ShareCookie.getUserBean().getUserId());
		return param;
	}
 

	
	@Override
	public void showDetails(Product product) {
		goodsDetailsDialog.show(product);
	}

	/**
	 * The dialog closes before the login check, so it is gone even when the method returns early.
	 * Products with attributes open ActyProAttribute with request code 1; others are added
	 * directly.
	 */
	@Override
	public void addCar(Product entity) {
		
		if(goodsDetailsDialog.isShowing()){
			goodsDetailsDialog.dismiss();
		}
		
		if (!AppContext.checkLoginState(acty)) {
			return;
		}

		if (entity == null) {
			showToast("加入购物车失败!");
			return;
		}

		List<ProductAttribute> attributes = entity.getGoodAttribute();
		String storeId = entity.getCompanyId();
		String proId = entity.getID();
		String activityId = entity.getActivityId(); 
		if (null != attributes && !attributes.isEmpty()) {
			startActivityForResult(new Intent(acty, ActyProAttribute.class).putExtra("intentkey_product", entity), 1);
		} else { 
			loadAddCartAsync(storeId, proId, activityId);
		}
	}

	/**
	 * Holds the latest add-to-cart worker; a new request interrupts and drops the previous one
	 * before starting its own.
	 */
	private Thread mTrdAddCart = null;

	/**
	 * result.Msg is shown for any non-null result, but the three cart views refresh only when Code
	 * is 0.
	 */
	private Handler mHdrAddCart = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (null != msg) {
				APIResult<Integer> result = (APIResult<Integer>) msg.obj;
				// no result means the request failed
				if (result == null) {
					showToast("加入购物车失败！");
					return;
				}
				showToast(result.Msg);
				if (result.Code == 0) {
					shopCarView.RefreshView();// 刷新购物车数量
					ActyMain.getInstance().getShopCartFrag().refreshView();
					ActyMain.getInstance().showCartNumberAsync();
				}
			}
		}
	};

	private void loadAddCartAsync(final String storeId, final String proId, final String activityId) {
		try {
			if (null != mTrdAddCart) {
				mTrdAddCart.interrupt();
				mTrdAddCart = null;
			}
			mTrdAddCart = new Thread() {

				@Override
				public void run() {
					APIResult<Integer> result = null;
					try {
						// Always adds a quantity of 1; any exception leaves result null, which the
						// handler reports as a failure.
						result = ShopCartSvc.AddToCart(mAppContext, storeId, proId, activityId, 1, "");
					} catch (Exception e1) {
						// result stays null and is reported as a failure
						result = null;
					}

					// Posting through mHdrAddCart moves the result back to the main thread, where
					// the toast and view updates must run.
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

	@Override
	public void hideLoadingView() {
		super.hideLoadingView(null);
	}

	@Override
	public void initErrorViewWithNoData() {
		super.initErrorViewWithNoData(null);
	}

	@Override
	public void onPrepare() {
		showProgreessDialog("加入购物车...");
	}

	/**
	 * params[0] is expected to be a ResponseJson whose data is the new cart count, which is stored
	 * and shown before the toast.
	 */
	@Override
	public void onRefresh(int taskId, Object... params) {
		dismissProgressDialog();
		ResponseJson obj = (ResponseJson) params[0];
		setShopCarNum(obj.getData());
		showToast("加入成功!");
	}

	/**
	 * Stores the count in ShareCookie and also shows it on this screen's cart view.
	 */
	private void setShopCarNum(String num) {
		ShareCookie.setShopCarNum(num);
		setShopCarText(num);
	}

	private void setShopCarText(String num) {
		shopCarView.setNum(num);
	}

	@Override
	public void onFailed(int taskId, int errorCode, String errorMsg) {
		dismissProgressDialog();
		showToast(errorMsg);
	}

	@Override
	public void shopCarNum(String num) {
		setShopCarNum(num);
	}

	/**
	 * Fills the list header with the activity text and time, and opens the activity description
	 * page from the details button.
	 */
	private class HeadHolder implements IViewHolder<ActivityInfoEntity>{

		private TextView textContent;
		private TextView textActivityInfo;
		private Button btnDetails;
		private ImageView ivFocus;

		@Override
		public void createView(View v) {
			textContent = (TextView) v.findViewById(R.id.text_content);
			textActivityInfo = (TextView) v.findViewById(R.id.text_activity_time);
			btnDetails = (Button) v.findViewById(R.id.btn_details);
			ivFocus = (ImageView) v.findViewById(R.id.iv_isfocus);

			// Width and height both come from ImgSize.GetHeight with the same 720 first argument,
			// and the icon is placed to the right of text_content.
			int ivFocusWidthSize = ImgSize.GetHeight(720, 38);
			int ivFocusHeightSize = ImgSize.GetHeight(720, 50);
			RelativeLayout.LayoutParams ivFocusParams = new RelativeLayout.LayoutParams(ivFocusWidthSize, ivFocusHeightSize);
			ivFocusParams.addRule(RelativeLayout.RIGHT_OF, R.id.text_content);
			ivFocus.setLayoutParams(ivFocusParams);
		}

		@Override
		public void buildData(int position, ActivityInfoEntity obj) {
			textContent.setText(obj.getActivityInfo());
			textActivityInfo.setText(obj.getActivityInfoByTime());
			btnDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentWeb = new Intent(acty, ActyWeb.class);
					// The description page URL carries the ActivityID taken from the launching
					// intent as a query parameter.
					intentWeb.putExtra("intentkey_string_url", UrlConstant.BASEURL_ACTIVE + "?ActivityID=" + ActivityID);
					intentWeb.putExtra("itnentkey_string_title", "活动说明");
					startActivity(intentWeb);
				}
			});
		}
	}



	/**
	 * An empty entity hides the header; otherwise a new holder binds the header view each call and
	 * the activity name replaces the title from the intent.
	 */
	@Override
	public void activityInfo(ActivityInfoEntity entity) {

		if(entity.isEmpty()){
			headView.setVisibility(View.GONE);
		} else {
			headView.setVisibility(View.VISIBLE);
			HeadHolder headHolder = new HeadHolder();
			headHolder.createView(headView);
			headHolder.buildData(0, entity);
			textTitle.setText("" + entity.getName());
		}

	}
}
