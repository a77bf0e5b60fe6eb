/*
 * Shows the signed-in member's account page: avatar, blurred header background, name, phone, and
 * the order, dingtai, message and collection counts, plus taps that open related screens.
 * loadDataAsync fetches the profile on a plain thread and posts it to mHdrData, which fills the
 * views. This runs after view injection, on each onFragmentResume, and on every local broadcast
 * with the collect action. The name is edited in place: one tap on the edit button opens an input,
 * the next submits it through fixNameAsync and fixNameCallBack. A new avatar picked in ActyPicPick
 * returns through onActivityResult to setHeadImg.
 */
package com.share.shareshop.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.MemberModel;
import com.share.shareshop.adh.services.MemberSvc;
import com.share.shareshop.model.UserBean;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.browsinghistory.ActyBrowingHistory;
import com.share.shareshop.ui.collection.ActyCollections;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.StringUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：我的中心
 */
@EFragment(R.layout.frag_me_center)
public class FragMeCenter extends BaseFragment {

	@ViewById(R.id.me_center_iv_me_avatar)
	ImageView headImg;

	@ViewById(R.id.me_center_btn_name_fix)
	ImageButton mBtnFixName;

	@ViewById(R.id.me_center_tv_name)
	TextView mTvName;

	@ViewById(R.id.me_center_et_name)
	EditText mEtName;

	@ViewById(R.id.me_center_tv_tel)
	TextView mTvTel;

	@ViewById(R.id.me_center_tv_ordercount)
	TextView mTvOrderCount;

	@ViewById(R.id.me_center_tv_dingtaicount)
	TextView mTvDingtaiCount;

	@ViewById(R.id.me_center_tv_msgscount)
	TextView mTvMsgCount;

	@ViewById(R.id.me_center_tv_collectioncount)
	TextView mTvCollectionCount;

	@ViewById(R.id.me_center_iv_back)
	ImageView headbackImg;

	/**
	 * Extra key under which the picker returns the new avatar path.
	 */
	static final String Intent_Data_HeadImg = "HeadImg";
	/**
	 * Last avatar path shown; setHeadImg compares against it to skip reloading the same image.
	 */
	private String mUrlHead;
	/**
	 * The platform's RESULT_OK is -1, so only a result explicitly set to 1 counts as a pick.
	 */
	static final int ResultCode_HeadImg = 1;
	/**
	 * True while the name input is shown; nameFixClick uses it to choose between opening the
	 * editor and saving.
	 */
	private boolean isSettingNickName = false;

	private static final int RequestCode_HeadImg = 1;// 相册选择头像

	@AfterViews
	void initData() {
		loadDataAsync();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including a cancel, leaves the avatar unchanged.
		if (requestCode == RequestCode_HeadImg
				&& resultCode == ResultCode_HeadImg) {
			String headImg = data.getStringExtra(Intent_Data_HeadImg);
			setHeadImg(headImg);
		}
	}

	/**
	 * Reloads the counts and drops any unsaved name edit by going back to the label view.
	 */
	@Override
	public void onFragmentResume() {
		loadDataAsync();
		mTvName.setVisibility(View.VISIBLE);
		mEtName.setVisibility(View.GONE);
		mBtnFixName
				.setBackgroundResource(R.drawable.me_name_fix);
		isSettingNickName = false;
	}

	private Thread mTrdData = null;
	/**
	 * Applies the result posted by loadDataAsync's thread. A null result means GetUserInfo threw,
	 * a non-zero Code shows the server's message, and Code 0 with data fills every count, the
	 * phone, the avatar and the name. An empty name shows a placeholder.
	 */
	private Handler mHdrData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				showToast(mAppContext, "获取数据失败！");
			} else {
				APIResult<MemberModel> result = (APIResult<MemberModel>) msg.obj;
				if (result.Code != 0) {
					showToast(result.Msg);
				} else {
					MemberModel model = result.Data;
					if (model != null) {
						mTvOrderCount.setText(String.valueOf(model.OrderCount));
						mTvDingtaiCount
								.setText(String.valueOf(model.RoomCount));
						mTvMsgCount.setText(String.valueOf(model.MsgCount));
						mTvCollectionCount.setText(String.valueOf(model.CollectCount));
						mTvTel.setText(model.UPhone);
						setHeadImg(model.UHeadImg);
						if (StringUtil.isNullOrEmpty(model.UName)) {
							mTvName.setText("未设置");
						} else {
							mTvName.setText(model.UName);
						}
					}
				}

			}
		}
	};

	/**
	 * The result is wrapped in a Message, null when the request throws, so views are only touched
	 * in mHdrData. Any earlier load thread is interrupted and dropped, so the field tracks only
	 * the newest load.
	 */
	private void loadDataAsync() {
		try {
			if (mTrdData != null) {
				mTrdData.interrupt();
				mTrdData = null;
			}
			mTrdData = new Thread() {
				@Override
				public void run() {
					APIResult<MemberModel> result = null;
					try {
						result = MemberSvc.GetUserInfo(mAppContext);
					} catch (Exception e) {
						// 请求失败时 result 为 null，由 handler 提示失败
						result = null;
					}
					Message msg = Message.obtain();
					msg.obj = result;
					mHdrData.sendMessage(msg);
				}
			};
			mTrdData.start();
		} catch (Exception ex) {
			showToast(mAppContext, "获取数据失败！");
		}
	}

	/**
	 * Reloads when nothing has been shown yet, when the new path is empty, or when it differs from
	 * the last one. For example, a second call with the same non-empty path does nothing.
	 */
	private void setHeadImg(String headImgUrl) {
		if (mUrlHead == null || StringUtil.isNullOrEmpty(headImgUrl)
				|| !headImgUrl.equals(mUrlHead)) {
			mUrlHead = headImgUrl;
			// A non-empty path loads the avatar and a blurred, cropped copy for the header
			// background, both built on the image base URI. An empty path resets only the avatar
			// to the default drawable.
			if (!StringUtil.isNullOrEmpty(headImgUrl)) {
				ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + "/" + headImgUrl,
						headImg, R.drawable.me_img_default, 300);
				// 模糊背景
				ImgSize imgSize=new ImgSize(ImgSize.Position.UCenter);
				imgSize.ThumbMod="Crop";
				ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + imgSize.GetGaussianBlur(headImgUrl),
						headbackImg, R.drawable.ucenter_top_bg);
			} else {
				headImg.setImageResource(R.drawable.me_img_default);
			}
		}
	}

	@Click(R.id.me_center_iv_seting)
	void settingClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_setting");
		turnToActivity(ActySettings_.class, false);
	}

	@Click(R.id.me_center_inc_head_bg)
	void headClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_editphoto");
		startActivityForResult(new Intent(mActivity, ActyPicPick.class),
				RequestCode_HeadImg);
	}

	@Click(R.id.me_center_btn_name_fix)
	void nameFixClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_editid");
		// First tap: show the save icon, swap the label for the input prefilled with the current
		// name, put the cursor at its end and raise the keyboard.
		if (!isSettingNickName) {
			mBtnFixName
					.setBackgroundResource(R.drawable.me_name_fix_save);
			mTvName.setVisibility(View.INVISIBLE);
			mEtName.setVisibility(View.VISIBLE);
			mEtName.setText(mTvName.getText());
			mEtName.setSelection(mEtName.getText().length());
			InputMethodManager imm = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtName, 0);
			isSettingNickName = true;
		} else {
			fixName();
		}
	}

	/**
	 * An empty name after trimming keeps the editor open with a warning. Otherwise the request
	 * starts, and the progress dialog stays up until fixNameCallBack dismisses it.
	 */
	private void fixName() {

		String name = mEtName.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(name)) {
			showToast("姓名不能为空");
		} else {
			fixNameAsync(name);
			showProgreessDialog();
		}
	}

	@Background
	void fixNameAsync(String name) {
		APIResult<String> result = MemberSvc.ModifyName(mAppContext, name);
		fixNameCallBack(result, name);
	}

	/**
	 * The server message is shown either way. Only Code 0 leaves edit mode, shows the new name and
	 * stores it in the cached UserBean; on failure the input stays open for another try.
	 */
	@UiThread
	void fixNameCallBack(APIResult<String> result, String name) {
		dismissProgressDialog();
		showToast(result.Msg);
		if (result.Code == 0) {
			mTvName.setVisibility(View.VISIBLE);
			mEtName.setVisibility(View.INVISIBLE);
			mBtnFixName
					.setBackgroundResource(R.drawable.me_name_fix);
			mTvName.setText(name);
			mEtName.setText(name);
			UserBean userbean = ShareCookie.getUserBean();
			userbean.setUName(name);
			ShareCookie.setUserBean(userbean);
			isSettingNickName = false;
		}
	}

	@Click(R.id.me_center_tv_order)
	void orderClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_orders");
		turnToActivity(ActyOrder.class, false);
	}

	@Click(R.id.me_center_tv_dingtai)
	void dingTaiClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_tableorders");
		turnToActivity(ActyDingTai.class, false);
	}

	@Click(R.id.me_center_tv_msgs)
	void msgClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_mymessage");
		turnToActivity(ActyMsgs_.class, false);
	}

	@Click(R.id.me_center_tv_collection)
	void collectionClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_mycollect");
		turnToActivity(ActyCollections.class, false);
	}

	// 常用设置
	@Click(R.id.me_center_tv_common_setting)
	void commonClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_common");
		turnToActivity(ActyCommonSetting_.class, false);
	}

	// 浏览记录
	@Click(R.id.me_center_tv_history)
	void historyClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_viewhistory");
		turnToActivity(ActyBrowingHistory.class, false);
	}

	// 我的微店
	@Click(R.id.me_center_tv_myshop)
	void storeClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_myshop");
		turnToActivity(ActyMyStore.class, false);
	}

	// 地址管理
	@Click(R.id.me_center_tv_address_admin)
	void addressClick() {
		MobclickAgent.onEvent(mActivity, "click_ucenter_addressmana");
		turnToActivity(ActyAddressAdmin_.class, false);
	}
	
	// 常用地址管理
		@Click(R.id.me_center_tv_address)
		void myAddressClick() {
			MobclickAgent.onEvent(mActivity, "click_ucenter_myaddress");
			ActyJump.jumpAddAddressManager(getActivity());
		}


	/**
	 * The receiver is rebuilt on every resume. initBroadcastListener first unregisters the
	 * previous instance, so only one stays registered.
	 */
	@Override
	public void onResume() {
		initBroadcastListener();
		super.onResume();
		MobclickAgent.onPageStart("我的账户");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的账户");
	}

	@Override
	public void onFinish() {
		AppContext.unregisterLocalReceiver(broadCastReceiver);
		super.onFinish();
	}

	private BroadcastReceiver broadCastReceiver = null;
	/**
	 * Registers with LocalBroadcastManager for the collect action, and each receipt reloads the
	 * profile. Any failure is shown as a toast with the exception text.
	 */
	private void initBroadcastListener() {
		try {
			LocalBroadcastManager mBroadcastManager = LocalBroadcastManager
					.getInstance(mAppContext);
			mBroadcastManager.unregisterReceiver(broadCastReceiver);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(AppConfig.CollectBoradAction);
			broadCastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(AppConfig.CollectBoradAction)) {
						loadDataAsync();
					}
				}
			};
			mBroadcastManager.registerReceiver(broadCastReceiver, intentFilter);
		} catch (Exception ex) {
			showToast(ex.toString());
		}
	}
}
