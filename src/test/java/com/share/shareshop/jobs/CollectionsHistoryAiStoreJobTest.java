/*
 * Drives the logged-in app through four journeys (collections, browsing history, AI ordering and
 * my store with a shop correction) and checks what each screen shows and what the app sends to
 * BackendServer. Each test starts from logIn and moves between activities by clicking views, then
 * settling on the next screen, so every step depends on the one before it having settled. The
 * private helpers at the end find views by the text they show. shows only answers yes or no,
 * byText asserts a hit, and listShowing climbs from that hit to the enclosing ListView so that
 * clickRow can tap the row. Requests are read back afterwards with BackendServer.lastParams, keyed
 * by path.
 */
package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.share.shareshop.ui.user.ActyMyStore;
import com.share.shareshop.ui.user.ActyMyStoreAdd;
import com.share.shareshop.ui.user.ActyShopAddressManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubbackend.BackendServer;

/** Collections, browsing history, AI order, my store and correcting a shop's info. */
public class CollectionsHistoryAiStoreJobTest extends AppTestBase {

	@Test
	public void collectionsListTheShopAndGoodsCollectedAndDropARemovedShop() throws Exception {
		// The same main activity is handed to collectFocusShop and collectFromCart, and both
		// return to it after each step.
		final ActyMain main = logIn();
		// Collecting the shop here is what puts it in the shops tab checked below, and is also why
		// its detail later reads 已收藏.
		collectFocusShop(main);
		// goods moved from the cart into the collection
		collectFromCart(main, "1002", "海南香蕉");

		// The collections entry sits on the me-center tab, so that tab is selected and settled
		// before its entry is clicked.
		main.findViewById(R.id.rb_me_center).performClick();
		settle();
		main.findViewById(R.id.me_center_tv_collection).performClick();
		final Activity collections = settleTo(ActyCollections.class);
		// rbtn1 is the goods tab and rbtn0 the shops tab, going by the name each wait looks for.
		collections.findViewById(R.id.rbtn1).performClick();
		waitFor(() -> texts(collections).contains("海南香蕉"));
		collections.findViewById(R.id.rbtn0).performClick();
		waitFor(() -> shows(collections, "绿城超市(民族店)"));
		// Tapping the collected shop's row opens its detail page.
		clickRow(listShowing(collections, "绿城超市(民族店)"), "绿城超市(民族店)");
		final Activity collected = settleTo(ActyShopDetail_.class);
		// The label must read 已收藏 because the shop was collected earlier. Clicking the same
		// control again removes it, and the label turning back to 收藏 confirms this.
		waitFor(() -> "已收藏".equals(((TextView) collected.findViewById(R.id.storedetail_txt_collect)).getText().toString()));
		collected.findViewById(R.id.storedetail_ll_collect).performClick();
		waitFor(() -> "收藏".equals(((TextView) collected.findViewById(R.id.storedetail_txt_collect)).getText().toString()));
		collected.onBackPressed();
		// assertSame proves that back returns to the existing collections activity, so the shop's
		// disappearance checked next must come from that same list updating.
		assertSame(collections, settleTo(ActyCollections.class));
		waitFor(() -> !texts(collections).contains("绿城超市(民族店)"));
		// Removing the shop leaves the goods collection untouched, so 海南香蕉 must still be listed.
		collections.findViewById(R.id.rbtn1).performClick();
		waitFor(() -> texts(collections).contains("海南香蕉"));

		// with the collections closed, a shop and goods collected again reach no list of theirs
		collections.onBackPressed();
		settleTo(ActyMain.class);
		// Nothing reads a list after these two calls, so this part passes once both collect flows
		// finish without a collections screen open.
		collectFocusShop(main);
		collectFromCart(main, "1003", "原味薯片");
	}

	/** Collects the shop the home page shows under home_rtl_focus, from its page, and goes back to the main screen. */
	private static void collectFocusShop(ActyMain main) throws Exception {
		// The home tab is selected first so that home_rtl_focus is on screen for the click.
		main.findViewById(R.id.rb_home).performClick();
		settle();
		main.findViewById(R.id.home_rtl_focus).performClick();
		final Activity shop = settleTo(ActyShopDetail_.class);
		shop.findViewById(R.id.storedetail_ll_collect).performClick();
		// Waiting for the label to change shows the collect went through before the page is left.
		waitFor(() -> "已收藏".equals(((TextView) shop.findViewById(R.id.storedetail_txt_collect)).getText().toString()));
		shop.onBackPressed();
		settleTo(ActyMain.class);
	}

	/** Adds the goods to the cart and moves it from the cart tab into the collection. */
	private static void collectFromCart(ActyMain main, String goodsId, String name) throws Exception {
		// Puts one unit in the cart through ShopCartSvc instead of the goods pages, and requires
		// result Code 0 before going on.
		assertEquals(0, ShopCartSvc.AddToCart((AppContext) RuntimeEnvironment.getApplication(), "101", goodsId, "", 1, "").Code);
		main.getShopCartFrag().refreshView(); // as the app's own add-to-cart paths do
		main.findViewById(R.id.rb_cart).performClick();
		// The fragment's view can be null until the cart tab has been shown, so it is checked
		// before its texts are read.
		waitFor(() -> main.getShopCartFrag().getView() != null && cartTexts(main).contains(name));
		// The right navigation button is clicked before the collect control. The name then leaving
		// the cart's texts confirms that the goods moved.
		main.getShopCartFrag().getView().findViewById(R.id.navigation_ibtn_right).performClick();
		main.getShopCartFrag().getView().findViewById(R.id.shoppingcart_rl_collect).performClick();
		waitFor(() -> !cartTexts(main).contains(name));
	}

	@Test
	public void historyListsTheGoodsShopsAndCompaniesViewed() throws Exception {
		ActyMain main = logIn();
		main.findViewById(R.id.rb_home).performClick();
		settle();
		ViewGroup liked = (ViewGroup) main.findViewById(R.id.frg_home_clv_like);
		assertNotNull(find(liked.getChildAt(0), "鸳鸯锅底"));
		liked.getChildAt(0).performClick();
		settleTo(ActyProductDetail.class).onBackPressed();
		settleTo(ActyMain.class);
		main.findViewById(R.id.home_rtl_focus).performClick();
		settleTo(ActyShopDetail_.class).findViewById(R.id.storedetail_ll_intro).performClick();
		final Activity intro = settleTo(ActyShopIntro_.class);
		waitFor(() -> shows(intro, "绿城连锁"));
		clickText(intro, "绿城连锁");
		settleTo(ActyCompanyIntro_.class).onBackPressed();
		settleTo(ActyShopIntro_.class).onBackPressed();
		settleTo(ActyShopDetail_.class).onBackPressed();
		settleTo(ActyMain.class);
		// 老友火锅, 2.53 km from the located place, through its middle advert
		main.findViewById(R.id.frag_home_iv_middle_adv_1).performClick();
		settleTo(ActyShopDetail_.class).onBackPressed();
		settleTo(ActyMain.class);

		main.findViewById(R.id.rb_me_center).performClick();
		settle();
		main.findViewById(R.id.me_center_tv_history).performClick();
		final Activity history = settleTo(ActyBrowingHistory.class);
		// All three viewed items (goods, shop and company) must show together in the first history
		// tab before switching tabs.
		waitFor(() -> texts(history).contains("鸳鸯锅底") && texts(history).contains("绿城超市(民族店)")
				&& texts(history).contains("绿城连锁"));
		// In the rbtn1 tab, 2.53km is the distance of the shop opened through the middle advert,
		// and the shop seen earlier must be listed there too.
		history.findViewById(R.id.rbtn1).performClick();
		waitFor(() -> shows(history, "2.53km"));
		// Tapping the history row reopens that shop's detail.
		clickRow(listShowing(history, "绿城超市(民族店)"), "绿城超市(民族店)");
		settleTo(ActyShopDetail_.class);
	}

	@Test
	public void aiOrderFindsShopsNearASearchedAddressAndFillsTheMainCart() throws Exception {
		final ActyMain main = logIn();
		main.findViewById(R.id.rb_home).performClick();
		settle();
		// The image-button area must be visible on the home tab before frag_home_iv_adc is
		// clicked.
		assertEquals(View.VISIBLE, main.findViewById(R.id.frag_home_llt_imgBtns).getVisibility());
		main.findViewById(R.id.frag_home_iv_adc).performClick();
		final Activity shops = settleTo(ActyAiOrderShopList_.class);
		// The address line opens the address search screen.
		shops.findViewById(R.id.aiorder_shoplist_address_tv).performClick();
		final Activity search = settleTo(ActyAddressSearch_.class);
		((EditText) search.findViewById(R.id.address_search_historysearch_et)).setText("江畔");
		// Typing 江畔 starts the search. The wait covers the result row arriving before it is
		// picked.
		waitFor(() -> shows(search, "江畔市场"));
		clickRow(listShowing(search, "江畔市场"), "江畔市场");
		// Picking the row returns to the same shop-list activity, which now shows the chosen
		// place.
		assertSame(shops, settleTo(ActyAiOrderShopList_.class));
		assertEquals("江畔市场", ((TextView) shops.findViewById(R.id.aiorder_shoplist_address_tv)).getText().toString());
		// The shop list reloads for the picked place, so the last GetListShop request must carry
		// its lat 22.8155 and lng 108.3275. Once the wait has seen lat, lng is asserted directly.
		waitFor(() -> "22.8155".equals(String.valueOf(BackendServer.lastParams("/api/AiOrder/GetListShop").get("lat"))));
		assertEquals("108.3275", BackendServer.lastParams("/api/AiOrder/GetListShop").get("lng"));

		waitFor(() -> shows(shops, "老友火锅"));
		clickRow(listShowing(shops, "老友火锅"), "老友火锅");
		final Activity goods = settleTo(ActyAiOrderGoodList_.class);
		waitFor(() -> shows(goods, "鸳鸯锅底"));
		// holding gives the view around the 鸳鸯锅底 row that holds its add button, so that row's plus
		// is the one clicked.
		holding(byText(goods, "鸳鸯锅底"), R.id.aiorder_goodlist_addnum_iv).findViewById(R.id.aiorder_goodlist_addnum_iv).performClick();
		// Adding 鸳鸯锅底 asks for an attribute. 微辣 is picked and submitted, and the cart badge then
		// reads 1.
		waitFor(() -> shows(goods, "微辣"));
		clickText(goods, "微辣");
		goods.findViewById(R.id.shoppingcart_tv_submit).performClick();
		waitFor(() -> "1".equals(((TextView) goods.findViewById(R.id.aiorder_goodlist_cartnumber_iv)).getText().toString()));
		// a second good put in the cart and taken out again from the cart list
		clickRow(listShowing(goods, "涮菜"), "涮菜");
		waitFor(() -> shows(goods, "精品肥牛卷"));
		holding(byText(goods, "精品肥牛卷"), R.id.aiorder_goodlist_addnum_iv).findViewById(R.id.aiorder_goodlist_addnum_iv).performClick();
		waitFor(() -> "2".equals(((TextView) goods.findViewById(R.id.aiorder_goodlist_cartnumber_iv)).getText().toString()));
		// Opens the cart list inside the same activity.
		goods.findViewById(R.id.aiorder_goodlist_cartInfo_ib).performClick();
		final ListView cart = (ListView) goods.findViewById(R.id.aiorder_cartlist_lv);
		waitFor(() -> AppStart.texts(cart, new StringBuilder()).contains("精品肥牛卷"));
		// The row is tapped first, then its reduce button is clicked.
		clickRow(cart, "精品肥牛卷");
		holding(find(cart, "精品肥牛卷"), R.id.aiorder_cartlist_goodinfo_reducenum_iv)
				.findViewById(R.id.aiorder_cartlist_goodinfo_reducenum_iv).performClick();
		// Reducing the single unit brings up a confirmation. OK removes the goods, so the badge
		// drops to 1 and only 鸳鸯锅底 stays in the cart list.
		ShadowDialog.getLatestDialog().findViewById(R.id.CustomDlgButtonOK).performClick();
		waitFor(() -> "1".equals(((TextView) goods.findViewById(R.id.aiorder_goodlist_cartnumber_iv)).getText().toString()));
		waitFor(() -> !AppStart.texts(cart, new StringBuilder()).contains("精品肥牛卷"));
		assertTrue(AppStart.texts(cart, new StringBuilder()).contains("鸳鸯锅底"));
		// The bottom total bar returns to the very same main activity, whose cart must show the
		// attribute chosen earlier as 辣度:微辣.
		goods.findViewById(R.id.aiorder_goodlist_cartTotal_bottom_ll).performClick();
		assertSame(main, settleTo(ActyMain.class));
		waitFor(() -> texts(main).contains("辣度:微辣"));

		main.findViewById(R.id.rb_home).performClick();
		settle();
		// This home button opens a web page. The check is the URL the WebView last loaded, which
		// carries cityId 261.
		main.findViewById(R.id.frag_home_iv_bmfw).performClick();
		Activity web = settleTo(ActyAiOrder_.class);
		assertEquals("http://m.shop.example/PeopleService/Index?cityId=261",
				shadowOf((WebView) web.findViewById(R.id.webviewaiorder)).getLastLoadedUrl());
	}

	@Test
	public void myStoreRequestsAndAShopCorrectionReachTheOlderHandlers() throws Exception {
		ActyMain main = logIn();
		main.findViewById(R.id.me_center_tv_myshop).performClick();
		final Activity store = settleTo(ActyMyStore.class);
		// Both the shop name area and the 请求上线 action must show before the tab switch.
		waitFor(() -> shows(store, "逛逛") && shows(store, "请求上线"));
		// The other-store tab is selected before 请求上线 is tapped.
		store.findViewById(R.id.mystore_rbtn_otherstore).performClick();
		clickText(store, "请求上线");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming with the dialog's positive button sends RequestOnLineHandler.ashx, and its ID
		// must be 103.
		waitFor(() -> BackendServer.lastParams("RequestOnLineHandler.ashx") != null);
		assertEquals("103", BackendServer.lastParams("RequestOnLineHandler.ashx").get("ID"));

		clickText(store, "添加其他店铺");
		final Activity add = settleTo(ActyMyStoreAdd.class);
		((EditText) add.findViewById(R.id.addmystore_edt_searchkey)).setText("朝阳");
		// Searching 朝阳 lists 绿城超市(朝阳店). That row is chosen and added.
		add.findViewById(R.id.addmystore_btn_search).performClick();
		waitFor(() -> shows(add, "绿城超市(朝阳店)"));
		clickRow(listShowing(add, "绿城超市(朝阳店)"), "绿城超市(朝阳店)");
		add.findViewById(R.id.addmystore_btn_add).performClick();
		// Adding returns to the same my-store activity, which now lists the new shop with a 请求上商品
		// action.
		assertSame(store, settleTo(ActyMyStore.class));
		waitFor(() -> shows(store, "绿城超市(朝阳店)") && shows(store, "请求上商品"));
		store.onBackPressed();
		settleTo(ActyMain.class);

		// 纠错 from the shop: the shop's place stays filled in and is sent with the correction
		main.findViewById(R.id.rb_home).performClick();
		settle();
		main.findViewById(R.id.home_rtl_focus).performClick();
		Activity shop = settleTo(ActyShopDetail_.class);
		shop.findViewById(R.id.storedetail_ll_correct).performClick();
		Activity correct = settleTo(ActyShopAddressManager.class);
		// The correction screen opens with the shop's address already filled in.
		assertEquals("南宁市青秀区民族大道88号", ((TextView) correct.findViewById(R.id.edit_shop_address)).getText().toString());
		((EditText) correct.findViewById(R.id.edit_shop_phone)).setText("0771-5550199");
		// Only the phone is changed before submitting.
		correct.findViewById(R.id.asam_btn_submit).performClick();
		// Waits for both the request and the confirmation dialog, because the dialog's OK button
		// is clicked straight after.
		waitFor(() -> BackendServer.lastParams("CompanyInfoModfyHandler.ashx") != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.CustomDlgButtonOK) != null);
		Map<String, String> sent = BackendServer.lastParams("CompanyInfoModfyHandler.ashx");
		assertEquals("0771-5550199", sent.get("Phone"));
		// The shop's coordinates go with the correction under the keys CompLat and ComPLon as they
		// stand. They are compared as doubles within 1e-9.
		assertEquals(22.817, Double.parseDouble(sent.get("CompLat")), 1e-9);
		assertEquals(108.3665, Double.parseDouble(sent.get("ComPLon")), 1e-9);
		ShadowDialog.getLatestDialog().findViewById(R.id.CustomDlgButtonOK).performClick();
		// OK on the confirmation returns to the same shop detail.
		assertSame(shop, settleTo(ActyShopDetail_.class));
	}

	/**
	 * Gives all the text in the cart fragment's view. That view must not be null, and
	 * collectFromCart's first wait checks this before the helper is relied on.
	 */
	private static String cartTexts(ActyMain main) {
		return AppStart.texts(main.getShopCartFrag().getView(), new StringBuilder());
	}

	/**
	 * Searches the whole window. Unlike byText it does not fail on a miss, so it can be polled
	 * inside waitFor.
	 */
	private static boolean shows(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text) != null;
	}

	/** The shown text view reading text, under the activity's window. */
	private static View byText(Activity activity, String text) {
		// Fails with the text itself as the message when nothing shows it.
		View found = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, found);
		return found;
	}

	/** The list whose row shows the text. */
	private static ListView listShowing(Activity activity, String text) {
		View view = byText(activity, text);
		// Climbs parent by parent until a ListView. If none encloses the text, the climb reaches
		// the window root, whose parent is not a View, and the cast throws.
		while (!(view instanceof ListView)) {
			view = (View) view.getParent();
		}
		return (ListView) view;
	}
}
