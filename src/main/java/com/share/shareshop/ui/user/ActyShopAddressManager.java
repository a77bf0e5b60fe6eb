/*
 * Shows a form for naming, phoning and locating a shop, in one of two modes picked by the
 * launching intent: asking for a new shop to go online, or correcting an existing shop's details.
 * getIntentDatas fixes the mode, title and original values before the layout is built, and bindUis
 * then fills or clears the fields to match. Coordinates come back from a location picker through
 * onActivityResult into shared fields that both submit paths check. Each submit goes to
 * OnlineController with this activity as callback, and onRefresh or onFailed handles the reply.
 */
package com.share.shareshop.ui.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.share.shareshop.AppManager;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.controller.OnlineController;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.dialog.ContentOverlayDialog;
import com.share.shareshop.model.BaseEntity;
import com.share.shareshop.model.UserBean;
import com.share.shareshop.modelx.AddressEntity;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.base.OnQuickMenuLisenter;
import com.share.shareshop.util.ActyJump;
import com.umeng.analytics.MobclickAgent;

/** 请求商家上线 **/
public class ActyShopAddressManager extends BaseActivity {

	/**
	 * Request code for the location picker; onActivityResult only acts on results tagged with it.
	 */
	private final static int REQUEST_LOACAL_CODE = 31;
	/**
	 * Mode codes read from the "actionCode" extra; the chosen one is also passed as the task id of
	 * the matching controller request.
	 */
	public static final int ACTION_ADJUST_ERROR = 15;
	public static final int ACTION_ADD_SHOP_ADDRESS = 22;
	private TextView editShopAddress;
	private EditText editShopPhone;
	private EditText editShopName;
	private Button btnSubmit;
	private String shopName, shopPhone, shopAddress;
	/**
	 * Add mode is the default when the launching intent carries no "actionCode".
	 */
	private int actionCode = ACTION_ADD_SHOP_ADDRESS;
	/**
	 * lat/lon hold the current coordinates. tempLat/tempLon are the values the submit checks test:
	 * add mode reads them directly, and correction mode first copies lat/lon into them.
	 */
	private String lon, lat, tempLat, tempLon;
	private String shopId;
	private String titleName = "";
	/**
	 * Set only after a location is picked, so a correction with unchanged texts still counts as a
	 * change once a new point was chosen.
	 */
	private boolean modifyState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first so actionCode, titleName and the original shop values exist before the base
		// setup, initWidgets and bindUis use them.
		getIntentDatas();
		setContentView(R.layout.acty_shop_address_manager);
		super.onCreate(savedInstanceState);
		initWidgets();
		bindUis();
	}

	private void initWidgets() {
		editShopName = (EditText) findViewById(R.id.edit_shop_name);
		editShopPhone = (EditText) findViewById(R.id.edit_shop_phone);
		editShopAddress = (TextView) findViewById(R.id.edit_shop_address);
		btnSubmit = (Button) findViewById(R.id.asam_btn_submit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing, so the previous coordinates and address text stay.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LOACAL_CODE:
				if (data != null) {
					tempLat = data.getStringExtra("lat");
					tempLon = data.getStringExtra("lon");
					String tempShopAddress = data.getStringExtra("detailsAddress");
					editShopAddress.setText(tempShopAddress == null ? "" : tempShopAddress);
					lat = tempLat;
					lon = tempLon;
					modifyState = true;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		// The progress dialog reuses the screen title, either "添加商家" or "纠错".
		showProgreessDialog(titleName);
	}

	public void onShopAddress(View v) {
		AddressEntity addressEntity = null;
		// The picker is seeded with the current point and address only when both coordinates are
		// non-empty; otherwise it gets null.
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
			addressEntity = new AddressEntity();
			String shopAddress = editShopAddress.getText().toString();
			addressEntity.setDetailAddr(shopAddress);
			addressEntity.setLat(lat);
			addressEntity.setLon(lon);
		}
		ActyJump.jumpLocalAddressSelectActivity(acty, addressEntity, REQUEST_LOACAL_CODE);
	}

	public void onSubmit(View v) {
		switch (actionCode) {
		case ACTION_ADJUST_ERROR:
			onAdjustError();
			break;
		case ACTION_ADD_SHOP_ADDRESS:
			onInsertAddress();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order name, phone, address, coordinates, and the first empty one shows its
	 * toast and stops.
	 */
	private void onInsertAddress() {
		String tempAddress = editShopAddress.getText().toString().trim();
		String tempPhone = editShopPhone.getText().toString().trim();
		String tempName = editShopName.getText().toString().trim();
		if (TextUtils.isEmpty(tempName)) {
			showToast("请输入商家名称!");
		} else if (TextUtils.isEmpty(tempPhone)) {
			showToast("请输入商家电话!");
		} else if (TextUtils.isEmpty(tempAddress)) {
			showToast("请输入商家地址!");
		} else if (TextUtils.isEmpty(tempLat) || TextUtils.isEmpty(tempLon)) {
			showToast("请选择位置坐标!");
		} else {
			Intent intent = new Intent();
			intent.putExtra("address", tempAddress);
			intent.putExtra("name", tempName);
			intent.putExtra("phone", tempPhone);
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			// The OK result is set before the request is sent; if the request fails, onFailed
			// replaces it with RESULT_CANCELED.
			setResult(RESULT_OK, intent);
			// Sends the user id and the stored current city id with the form values. The reply
			// comes back to onRefresh or onFailed.
			OnlineController.RequestCreateOnLineHandler(this.ACTION_ADD_SHOP_ADDRESS, getUserBean().getUserId(), PreferenceUtils.getCurrCityId(mAppContext), tempLat, tempLon, tempAddress, tempName, tempPhone, this);
		}
	}

	private void onAdjustError() {
		String tempAddress = editShopAddress.getText().toString().trim();
		String tempPhone = editShopPhone.getText().toString().trim();
		String tempName = editShopName.getText().toString().trim();
		if (TextUtils.isEmpty(tempName)) {
			showToast("请输入商家名称!");
		} else if (TextUtils.isEmpty(tempPhone)) {
			showToast("请输入商家电话!");
		} else if (TextUtils.isEmpty(tempAddress)) {
			showToast("请输入商家地址!");
		} else if (tempName.trim().equals(shopName.trim()) && tempAddress.trim().equals(shopAddress.trim()) && tempPhone.trim().equals(shopPhone.trim()) && !modifyState) {
			final ContentOverlayDialog dialog = AlertDialogFactory.getContentOverlayDialog(acty, "您还没有进行纠错哦~，请返回后继续纠错", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// The button labelled "否" closes this screen, while "是" only dismisses the prompt so
			// editing can go on.
			dialog.getBtnCancel().setText("否");
			dialog.getBtnOk().setText("是");
			dialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		} else {
			// Coordinates were either loaded from the intent or replaced by the picker.
			tempLat = lat;
			tempLon = lon;
			if (TextUtils.isEmpty(tempLat) || TextUtils.isEmpty(tempLon)) {
				showToast("请选择位置坐标!");
			} else {
				UserBean userBean = getUserBean();
				OnlineController.CompanyInfoModfyHandler(this.ACTION_ADJUST_ERROR, shopId, userBean.getUPhone(), tempAddress, tempName, tempPhone, tempLon, tempLat, this);
			}
		}
	}

	@Override
	public void onRefresh(int taskId, Object... params) {
		super.onRefresh(taskId, params);
		dismissProgressDialog();
		// The first parameter is expected to be a BaseEntity, whose message is shown to the user.
		BaseEntity baseEntity = (BaseEntity) params[0];
		final ContentOverlayDialog dialog = AlertDialogFactory.getContentOverlayDialog(acty, baseEntity.getMsg(), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// On confirm, an open ActyMyStoreAdd screen is finished as well as this one, so
				// both leave the back stack together.
				Activity acty = AppManager.getAppManager().findActivityByClassName(ActyMyStoreAdd.class);
				if (acty != null && !acty.isFinishing()) {
					acty.finish();
				}
				finish();
			}
		});
		dialog.getBtnOk().setText("确认");
		dialog.getBtnCancel().setVisibility(View.GONE);
		dialog.show();
	}

	@Override
	public void onFailed(int taskId, int errorCode, String errorMsg) {
		super.onFailed(taskId, errorCode, errorMsg);
		dismissProgressDialog();
		showToast(errorMsg);
		setResult(RESULT_CANCELED, null);
	}

	private void bindUis() {
		// Correction mode pre-fills the original values, treating nulls as empty. Add mode starts
		// blank.
		if (actionCode == ACTION_ADJUST_ERROR) {
			editShopAddress.setText(shopAddress == null ? "" : shopAddress);
			editShopName.setText(shopName == null ? "" : shopName);
			editShopPhone.setText(shopPhone == null ? "" : shopPhone);
			btnSubmit.setText("提交");
		} else {
			editShopAddress.setText("");
			editShopName.setText("");
			editShopPhone.setText("");
			btnSubmit.setText("请求上线");
		}
	}

	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getTextTitle().setText(titleName);
		titleBar.showImgBtnRight(R.drawable.title_icon_more, new OnQuickMenuLisenter(this));
	}

	private void getIntentDatas() {
		Intent intent = getIntent();
		actionCode = intent.getIntExtra("actionCode", ACTION_ADD_SHOP_ADDRESS);
		switch (actionCode) {
		case ACTION_ADD_SHOP_ADDRESS:
			titleName = "添加商家";
			break;
		case ACTION_ADJUST_ERROR:
			titleName = "纠错";
			shopName = intent.getStringExtra("name");
			shopPhone = intent.getStringExtra("phone");
			shopAddress = intent.getStringExtra("address");
			lon = intent.getStringExtra("lon");
			lat = intent.getStringExtra("lat");
			shopId = intent.getStringExtra("id");
			// Missing coordinates also clear the address. For example, an intent with "address"
			// but no "lat" leaves the address field empty, so the user must pick a location before
			// submitting.
			if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
				shopAddress = "";
				lon = "";
				lat = "";
			}
			tempLat = lat;
			tempLon = lon;
			break;
		default:
			// Any code other than the two modes aborts creation with an exception.
			throw new RuntimeException();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The same analytics page name is reported in both modes.
		MobclickAgent.onPageStart("商家详情-纠错");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商家详情-纠错");
		MobclickAgent.onPause(this);
	}
}
