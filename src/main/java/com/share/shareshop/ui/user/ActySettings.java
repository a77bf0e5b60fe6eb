/*
 * Settings screen built with AndroidAnnotations. The layout and the @ViewById fields are injected
 * first, and then initView loads the push switch state and push time from ShareCookie. Toggling
 * the switch, or picking one of four fixed time ranges, writes straight back to ShareCookie. The
 * other rows open the help, feedback, password, about and service screens or start an update
 * check, and logout runs a fixed teardown after confirmation.
 */
package com.share.shareshop.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.AppConfig;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.update.DownloadManager;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.view.CustomDialog;
import com.share.shareshop.view.MenuDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acty_setting)
public class ActySettings extends ADHBaseActivity {
	@ViewById(R.id.setting_push_button)
	CheckBox mcbxPush;
	@ViewById(R.id.setting_tv_push_time)
	TextView mTvTime;//推送时间段
	private MenuDialog menuDialog;
	private ListView mListView;
	private ArrayList<String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs after view injection, so mcbxPush and mTvTime are non-null here.
	 */
	@AfterViews
	void initView(){
		mcbxPush.setChecked(ShareCookie.isCanPush());
		mTvTime.setText(ShareCookie.getPushTime());
		mNavBar.mTvTitle.setText("设置");
	}
	
	@CheckedChange(R.id.setting_push_button)
	void mcbxPushClick(CompoundButton buttonView, boolean isChecked){
		ShareCookie.setCanPush(isChecked);//设置推送
	}
	
	@Click(R.id.setting_setting_rl_push_time)
	void pushTimeClick(){
		showTimeDialog();
	}
	
	private void showTimeDialog(){
		// The dialog is created once and reused, but the adapter and the item listener are set
		// again each time it is shown.
		if(menuDialog==null){
			menuDialog=new MenuDialog(this,"请选择时间");
		}
		menuDialog.show();
		mListView = menuDialog.getmListView();
		mListView.setAdapter(new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,getData()));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,	long arg3) {
				// getData has already filled data during setAdapter above, so it is non-null when
				// an item is tapped. For example, tapping position 2 stores and shows
				// "8:00-18:00".
				ShareCookie.setPushTime(data.get(position));//保存设置推送时间段
				mTvTime.setText(data.get(position));
				menuDialog.dismiss();
			}
		});		
	}
	
	private List<String> getData() {
		// The four ranges are built once and cached, so every call returns the same list that the
		// click handler indexes into.
		if(data==null){
			data=new ArrayList<String>();
			data.add("00:00-23:59");
			data.add("00:00-8:00");
			data.add("8:00-18:00");
			data.add("18:00-23:59");
		}
		return data;
	}
	
	@Click(R.id.setting_rl_view_help)
	void helpClick(){
		startActivity(new Intent(this, ActyHelp_.class));
	}
	
	@Click(R.id.setting_rl_feedback)
	void feedbackClick(){
		startActivity(new Intent(this, ActyFeedback_.class));
	}
	
	@Click(R.id.setting_rl_version_update)
	void versionUpdateClick(){
		DownloadManager downManger = new DownloadManager(
				mAppContext, this, true);
		downManger.checkDownloadAsync();
	}
	
	@Click(R.id.setting_rl_aboutus)
	void aboutUsClick(){
		Intent mIntent=new Intent(this, ActyAboutUs.class);
		Bundle bundle=new Bundle();
		// About-us and service open the same ActyAboutUs screen and differ only in the "type"
		// extra: 0 here and 1 in serviceClick.
		bundle.putInt("type", 0);
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}
	
	@Click(R.id.setting_rl_service)
	void serviceClick(){
		Intent mIntent=new Intent(this, ActyAboutUs.class);
		Bundle bundle=new Bundle();
		bundle.putInt("type", 1);
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}
	
	@Click(R.id.setting_rl_chang_password)
	void pwdfixClick(){
		MobclickAgent.onEvent(mActivity, "click_ucenter_setting_changepwd");
		startActivity(new Intent(this, ActyPwdFix_.class));
	}
	
	@Click(R.id.setting_log_out)
	void logOutClick(){
		final CustomDialog dailog = new CustomDialog(this);
		dailog.setMessage("您确定要注销吗?");
		dailog.setPositiveButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In order, this clears the login flag, logs out the app context, refreshes the
				// main screen's cart count, and runs ShareCookie.Clear. It then sends a local
				// "logout" broadcast on the login action and jumps to index tab 0 before the
				// dialog closes.
				ShareCookie.setLoginAuth(false);
				mAppContext.logOut();
				ActyMain.getInstance().showCartNumberAsync();
				ShareCookie.Clear();
				Intent intent = new Intent(AppConfig.LoginBoradAction);
				intent.putExtra("type","logout");
				LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

				ActyJump.logoutIndexTabActivity(mActivity,0);
				dailog.dismiss();
				showProgreessDialog();
			}
		});
		dailog.setNegativeButton("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dailog.dismiss();
			}
		});
		dailog.setCancelable(true);
		dailog.setCanceledOnTouchOutside(true);
		dailog.show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page start/end and resume/pause calls are paired across onResume and onPause under
		// the same page name.
		MobclickAgent.onPageStart("设置");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置");
		MobclickAgent.onPause(this);
	}

}
