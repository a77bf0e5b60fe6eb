package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.aiorder.ActyAiOrderGoodList_;
import com.share.shareshop.ui.aiorder.ActyAiOrderShopList_;
import com.share.shareshop.ui.aiorder.ActyAiOrder_;
import com.share.shareshop.ui.browsinghistory.ActyBrowingHistory;
import com.share.shareshop.ui.collection.ActyCollections;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.ui.shop.ActyCompanyIntro_;
import com.share.shareshop.ui.shop.ActyShopDetail_;
import com.share.shareshop.ui.shop.ActyShopIntro_;
import com.share.shareshop.ui.user.ActyAddressSearch_;
import com.share.shareshop.ui.user.ActyLogin;
import com.share.shareshop.ui.user.ActyMyStore;
import com.share.shareshop.ui.user.ActyMyStoreAdd;
import com.share.shareshop.ui.user.ActyShopAddressManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubbackend.BackendServer;

/** Issue 17: collections, browsing history, AI order, my store and correcting a shop's info. */
public class CollectionsHistoryAiStoreJobTest extends AppTestBase {

	@Test
	public void collectionsListTheShopAndGoodsCollectedAndDropARemovedShop() throws Exception {
		final ActyMain main = loggedIn();
		main.findViewById(R.id.rb_home).performClick();
		go();
		main.findViewById(R.id.home_rtl_focus).performClick();
		final Activity shop = go(ActyShopDetail_.class);
		shop.findViewById(R.id.storedetail_ll_collect).performClick();
		waitFor(() -> "已收藏".equals(((TextView) shop.findViewById(R.id.storedetail_txt_collect)).getText().toString()));
		shop.onBackPressed();
		go(ActyMain.class);
		// goods moved from the cart into the collection
		assertEquals(0, ShopCartSvc.AddToCart((AppContext) RuntimeEnvironment.getApplication(), "101", "1002", "", 1, "").Code);
		main.findViewById(R.id.rb_cart).performClick();
		waitFor(() -> main.getShopCartFrag().getView() != null && cartTexts(main).contains("海南香蕉"));
		main.getShopCartFrag().getView().findViewById(R.id.navigation_ibtn_right).performClick();
		main.getShopCartFrag().getView().findViewById(R.id.shoppingcart_rl_collect).performClick();
		waitFor(() -> !cartTexts(main).contains("海南香蕉"));

		main.findViewById(R.id.rb_me_center).performClick();
		go();
		main.findViewById(R.id.me_center_tv_collection).performClick();
		final Activity collections = go(ActyCollections.class);
		waitFor(() -> texts(collections).contains("海南香蕉") && find(collections, "绿城超市(民族店)") != null);
		clickRow(byText(collections, "绿城超市(民族店)"));
		final Activity collected = go(ActyShopDetail_.class);
		waitFor(() -> "已收藏".equals(((TextView) collected.findViewById(R.id.storedetail_txt_collect)).getText().toString()));
		collected.findViewById(R.id.storedetail_ll_collect).performClick();
		waitFor(() -> "收藏".equals(((TextView) collected.findViewById(R.id.storedetail_txt_collect)).getText().toString()));
		collected.onBackPressed();
		assertSame(collections, go(ActyCollections.class));
		waitFor(() -> !texts(collections).contains("绿城超市(民族店)"));
		assertTrue(texts(collections).contains("海南香蕉"));
	}

	@Test
	public void historyListsTheGoodsShopsAndCompaniesViewed() throws Exception {
		ActyMain main = loggedIn();
		main.findViewById(R.id.rb_home).performClick();
		go();
		ViewGroup liked = (ViewGroup) main.findViewById(R.id.frg_home_clv_like);
		assertNotNull(find(liked.getChildAt(0), "鸳鸯锅底"));
		liked.getChildAt(0).performClick();
		go(ActyProductDetail.class).onBackPressed();
		go(ActyMain.class);
		main.findViewById(R.id.home_rtl_focus).performClick();
		go(ActyShopDetail_.class).findViewById(R.id.storedetail_ll_intro).performClick();
		final Activity intro = go(ActyShopIntro_.class);
		waitFor(() -> find(intro, "绿城连锁") != null);
		clickRow(byText(intro, "绿城连锁"));
		go(ActyCompanyIntro_.class).onBackPressed();
		go(ActyShopIntro_.class).onBackPressed();
		go(ActyShopDetail_.class).onBackPressed();
		go(ActyMain.class);

		main.findViewById(R.id.rb_me_center).performClick();
		go();
		main.findViewById(R.id.me_center_tv_history).performClick();
		final Activity history = go(ActyBrowingHistory.class);
		waitFor(() -> texts(history).contains("鸳鸯锅底") && texts(history).contains("绿城超市(民族店)")
				&& texts(history).contains("绿城连锁"));
		history.findViewById(R.id.rbtn1).performClick();
		clickRow(byText(history, "绿城超市(民族店)"));
		go(ActyShopDetail_.class);
	}

	@Test
	public void aiOrderFindsShopsNearASearchedAddressAndFillsTheMainCart() throws Exception {
		final ActyMain main = loggedIn();
		main.findViewById(R.id.rb_home).performClick();
		go();
		assertEquals(View.VISIBLE, main.findViewById(R.id.frag_home_llt_imgBtns).getVisibility());
		main.findViewById(R.id.frag_home_iv_adc).performClick();
		final Activity shops = go(ActyAiOrderShopList_.class);
		shops.findViewById(R.id.aiorder_shoplist_address_tv).performClick();
		final Activity search = go(ActyAddressSearch_.class);
		((EditText) search.findViewById(R.id.address_search_historysearch_et)).setText("Riverside");
		waitFor(() -> find(search, "Riverside Market") != null);
		clickRow(byText(search, "Riverside Market"));
		assertSame(shops, go(ActyAiOrderShopList_.class));
		assertEquals("Riverside Market", ((TextView) shops.findViewById(R.id.aiorder_shoplist_address_tv)).getText().toString());
		waitFor(() -> "22.8155".equals(String.valueOf(BackendServer.lastParams("/api/AiOrder/GetListShop").get("lat"))));
		assertEquals("108.3275", BackendServer.lastParams("/api/AiOrder/GetListShop").get("lng"));

		waitFor(() -> find(shops, "老友火锅") != null);
		clickRow(byText(shops, "老友火锅"));
		final Activity goods = go(ActyAiOrderGoodList_.class);
		waitFor(() -> find(goods, "鸳鸯锅底") != null);
		View row = byText(goods, "鸳鸯锅底");
		while (row.findViewById(R.id.aiorder_goodlist_addnum_iv) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.aiorder_goodlist_addnum_iv).performClick();
		waitFor(() -> find(goods, "微辣") != null);
		byText(goods, "微辣").performClick();
		goods.findViewById(R.id.shoppingcart_tv_submit).performClick();
		waitFor(() -> "1".equals(((TextView) goods.findViewById(R.id.aiorder_goodlist_cartnumber_iv)).getText().toString()));
		goods.findViewById(R.id.aiorder_goodlist_cartTotal_bottom_ll).performClick();
		assertSame(main, go(ActyMain.class));
		waitFor(() -> texts(main).contains("辣度:微辣"));

		main.findViewById(R.id.rb_home).performClick();
		go();
		main.findViewById(R.id.frag_home_iv_bmfw).performClick();
		Activity web = go(ActyAiOrder_.class);
		assertEquals("http://m.shop.example/PeopleService/Index?cityId=261",
				shadowOf((WebView) web.findViewById(R.id.webviewaiorder)).getLastLoadedUrl());
	}

	@Test
	public void myStoreRequestsAndAShopCorrectionReachTheOlderHandlers() throws Exception {
		ActyMain main = loggedIn();
		main.findViewById(R.id.me_center_tv_myshop).performClick();
		final Activity store = go(ActyMyStore.class);
		waitFor(() -> find(store, "逛逛") != null && find(store, "请求上线") != null);
		store.findViewById(R.id.mystore_rbtn_otherstore).performClick();
		byText(store, "请求上线").performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> BackendServer.lastParams("RequestOnLineHandler.ashx") != null);
		assertEquals("103", BackendServer.lastParams("RequestOnLineHandler.ashx").get("ID"));

		byText(store, "添加其他店铺").performClick();
		final Activity add = go(ActyMyStoreAdd.class);
		((EditText) add.findViewById(R.id.addmystore_edt_searchkey)).setText("朝阳");
		add.findViewById(R.id.addmystore_btn_search).performClick();
		waitFor(() -> find(add, "绿城超市(朝阳店)") != null);
		clickRow(byText(add, "绿城超市(朝阳店)"));
		add.findViewById(R.id.addmystore_btn_add).performClick();
		assertSame(store, go(ActyMyStore.class));
		waitFor(() -> find(store, "绿城超市(朝阳店)") != null && find(store, "请求上商品") != null);
		store.onBackPressed();
		go(ActyMain.class);

		// 纠错 from the shop: the shop's place stays filled in and is sent with the correction
		main.findViewById(R.id.rb_home).performClick();
		go();
		main.findViewById(R.id.home_rtl_focus).performClick();
		Activity shop = go(ActyShopDetail_.class);
		shop.findViewById(R.id.storedetail_ll_correct).performClick();
		Activity correct = go(ActyShopAddressManager.class);
		assertEquals("南宁市青秀区民族大道88号", ((TextView) correct.findViewById(R.id.edit_shop_address)).getText().toString());
		((EditText) correct.findViewById(R.id.edit_shop_phone)).setText("0771-5550199");
		correct.findViewById(R.id.asam_btn_submit).performClick();
		waitFor(() -> BackendServer.lastParams("CompanyInfoModfyHandler.ashx") != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.CustomDlgButtonOK) != null);
		Map<String, String> sent = BackendServer.lastParams("CompanyInfoModfyHandler.ashx");
		assertEquals("0771-5550199", sent.get("Phone"));
		assertEquals(22.817, Double.parseDouble(sent.get("CompLat")), 1e-9);
		assertEquals(108.3665, Double.parseDouble(sent.get("ComPLon")), 1e-9);
		ShadowDialog.getLatestDialog().findViewById(R.id.CustomDlgButtonOK).performClick();
		assertSame(shop, go(ActyShopDetail_.class));
	}

	/** Starts the app and logs the seed member in from the Me tab; returns ActyMain on that tab. */
	private static ActyMain loggedIn() throws Exception {
		ActyMain main = AppStart.launch();
		main.findViewById(R.id.rb_me_center).performClick();
		Activity login = go(ActyLogin.class);
		((EditText) login.findViewById(R.id.et_tel)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertSame(main, go(ActyMain.class));
		return main;
	}

	private static String cartTexts(ActyMain main) {
		return AppStart.texts(main.getShopCartFrag().getView(), new StringBuilder());
	}

	/** The shown text view reading text, under the activity's window. */
	private static View byText(Activity activity, String text) {
		View found = find(activity, text);
		assertNotNull(text, found);
		return found;
	}

	private static View find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
				View found = find(((ViewGroup) view).getChildAt(n), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the list row, or else the clickable row, holding the view. */
	private static void clickRow(View view) {
		View row = view;
		while (!(row.getParent() instanceof AdapterView) && !row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else {
			row.performClick();
		}
	}

	/** Request codes of the screens opened for a result. */
	private static final Map<Activity, Integer> requestCodes = new HashMap<>();

	/**
	 * AppStart.settle, and as Android does: a finished screen's result goes to the one that asked
	 * for it, and a singleTask screen already open comes back to the top with the new intent.
	 */
	private static Activity go() throws Exception {
		int quiet = 0;
		while (quiet < 20) {
			AppStart.run(100);
			Activity top = AppStart.screens.peekLast().get();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null) {
				int requestCode = -1;
				for (ShadowActivity.IntentForResult r; (r = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
					if (r.intent.filterEquals(next)) {
						requestCode = r.requestCode;
					}
				}
				ActivityController<? extends Activity> open = singleTaskInstance(next);
				if (open != null) {
					while (AppStart.screens.peekLast() != open) {
						ActivityController<? extends Activity> above = AppStart.screens.pollLast();
						(above.get() == top ? above.pause().stop() : above).destroy();
					}
					open.restart().start().newIntent(next).resume();
				} else {
					boolean finishing = top.isFinishing();
					requestCodes.put(AppStart.open(next), requestCode);
					if (finishing) {
						ActivityController<? extends Activity> opened = AppStart.screens.pollLast();
						AppStart.screens.pollLast().destroy();
						AppStart.screens.addLast(opened);
					}
				}
				quiet = 0;
			} else if (top.isFinishing()) {
				AppStart.screens.pollLast().pause().stop().destroy();
				Integer requestCode = requestCodes.remove(top);
				if (requestCode != null && requestCode >= 0) {
					shadowOf(AppStart.screens.peekLast().get()).callOnActivityResult(requestCode,
							shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				}
				AppStart.screens.peekLast().restart().start().resume();
				quiet = 0;
			} else {
				quiet++;
			}
		}
		return AppStart.screens.peekLast().get();
	}

	/** go() until the screen on top is a cls (10 s at most, for screens opened after a reply). */
	private static <T extends Activity> T go(Class<T> cls) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		Activity top;
		while (!cls.isInstance(top = go())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("expected " + cls.getName() + " on top, found " + top.getClass().getName());
			}
		}
		return cls.cast(top);
	}

	private static ActivityController<? extends Activity> singleTaskInstance(Intent intent) throws Exception {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			for (ActivityController<? extends Activity> screen : AppStart.screens) {
				if (screen.get().getClass().getName().equals(intent.getComponent().getClassName())) {
					return screen;
				}
			}
		}
		return null;
	}
}
