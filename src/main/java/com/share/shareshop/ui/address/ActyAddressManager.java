/*
 * Lists the user's saved addresses grouped by type. A background fetch from MemberSvc hands its
 * result to a UI-thread callback, which sorts the entries by Type into home, office and
 * often-visited groups and gives all three to the adapter. The adapter's listener methods open the
 * add/edit screen, and onResume fetches again so the list is refreshed when the user returns.
 */
package com.share.shareshop.ui.address;

import android.widget.ListView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.CommonlyUsedAddressModel;
import com.share.shareshop.adh.model.CommonlyUsedAddressModelType;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.adpterx.AddressManagerAdapter;
import com.share.shareshop.util.ActyJump;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 地址管理
 */
@EActivity(R.layout.acty_address_manager)
public class ActyAddressManager extends ADHBaseActivity implements AddressManagerAdapter.AddressManagerLienter {
	private static final int ADD_SUCCESS_REQUEST_CODE = 0x02;
	private static final int UPDATE_SUCCESS_REQUEST_CODE = 0x03;
	/**
	 * Passed through the fetch to the callback unchanged.
	 */
	private static final int INIT_TASK_ID = 2;
	private AppContext appContext;
	@ViewById(R.id.listView)
	ListView listView;
	private AddressManagerAdapter mAdapter;

	@AfterViews
	void initView() {
		appContext = (AppContext) getApplicationContext();
		mAdapter = new AddressManagerAdapter(this, this);
		listView.setAdapter(mAdapter);
		getCommonlyUsedAddressAsync(INIT_TASK_ID);
		mNavBar.mTvTitle.setText("我的地址");
		showProgreessDialog("加载周边地址");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the add or edit screen shows the latest list.
		getCommonlyUsedAddressAsync(INIT_TASK_ID);
		showProgreessDialog("加载周边地址");
		MobclickAgent.onPageStart("我的地址");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的地址");
		MobclickAgent.onPause(this);
	}

	@Background
	void getCommonlyUsedAddressAsync(int tashId) {
		APIResult<ArrayList<CommonlyUsedAddressModel>> result = MemberSvc.GetCommonlyUsedAddress(appContext);
		getCommonlyUsedAddressCallBack(result, tashId);
	}

	@UiThread
	void getCommonlyUsedAddressCallBack(APIResult<ArrayList<CommonlyUsedAddressModel>> result, int tashId) {
		dismissProgressDialog();
		// A non-zero code shows the message and leaves the adapter's current list unchanged.
		if (0 != result.Code) {
			showToast(result.Msg);
		} else {
			List<CommonlyUsedAddressModel> list = result.Data;
			ArrayList<CommonlyUsedAddressModel> homeEntities = new ArrayList<>();
			ArrayList<CommonlyUsedAddressModel> officeEnties = new ArrayList<>();
			ArrayList<CommonlyUsedAddressModel> oftenEntities = new ArrayList<>();
			// A null or empty list still produces three empty groups below.
			if (null != list && list.size() > 0) {
				for (CommonlyUsedAddressModel addressEntity : list) {
					switch (addressEntity.Type) {
						case 1:// 家
							homeEntities.add(addressEntity);
							break;
						case 2:// 公司
							officeEnties.add(addressEntity);
							break;
						case 3:// 常去的地方
							oftenEntities.add(addressEntity);
							break;
						// Entries whose Type is outside 1 to 3 are dropped.
						default:
							break;
					}
				}
			}
			// All three groups are always added in the order 1, 2, 3, even when empty; for
			// example, types [1, 3, 3, 5] give groups of sizes 1, 0 and 2, and the type 5 entry is
			// dropped.
			List<CommonlyUsedAddressModelType> typesEntities = new ArrayList<>();
			typesEntities.add(new CommonlyUsedAddressModelType(1, homeEntities));
			typesEntities.add(new CommonlyUsedAddressModelType(2, officeEnties));
			typesEntities.add(new CommonlyUsedAddressModelType(3, oftenEntities));
			mAdapter.addList(typesEntities);
		}
	}

	@Override
	public void onAction(int position, String obj) {
		// obj must be a decimal integer string naming the address type; otherwise parseInt throws
		// NumberFormatException.
		int type = Integer.parseInt(obj);
		// A null entity opens the add screen in create mode for the chosen type.
		ActyJump.jumpAddAddressActy(this, type, null, ADD_SUCCESS_REQUEST_CODE);
	}

	@Override
	public void onUpdate(CommonlyUsedAddressModel entity) {
		// Passing the entity opens the same screen in edit mode, keeping its existing Type.
		ActyJump.jumpAddAddressActy(this, entity.Type, entity, UPDATE_SUCCESS_REQUEST_CODE);
	}
}
