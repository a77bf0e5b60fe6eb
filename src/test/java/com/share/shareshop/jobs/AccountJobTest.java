package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.push.ActMsgDetail;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.user.ActyLogin;
import com.share.shareshop.ui.user.ActyPicPick;
import com.velrotor.tools.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import stubbackend.BackendServer;

/** Account, profile, settings, messages and push, app update, driven from ActyMain. */
public class AccountJobTest extends AppTestBase {

	/** The seed's member (UserId 1001). */
	private static final String MEMBER = "13800000000";

	@Test
	public void registerLogOutFindPasswordAndLogInAgain() throws Exception {
		String phone = "13900000001";
		ActyMain main = AppStart.launch();
		Activity login = openLogin(main);
		login.findViewById(R.id.title_right_img).performClick();
		AppStart.run(200);
		type(login, R.id.reg_et_tel, phone);
		login.findViewById(R.id.reg_bt_code).performClick();
		waitFor(() -> BackendServer.lastPhoneCode(phone) != null);
		type(login, R.id.reg_et_code, BackendServer.lastPhoneCode(phone));
		type(login, R.id.reg_et_pwd, "654321");
		login.findViewById(R.id.reg_bt_submit).performClick();
		settleTo(ActyMain.class);
		assertTrue(ShareCookie.isLoginAuth());
		waitFor(() -> phone.equals(text(main, R.id.me_center_tv_tel)));

		main.findViewById(R.id.me_center_iv_seting).performClick();
		Activity settings = settle();
		settings.findViewById(R.id.setting_log_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.CustomDlgButtonOK).performClick();
		settleTo(ActyMain.class);
		assertFalse(ShareCookie.isLoginAuth());

		// The me tab asks to log in again; the password is the one the find-password screen texts.
		Activity login2 = openLogin(main);
		login2.findViewById(R.id.tv_pwd_forget).performClick();
		AppStart.run(200);
		type(login2, R.id.user_pwd_find_et_tel, phone);
		login2.findViewById(R.id.user_pwd_find_bt).performClick();
		waitFor(() -> BackendServer.lastParams("findpassword") != null);
		login2.onBackPressed();
		submitLogin(login2, phone, BackendServer.lastPhoneCode(phone));
		assertTrue(ShareCookie.isLoginAuth());
		waitFor(() -> phone.equals(text(main, R.id.me_center_tv_tel)));
	}

	@Test
	public void backFromTheRegisterScreenLeavesAWorkingLoginScreen() throws Exception {
		ActyMain main = AppStart.launch();
		Activity login = openLogin(main);
		login.findViewById(R.id.title_right_img).performClick();
		AppStart.run(200);
		login.onBackPressed();
		// The next layout passes run the register screen's layout listener after its views are gone.
		submitLogin(login, MEMBER, "123456");
		assertTrue(ShareCookie.isLoginAuth());
	}

	@Test
	public void profileShowsTheMemberAndANewNameAndAvatarStick() throws Exception {
		ActyMain main = logIn();
		waitFor(() -> "测试会员".equals(text(main, R.id.me_center_tv_name)));
		// The seed: 2 orders, 1 booking, 2 unread messages, no collections.
		assertEquals("2", text(main, R.id.me_center_tv_ordercount));
		assertEquals("1", text(main, R.id.me_center_tv_dingtaicount));
		assertEquals("2", text(main, R.id.me_center_tv_msgscount));
		assertEquals("0", text(main, R.id.me_center_tv_collectioncount));

		main.findViewById(R.id.me_center_btn_name_fix).performClick();
		type(main, R.id.me_center_et_name, "新名字");
		main.findViewById(R.id.me_center_btn_name_fix).performClick();
		waitFor(() -> BackendServer.lastParams("modifyinfo") != null);
		waitFor(() -> "新名字".equals(ShareCookie.getUserBean().getUName()));

		// A new avatar from the gallery, cropped: the me tab shows the image uploaded, from the image host.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 2048, 2048);
		main.findViewById(R.id.me_center_inc_head_bg).performClick();
		Activity pick = settleTo(ActyPicPick.class);
		pick.findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = startedOutside(pick);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = startedOutside(pick);
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
		shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, new Intent());
		settleTo(ActyMain.class);
		byte[] uploaded = Files.readAllBytes(cropped.toPath());
		waitFor(() -> {
			File shown = ImageLoader.getInstance().getDiscCache().get(UrlConstant.getImgBaseUri() + "/" + ShareCookie.getUserBean().getUHeadImg());
			return shown.isFile() && Arrays.equals(uploaded, Files.readAllBytes(shown.toPath()));
		});
		// Started again, the app loads the member from the stand-in.
		ActyMain again = AppStart.launch();
		again.findViewById(R.id.rb_me_center).performClick();
		settle();
		waitFor(() -> "新名字".equals(text(again, R.id.me_center_tv_name)));
	}

	@Test
	public void feedbackReachesTheStandInAndClearCacheEmptiesTheCache() throws Exception {
		ActyMain main = logIn();
		main.findViewById(R.id.me_center_iv_seting).performClick();
		Activity settings = settle();
		// checking for updates with no network ends the progress dialog and says so
		ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		settings.findViewById(R.id.setting_rl_version_update).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AppStart.texts(ShadowToast.getLatestToast().getView(), new StringBuilder()).contains("网络连接不正常。"));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		settings.findViewById(R.id.setting_rl_feedback).performClick();
		Activity feedback = settle();
		type(feedback, R.id.feedback_et, "希望增加夜间配送");
		feedback.findViewById(R.id.feedback_btn).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("希望增加夜间配送", BackendServer.lastParams("feedback").get("BackInfo"));
		assertEquals(MEMBER, BackendServer.lastParams("feedback").get("PhoneNum"));
		settings.findViewById(R.id.setting_rl_aboutus).performClick();
		Activity about = settle();
		assertTrue(texts(about).contains("关于我们"));
		String page = page((WebView) about.findViewById(R.id.webview));
		assertTrue(page, page.contains("<title>关于我们</title>"));
		settings.onBackPressed();
		settle();

		// The pictures the screens showed are in the image loader's disc cache.
		File cacheDir = ImageLoader.getInstance().getDiscCache().get("any").getParentFile();
		waitFor(() -> files(cacheDir) > 0);
		main.findViewById(R.id.me_center_tv_common_setting).performClick();
		Activity common = settle();
		common.findViewById(R.id.btnClearCache).performClick();
		waitFor(() -> files(cacheDir) == 0);
	}

	@Test
	public void messagesPageAReadMarkLowersTheUnreadCountAndTheServiceNotifies() throws Exception {
		for (int n = 1; n <= 10; n++) {
			BackendServer.addPush("1001", "新消息" + n, 1, "");
		}
		// 13 messages on two pages, 12 unread.
		ActyMain main = logIn();
		main.findViewById(R.id.rb_home).performClick();
		waitFor(() -> "12".equals(text(main, R.id.frag_home_title_msg_count)));
		main.findViewById(R.id.frag_home_title_rlt_msg).performClick();
		Activity msgs = settle();
		PullToRefreshListView pull = (PullToRefreshListView) msgs.findViewById(R.id.user_msgs_listview);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 1 + 10);
		// Scrolled to the end, the list asks for the second page.
		list.setSelection(list.getCount() - 1);
		AppStart.run(100);
		pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 1 + 13);

		shadowOf(list).performItemClick(1);
		Activity detail = settle();
		assertTrue(detail instanceof ActMsgDetail);
		waitFor(() -> "11".equals(text(main, R.id.frag_home_title_msg_count)));

		// The push service ActyMain started posts the messages not yet delivered, oldest first (the
		// seed's two, then the added ones); a message's notification opens that message, not a later one.
		waitForPush("新消息");
		waitForPush("欢迎使用本应用").contentIntent.send();
		Activity pushed = settleTo(ActMsgDetail.class);
		assertNotSame(detail, pushed);
		assertTrue(shadowOf((WebView) pushed.findViewById(R.id.webview)).getLastLoadedUrl().contains("&id=1&"));
	}

	@Test
	public void anUpdateCheckAgainstANewerVersionDownloadsAndInstalls() throws Exception {
		BackendServer.setLatestVersion(2, "2.0");
		ActyMain main = AppStart.launch();
		// ActyMain checks once a day; the first start checks.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("版本号：2.0"));
		assertEquals("下载", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// 下载: the progress dialog, then the package saved and the install view opened on it; the stored version follows.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(Environment.getExternalStorageDirectory(), apk.getParentFile());
		new ZipFile(apk).close(); // a package, not a web page
		SharedPreferences update = main.getSharedPreferences("cbt_upgrade_setting", Context.MODE_PRIVATE);
		assertEquals(2, update.getLong("apkvercode", 0));
		assertEquals("2.0", update.getString("apkversion", ""));
	}

	/** Taps the me tab while logged out: ActyMain opens the login screen. */
	private static Activity openLogin(ActyMain main) throws Exception {
		main.findViewById(R.id.rb_me_center).performClick();
		return settleTo(ActyLogin.class);
	}

	/** Logs in on the login screen; ActyMain gets its result and shows the me tab. */
	private static void submitLogin(Activity login, String phone, String pwd) throws Exception {
		type(login, R.id.et_tel, phone);
		type(login, R.id.et_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
		settleTo(ActyMain.class);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int files(File dir) {
		File[] files = dir.listFiles();
		return files == null ? 0 : files.length;
	}

	/** The outside activity (gallery, crop) the screen started for a result, taken off the started list as Android would hand it over. */
	private static Intent startedOutside(Activity activity) {
		shadowOf(activity).getNextStartedActivityForResult();
		return shadowOf(activity).getNextStartedActivity();
	}
}
