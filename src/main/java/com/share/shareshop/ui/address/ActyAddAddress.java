/*
 * Screen for adding or editing a saved address. Intent extras choose the mode and supply the
 * entity to edit; a location picker returns lat, lon and the detailed address through
 * onActivityResult. Saving first checks the nickname and the location, then calls
 * MemberSvc.ModifyCommonlyUsedAddress on a background thread, with an empty id for a new entry. On
 * result code 0 the UI-thread callback sets RESULT_OK, adding the edited entity when editing, and
 * finishes.
 */
package com.share.shareshop.ui.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.CommonlyUsedAddressModel;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.util.ActyJump;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_add_address)
public class ActyAddAddress extends ADHBaseActivity {
	private static final int LOCAL_REQUEST_CODE = 0x0f;
	@ViewById(R.id.edit_add_address_name)
	EditText editAddressNickName;
	@ViewById(R.id.text_add_address_select_address)
	TextView textLoaclStr;
	private boolean update = false;
	private CommonlyUsedAddressModel updateEntity;
	private int reType;
	private String lon, lat, detailAddr, aName;
	private View.OnClickListener mLsnSaveClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			onSaveAddress(arg0);
		}
	};

	@AfterViews
	void initView() {
		// Defaults to 0 when the extra is absent; in edit mode initUis replaces it with the
		// entity's own Type.
		reType = getIntent().getIntExtra("type", 0);
		update = getIntent().getBooleanExtra("update", false);
		if (update) {
			// Edit mode expects this extra to hold an entity with a non-null Name, because initUis
			// reads Name.length().
			updateEntity = (CommonlyUsedAddressModel) getIntent().getSerializableExtra("updateData");
			initUis(updateEntity);
		}
		mNavBar.mTvTitle.setText("我的地址");
		mNavBar.mBtnRight2.setVisibility(View.VISIBLE);
		mNavBar.mBtnRight2.setImageResource(R.drawable.me_name_fix_save);
		mNavBar.mBtnRight2.setOnClickListener(mLsnSaveClick);
	}

	@Click(R.id.text_add_address_select_address)
	void click() {
		// Passes updateEntity to the picker; for a new address it is null until a location has
		// been picked once.
		ActyJump.jumpLocalAddressSelectActivity(mActivity, updateEntity, LOCAL_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case LOCAL_REQUEST_CODE:
					if (null != data) {
						// lat and lon are taken even if the detailed address then turns out empty.
						lat = data.getStringExtra("lat");
						lon = data.getStringExtra("lon");
						detailAddr = data.getStringExtra("detailsAddress");
						if (!TextUtils.isEmpty(detailAddr)) {
							textLoaclStr.setVisibility(View.VISIBLE);
							textLoaclStr.setText(detailAddr);
							// A new address gets an entity here just to hold the picked location,
							// which is handed to the picker on the next selection; the save
							// request for it still sends an empty id.
							if (null == updateEntity) {
								updateEntity = new CommonlyUsedAddressModel();
							}
							updateEntity.Lat = lat;
							updateEntity.Lon = lon;
							updateEntity.Address = detailAddr;
						}
					}
					break;
			}
		}
	}

	private void initUis(CommonlyUsedAddressModel entity) {
		editAddressNickName.setText(entity.Name);
		editAddressNickName.setSelection(entity.Name.length());
		textLoaclStr.setVisibility(View.VISIBLE);
		textLoaclStr.setText(entity.Address);
		lon = entity.Lon;
		lat = entity.Lat;
		reType = entity.Type;
		detailAddr = entity.Address;
		aName = entity.Name;

	}

	/**
	 * 保存地址
	 */
	private void onSaveAddress(View v) {
		String title = editAddressNickName.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			showToast("请给地址取个昵称吧!");
			return;
		} else {
			aName = title;
		}
		// A hidden location label means nothing was picked or loaded; all three location values
		// must also be non-empty.
		if (View.GONE == textLoaclStr.getVisibility() || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)
				|| TextUtils.isEmpty(detailAddr)) {
			showToast("请选择地理位置");
			return;
		}
		// Any dialog that is already open is closed first so the progress dialogs do not stack.
		dismissProgressDialog();
		if (update) {
			showProgreessDialog("修改地址");
		} else {
			showProgreessDialog("添加地址...");
		}
		ModifyCommonlyUsedAddressAsync();
	}

	@Background
	void ModifyCommonlyUsedAddressAsync() {
		APIResult<Boolean> result = new APIResult<>();
		if (update) {
			// The edited values are copied into the entity so the Intent returned on success
			// carries them.
			updateEntity.Lat = lat;
			updateEntity.Lon = lon;
			updateEntity.Name = aName;
			updateEntity.Address = detailAddr;
			result = MemberSvc.ModifyCommonlyUsedAddress(mAppContext, updateEntity.Id, aName, detailAddr, lon, lat,
					reType);
		} else {// 添加
			// An empty id tells the service to add the address rather than modify an existing one.
			result = MemberSvc.ModifyCommonlyUsedAddress(mAppContext, "", aName, detailAddr, lon, lat, reType);
		}
		ModifyCommonlyUsedAddressCallBack(result, update);
	}

	@UiThread
	void ModifyCommonlyUsedAddressCallBack(APIResult<Boolean> result, Boolean isUpdate) {
		dismissProgressDialog();
		showToast(result.Msg);
		// The server message is toasted either way; on a non-zero code the screen stays open so
		// the user can retry.
		if (0 == result.Code) {// 成功
			if (isUpdate) {// 编辑状态
				Intent dataIntent = new Intent();
				dataIntent.putExtra("data", updateEntity);
				setResult(RESULT_OK, dataIntent);
				finish();
			} else {// 新增状态
				setResult(RESULT_OK);
				finish();
			}
		}

	}
}
