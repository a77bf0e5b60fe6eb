/*
 * Lets the user create or edit a shipping address with a name, a phone number, free-text address
 * and a default flag. As the address text changes, a city-scoped POI search fills a suggestion
 * list and a geocode request fills lat/lng, while picking a suggestion copies its name and
 * coordinates instead. Submit checks the fields on the UI thread, saves through MemberSvc on a
 * background thread and reports back on the UI thread, and delete takes the same route. Started
 * with type 4, a successful save also hands the new address back to the caller as the result.
 */
package com.share.shareshop.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.adapter.AddressSearchLocationAdapter;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.AddressSearchModel;
import com.share.shareshop.adh.model.UserShipingAddress;
import com.share.shareshop.adh.model.UserShipingAddressAreaModel;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.model.UserBean;
import com.share.uitool.base.Log;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/*
 * 修改地址,新增地址
 */

@EActivity(R.layout.acty_adress_add)
public class ActyAddressAdd extends ADHBaseActivity implements
		OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
	@ViewById(R.id.tv_address_edithint)
	TextView nameHintTV;
	@ViewById(R.id.tv_address_nameerror)
	TextView nameErrorTV;
	@ViewById(R.id.tv_address_editselect)
	TextView addressSelectTV;
	@ViewById(R.id.tv_address_detailerror)
	TextView addressErrorTV;
	@ViewById(R.id.tv_address_detail_edithint)
	TextView addressHintTV;
	@ViewById(R.id.tv_address_edit_tel)
	TextView telEditTV;
	@ViewById(R.id.iv_address_select_hintimage)
	ImageView addressSetIV;
	@ViewById(R.id.btn_address_submit)
	Button addressSubmitIV;
	@ViewById(R.id.btn_address_delete)
	Button addressDeleteIV;
	@ViewById(R.id.et_address_editname)
	EditText mEtName;
	@ViewById(R.id.et_address_edittel)
	EditText mEtTel;
	@ViewById(R.id.et_address_editdetail)
	EditText mEtAdress;
	@ViewById(R.id.tv_address_telerror)
	TextView telErrorTV;
	@ViewById(R.id.tv_address_edit_name)
	TextView nameEditTV;
	@ViewById(R.id.et_address_editdetail_name)
	TextView addressEditTV;
	@ViewById(R.id.rl_address_delete)
	RelativeLayout addressDeleteDialogIV;
	@ViewById(R.id.address_user_search_locationlist_lv)
	ListView mlocationListLV;
	@ViewById(R.id.v_address_select_split)
	View addressSelectSplitTV;
	@ViewById(R.id.v_address_delete_mask_sort)
	View addressDeleteProtectiveTV;
	@ViewById(R.id.sv_address_scroll)
	ScrollView mAddressScrollView;
	@ViewById(R.id.rl_address_layout)
	RelativeLayout mAddressLayout;

	private String name;
	private String tel;
	private String area;
	private String adress;
	private String lat;
	private String lng;
	private String id;
	/**
	 * Cleared by a suggestion pick so that the one onTextChanged call caused by that pick's
	 * setText skips the POI search, then set back to true.
	 */
	private Boolean isShow = true;
	/**
	 * True only while a picked suggestion's name is written into the address field, so
	 * afterTextChanged starts no geocode that would replace the picked coordinates.
	 */
	private boolean isPicking = false;
	private int type = 0;// 添加或修改0新增或3修改
	private UserShipingAddress addressBean = null;
	private Boolean isDefaultAddress = false;
	static UserShipingAddressAreaModel qu;
	private String cityName = null;
	/**
	 * Text that is already matched to coordinates (the saved address or the picked suggestion).
	 * While the field still contains it, the coordinates are kept and no new POI search runs.
	 */
	private String addressDetail;
	private AddressSearchLocationAdapter locatoinAdapter;

	// POI
	private PoiSearch mPoiSearch = null;
	private GeoCoder mSearch = null;
	private ArrayList<AddressSearchModel> locationItemList;

	// Activity List
	private static List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Type 4 falls into the add branch everywhere and is sent with an empty id, but on success it
	 * returns the saved address to the caller.
	 */
	public static final int edit = 3;
	public static final int getChooseAddress = 4;

	/**
	 * Makes the address field scroll into view only once per focus, because the global layout
	 * listener fires on every layout pass.
	 */
	private boolean hasScroll = false;
	/**
	 * Makes onWindowFocusChanged resize the layout only the first time focus changes.
	 */
	private Boolean isChangeLayout = true;

	@AfterViews
	void initView() {
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());

		isChangeLayout = true;
		type = getIntent().getIntExtra("type", 0);// 添加或修改0新增或3修改
		addressBean = (UserShipingAddress) getIntent().getSerializableExtra(
				"bean");
		id = "";
		cityName = PreferenceUtils.getCurrCityName(mAppContext);

		// Edit mode fills the form from the passed bean and keeps its coordinates, so saving
		// without touching the address resends the stored lat/lng.
		if (type == edit && addressBean != null) {
			id = addressBean.Id;
			mEtName.setText(addressBean.LinkUserName);
			mEtName.setSelection(addressBean.LinkUserName.length());
			mEtTel.setText(addressBean.LinkTel);
			mEtAdress.setText(addressBean.Address);
			addressDetail = addressBean.Address;
			lat = addressBean.CompLat;
			lng = addressBean.ComPLon;
			isDefaultAddress = addressBean.IsTop;
			if (addressBean.IsTop)
				addressSetIV.setImageDrawable(mAppContext.getResources()
						.getDrawable(R.drawable.address_checkbox_selected));
		}

		if (type == 3) {
			mNavBar.mTvTitle.setText("修改地址");
			addressDeleteIV.setVisibility(View.VISIBLE);
			nameEditTV.setVisibility(View.VISIBLE);
			nameHintTV.setVisibility(View.GONE);
			telEditTV.setVisibility(View.VISIBLE);
			addressEditTV.setVisibility(View.VISIBLE);
			addressHintTV.setVisibility(View.GONE);
		} else {
			mNavBar.mTvTitle.setText("新增地址");
			addressDeleteIV.setVisibility(View.GONE);
			nameEditTV.setVisibility(View.GONE);
			nameHintTV.setVisibility(View.VISIBLE);
			addressEditTV.setVisibility(View.GONE);
			addressHintTV.setVisibility(View.VISIBLE);
			// A new address gets the signed-in user's phone number as the default contact number.
			UserBean model = ShareCookie.getUserBean();
			if (model != null)
				mEtTel.setText(model.getUPhone());
		}
		mEtAdress.clearFocus();
		mEtName.addTextChangedListener(textNameWatcher);
		mEtTel.addTextChangedListener(textTelWatcher);
		mEtAdress.addTextChangedListener(textAddressWatcher);

		locationItemList = new ArrayList<AddressSearchModel>();
		locatoinAdapter = new AddressSearchLocationAdapter(mActivity,
				locationItemList);
		mlocationListLV.setAdapter(locatoinAdapter);
		mlocationListLV.setOnItemClickListener(locatonItemClickListener);

		// POI
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		//设置滚动页的监听
		ViewTreeObserver vto = mAddressScrollView.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						//这里处理列表滚动事件
						if (mEtName.isFocused() || mEtTel.isFocused()) {
							onSrollChange();
							hasScroll = false;
						}
						//当hasScroll为true时表示已经滚动，否则一直滚动。
						if (mEtAdress.isFocused() && !hasScroll) {
							onSrollChange();
							hasScroll = true;
						}
					}
				});

	}
	//布局更新完成之后进入,获取到焦点
	@Override  
    public void onWindowFocusChanged(boolean hasFocus)  
	{  
        super.onWindowFocusChanged(hasFocus); 
        // Runs once, after the views have real sizes. For example, screen height 1920 with the
        // scroll view top at 200 and the name field 100 high gives a layout height of 1620.
        if(isChangeLayout){
        	isChangeLayout = false;
        	//修改布局的高度
        	ViewGroup.LayoutParams params = mAddressLayout.getLayoutParams();
        	//将视图的高度改成屏幕的高度减去滚动视图距顶部的高度再减去姓名栏的高度
        	params.height = AppContext.SCREEN_HEIGHT 
        					- mAddressScrollView.getTop() - mEtName.getHeight();
        	mAddressLayout.setLayoutParams(params); 
        }
	}
	/**
	 * Scrolls by the scroll view's height minus the address field's on-screen y, clamped at 0. For
	 * example, height 1200 with y 900 scrolls to 300, while y 1400 gives -200 and so scrolls to 0.
	 */
	private void onSrollChange(){
		int[] location = new int[2]; 
		mEtAdress.getLocationOnScreen(location);  
		int offset = mAddressScrollView.getMeasuredHeight() 
						- location[1];
		if(offset<0) offset = 0;
		mAddressScrollView.smoothScrollTo(0, offset);
	}
	/**
	 * Checks fields in order and stops at the first failure. A trimmed name must be 2 to 15
	 * characters, the phone must be 6 to 15 digits, and the address must be non-empty. Area is
	 * always sent empty. Only when all checks pass is the progress dialog shown and the save
	 * started.
	 */
	private void checkUserShopAddress() {
		try {
			name = mEtName.getText().toString().trim();
			tel = mEtTel.getText().toString().trim();
			area = "";
			adress = mEtAdress.getText().toString().trim();

			if (StringUtil.isNullOrEmpty(name) || name.length() < 2
					|| name.length() > 15) {
				setErrorMsg(nameErrorTV, "收件人的名姓不能为空，且2到15个字");
				return;
			}
			if (StringUtil.isNullOrEmpty(tel) || !(StringUtil.isDigit(tel))
					|| !(tel.length() <= 15) || !(tel.length() >= 6)) {
				setErrorMsg(telErrorTV, "手机号不正确");
				return;
			}
			if (StringUtil.isNullOrEmpty(adress))
				setErrorMsg(addressErrorTV, "地址不能为空");
			else {
				showProgreessDialog();
				addUserShopAddressAsync();
			}

		} catch (Exception e) {
			Log.e("checkUserShopAddress", e);
		}
	}

	/**
	 * Expects the view to have a background drawable. Alpha 100 of 255 makes that background
	 * partly transparent.
	 */
	private void setErrorMsg(TextView textView, String msg) {
		textView.setText(msg);
		textView.setVisibility(View.VISIBLE);
		textView.getBackground().setAlpha(100);
	}

	/**
	 * Runs off the UI thread and passes the result to addUserShopAddressCallBack, which runs on
	 * the UI thread. Edit mode (type 3) takes the id from addressBean, so that bean must be
	 * present. Every other type sends an empty id.
	 */
	@Background
	void addUserShopAddressAsync() {
		String id = "";
		if (type == 3)
			id = addressBean.Id;
		APIResult<Boolean> result = MemberSvc.AddUserShopAddress(mAppContext,
				id, adress, lat, lng, isDefaultAddress, tel, name, area);

		addUserShopAddressCallBack(result);
	}

	@UiThread
	void addUserShopAddressCallBack(APIResult<Boolean> result) {
		// Toast type 1 marks success and type 2 failure. On failure the server message is shown
		// and the form stays open for another try.
		dismissProgressDialog();
		int typeToast = 2; // Toast 类型
		String msg = result.Msg; // Toast显示消息
		if (result.Code == 0) {
			typeToast = 1;
			msg = "操作成功";
			if (type == getChooseAddress) {// 如果是下单页面跳转过来的
				Intent intent = getIntent();
				UserShipingAddress model = new UserShipingAddress();
				// On a successful add, Msg carries the new address's id, and that id is copied
				// into the returned model.
				model.Id = result.Msg;
				model.LinkUserName = name;
				model.LinkTel = tel;
				model.Address = adress;
				model.CompLat = lat;
				model.ComPLon = lng;
				model.IsTop = isDefaultAddress;
				model.ProviceCityArea = area;

				intent.putExtra("addressbean", model);
				intent.setClass(mActivity, ActyAddressChoose_.class);
				// Result code 100 with the extra "addressbean" is what the caller receives. The
				// intent is the one that started this activity, reused.
				setResult(100, intent);
			}
			ToastUtils.show(mActivity, msg, typeToast);
			finish();
		} else {
			ToastUtils.show(mActivity, msg, typeToast);
		}
	}

	@Background
	void deleteAddressAsync() {
		// Only reached after deleteClick has already checked that id is set.
		if (!StringUtil.isNullOrEmpty(id)) {
			APIResult<Boolean> result = MemberSvc.DeleteUserUserShopAddress(
					mAppContext, id);
			deleteAddressCallBack(result);
		}
	}

	@UiThread
	void deleteAddressCallBack(APIResult<Boolean> result) {
		dismissProgressDialog();
		int typeToast = 2; // Toast 类型
		if (result.Code == 0) {
			typeToast = 1;
			ToastUtils.show(mActivity, result.Msg, typeToast);
			finish();
		} else {
			ToastUtils.show(mActivity, result.Msg, typeToast);
			// On failure the confirm panel and its mask are hidden so the form can be used again.
			addressDeleteProtectiveTV.setVisibility(View.GONE);
			addressDeleteDialogIV.setVisibility(View.GONE);
		}
	}

	@Click(R.id.btn_address_submit)
	void btnSubmitClick() {
		checkUserShopAddress();
	}

	@Click(R.id.tv_address_select)
	void setDefaultAddressClick() {
		if (isDefaultAddress) {
			addressSetIV.setImageDrawable(mAppContext.getResources()
					.getDrawable(R.drawable.address_checkbox));
			isDefaultAddress = false;
		} else {
			addressSetIV.setImageDrawable(mAppContext.getResources()
					.getDrawable(R.drawable.address_checkbox_selected));
			isDefaultAddress = true;
		}
	}

	@Click(R.id.btn_address_delete)
	void showDeleteDialogClick() {
		// The mask view sits behind the confirm panel so the form underneath can't be used while
		// the confirm is open.
		addressDeleteProtectiveTV.setVisibility(View.VISIBLE);
		addressDeleteDialogIV.setVisibility(View.VISIBLE);
	}

	@Click(R.id.tv_address_delete_cancle)
	void deleteCancleClick() {
		addressDeleteProtectiveTV.setVisibility(View.GONE);
		addressDeleteDialogIV.setVisibility(View.GONE);
	}

	@Click(R.id.tv_address_delete_ok)
	void deleteClick() {
		// Only an existing address has an id. In add mode, confirming shows a failure toast and
		// closes the screen.
		if (!StringUtil.isNullOrEmpty(id)) {
			showProgreessDialog();
			deleteAddressAsync();
		} else {
			ToastUtils.show(mActivity, "删除失败", 2);
			finish();
		}
	}

	private TextWatcher textNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			nameErrorTV.setVisibility(View.GONE);
			if (s.length() <= 0)
				nameHintTV.setVisibility(View.VISIBLE);
			else
				nameHintTV.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private TextWatcher textTelWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			telErrorTV.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private TextWatcher textAddressWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			addressErrorTV.setVisibility(View.GONE);
			// Emptying the field clears and hides the suggestions and brings back the
			// default-address row. No search runs for empty text.
			if (s.length() <= 0) {

				addressHintTV.setVisibility(View.VISIBLE);
				locationItemList.clear();
				setHideForSearchAddress();

			} else {
				addressHintTV.setVisibility(View.GONE);
				// Without a current city name, neither search runs, and any lat/lng already held
				// stays as it was.
				if (StringUtil.isNullOrEmpty(cityName)) {

				}
				else {
					if (!StringUtil.isNullOrEmpty(addressDetail)) {
						// For example, with "Central Park" picked, typing "Central Park 3" keeps
						// its coordinates and starts no search. Changing it to "Centra" clears
						// lat/lng until a geocode result arrives.
						if (s.toString().contains(addressDetail)) {
							return;
						} else {
							lng = "";
							lat = "";
						}
					}
					if (!isShow) {
						isShow = true;
					} else {
						mPoiSearch
								.searchInCity((new PoiCitySearchOption())
										.city(cityName)
										.keyword(s.toString()).pageNum(0));
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// This runs even when onTextChanged returned early, but not for the text set by picking
			// a suggestion. Each geocode reply overwrites lat/lng, including coordinates from a
			// picked suggestion.
			if (s.length() > 0 && !isPicking) {
				if (StringUtil.isNullOrEmpty(cityName)) {

				} else {
					mSearch.geocode(new GeoCodeOption().city(cityName).address(
							s.toString()));
				}
			}
		}
	};

	// 把区域选择的activity放到列表中
	static void addAreaAct(Activity act) {
		activityList.add(act);
	}

	// 结束区域选择的activity
	static void closeAreaAct() {
		for (Activity act : activityList) {
			act.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Finishes the registered area activities and releases both search objects, because this
		// activity set itself as their listener.
		super.onDestroy();
		closeAreaAct();
		activityList.clear();
		mPoiSearch.destroy();
		mSearch.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end use the same page name so the analytics library can pair them.
		MobclickAgent.onPageStart("新增（修改）地址");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新增（修改）地址");
		MobclickAgent.onPause(this);
	}

	/**
	 * Swaps the default-address row for the suggestion list. setHideForSearchAddress reverses this
	 * and shows the delete button again in edit mode.
	 */
	private void setShowForSearchAddress() {
		addressSelectTV.setVisibility(View.GONE);
		addressSetIV.setVisibility(View.GONE);
		addressSelectSplitTV.setVisibility(View.GONE);
		mlocationListLV.setVisibility(View.VISIBLE);
	}

	private void setHideForSearchAddress() {
		mlocationListLV.setVisibility(View.GONE);
		addressSelectTV.setVisibility(View.VISIBLE);
		addressSetIV.setVisibility(View.VISIBLE);
		addressSelectSplitTV.setVisibility(View.VISIBLE);
		if (type == 3)
			addressDeleteIV.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The list is cleared first, so every reply replaces the old suggestions rather than
		// adding to them. An error or null result hides the list.
		locationItemList.clear();
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {// 没有结果
			setHideForSearchAddress();
		} else {// 有结果
			// With zero POIs and no error, the list stays as it was but ends up with no entries
			// and a height of 0.
			if (result.getAllPoi().size() > 0)
				setShowForSearchAddress();
			for (PoiInfo cityInfo : result.getAllPoi()) {
				AddressSearchModel model = new AddressSearchModel();
				model.Name = cityInfo.name;
				model.Detail = cityInfo.address;
				// Entries without a location keep the model's default Lat/Lng, which a later pick
				// would then use as coordinates.
				if (cityInfo.location != null) {
					model.Lat = cityInfo.location.latitude;
					model.Lng = cityInfo.location.longitude;
				}
				locationItemList.add(model);
			}

		}
		locatoinAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren(mlocationListLV);

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed geocode leaves lat/lng as they were, which may be empty after onTextChanged
		// cleared them.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR
				|| result.getLocation() == null) {// 没有检测到结果
		} else
		// 有位置信息
		{
			lat = String.valueOf(result.getLocation().latitude);
			lng = String.valueOf(result.getLocation().longitude);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
	}

	private AdapterView.OnItemClickListener locatonItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			isShow = false;
			// SetAttributeIsShow is called only when there is more than one suggestion, before the
			// clicked item is marked.
			if (locationItemList.size() > 1)
				locatoinAdapter.SetAttributeIsShow();
			locatoinAdapter.getItem(position).IsChangeBackGround = true;
			locatoinAdapter.notifyDataSetChanged();
			AddressSearchModel model = (AddressSearchModel) locatoinAdapter
					.getItem(position);
			// isPicking has to be set around setText, because setText runs the text watcher before
			// returning.
			isPicking = true;
			mEtAdress.setText(model.Name);
			isPicking = false;
			mEtAdress.setSelection(model.Name.length());
			// The picked coordinates are set after setText, since onTextChanged may have just
			// cleared lat/lng.
			lat = String.valueOf(model.Lat);
			lng = String.valueOf(model.Lng);
			// Recording the picked name means later edits that keep it don't search again or clear
			// the coordinates.
			addressDetail = model.Name;
			locationItemList.clear();
			setHideForSearchAddress();
		}
	};

	/**
	 * Gives the list its full content height so every suggestion shows inside the scroll view
	 * without the list scrolling on its own.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			// measure(0, 0) passes unspecified specs, so each item reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of items. For example, 3 items of 80 with a divider
		// of 2 gives 240 + 4 = 244. With an empty adapter, max keeps the divider count at 0 rather
		// than -1.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
