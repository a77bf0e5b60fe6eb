/*
 * Drives user journeys that start from ActyMain, with or without signing in, through search, the
 * shops tab, a shop's detail pages and table booking. Each step clicks a view, picks up the screen
 * that opens, and checks its shown texts. Requests are checked through the parameters
 * BackendServer records for the last call to a path. Timing is tested by advancing the clock with
 * AppStart.run: a late popup advert must not open on a closed page, and countdowns must stop once
 * their page closes. toast() reads the latest toast through its view.
 */
package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.dialog.DialogPopAdv;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.activity.ActyFavorable;
import com.share.shareshop.ui.goods.ActyGoodsList;
import com.share.shareshop.ui.shop.ActyCompanyIntro_;
import com.share.shareshop.ui.shop.ActyShopDetail_;
import com.share.shareshop.ui.shop.ActyShopIntro_;
import com.share.shareshop.ui.shop.ActyShopOrder;
import com.share.shareshop.ui.user.ActyDingTai;
import com.share.shareshop.ui.user.ActyDingTaiDetail;
import com.share.shareshop.util.ActyJump;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubbackend.BackendServer;

/** Search, the shops tab, a shop's detail pages and table booking, from ActyMain against the stand-in. */
public class SearchShopsJobTest extends AppTestBase {

	@Test
	public void searchForAGoodsWordListsItAndKeepsTheWordInTheHistory() throws Exception {
		ActyMain main = AppStart.launch();
		main.findViewById(R.id.frag_home_title_tv).performClick();
		final Activity search = settle();
		((TextView) search.findViewById(R.id.autoCompleteTextView)).setText("苹果");
		// Waiting for the 苹果 suggestion means this first search runs with suggestions loaded; the
		// 香蕉 search below covers tapping before they return.
		waitFor(() -> texts(search).contains("红富士苹果"));
		search.findViewById(R.id.fragsearch_tv_search).performClick();
		Activity list = settle();
		assertTrue(list instanceof ActyGoodsList);
		assertTrue(texts(list).contains("红富士苹果"));
		// Finishing the results screen returns to search, whose history list should now hold the
		// word.
		list.finish();
		settle();
		// AppStart.texts appends every text in the history list's view tree to the StringBuilder
		// and returns it.
		assertTrue(AppStart.texts(search.findViewById(R.id.fragsearch_lv_history), new StringBuilder()).contains("苹果"));
		// the history row reads dark on the white list
		TextView row = (TextView) ((ListView) search.findViewById(R.id.fragsearch_lv_history)).getChildAt(0);
		// Color.luminance runs from 0 for black to 1 for white, so below 0.5 means dark text; for
		// example 0xFF333333 gives about 0.03. The hex colour is the failure message.
		assertTrue(Integer.toHexString(row.getCurrentTextColor()), Color.luminance(row.getCurrentTextColor()) < 0.5f);
		// Search tapped straight after typing, before the word's suggestions came back, still opens the results.
		((TextView) search.findViewById(R.id.autoCompleteTextView)).setText("香蕉");
		search.findViewById(R.id.fragsearch_tv_search).performClick();
		assertTrue(texts(settleTo(ActyGoodsList.class)).contains("海南香蕉"));
	}

	@Test
	public void shopsTabFiltersByACategoryAndOpensAShop() throws Exception {
		ActyMain main = AppStart.launch();
		main.findViewById(R.id.rb_shops).performClick();
		settle();
		// The unfiltered list includes 小美美发, which the category filter must later remove.
		assertTrue(texts(main).contains("小美美发"));
		main.findViewById(R.id.frg_shop_list_llt_left_menu).performClick();
		// The first-level list picks 超市, which fills the second-level list from which 水果 is
		// picked.
		clickRow((ListView) main.findViewById(R.id.frg_shop_list_lv_cat_first), "超市");
		clickRow((ListView) main.findViewById(R.id.frg_shop_list_lv_cat_sec), "水果");
		settle();
		// The picked subcategory reaches the shop list request as catId "21".
		assertEquals("21", BackendServer.lastParams("/api/Biz/GetList").get("catId"));
		assertTrue(texts(main).contains("绿城超市(朝阳店)"));
		assertFalse(texts(main).contains("小美美发"));
		clickRow((ListView) main.findViewById(R.id.frg_shop_list_lv_goods), "绿城超市(民族店)");
		Activity detail = settle();
		assertTrue(detail instanceof ActyShopDetail_);
		assertTrue(texts(detail).contains("南宁市青秀区民族大道88号"));
	}

	@Test
	public void shopDetailShowsTheShopCollectsItAndItsGoodsPageListsItsGoods() throws Exception {
		ActyMain main = logIn();
		// a shop page left at once: its popup advert, come in after, opens on no closed page (one
		// shown while the page was still opening, which runs the clock on, is allowed)
		ActyJump.startStoreDetail(main, "101");
		// The shop page is opened and finished at once, before its advert request can answer.
		Activity left = AppStart.open(shadowOf(main).getNextStartedActivity());
		left.finish();
		// Dialogs shown while the page was opening are copied now, so the loop below can exempt
		// them.
		List<Dialog> shownWhileOpen = new ArrayList<>(ShadowDialog.getShownDialogs());
		// The test waits for the advert request, then runs the clock 3 s so that any late reply
		// has been handled.
		waitFor(() -> BackendServer.lastParams("GetTriggerAdvertise") != null);
		settle();
		AppStart.run(3000);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only a DialogPopAdv shown after opening whose context wraps the finished page fails;
			// getBaseContext unwraps the ContextWrapper the dialog holds.
			assertFalse(!shownWhileOpen.contains(dialog) && dialog instanceof DialogPopAdv
					&& ((ContextWrapper) dialog.getContext()).getBaseContext() == left);
		}

		ActyJump.startStoreDetail(main, "101");
		final Activity detail = settle();
		assertTrue(texts(detail).contains("绿城超市(民族店)"));
		assertTrue(texts(detail).contains("南宁市青秀区民族大道88号"));
		detail.findViewById(R.id.storedetail_ll_collect).performClick();
		// contentEquals compares the label with the CharSequence directly, and the wait ends once
		// the collect reply has updated it.
		waitFor(() -> "已收藏".contentEquals(((TextView) detail.findViewById(R.id.storedetail_txt_collect)).getText()));
		assertEquals("101", BackendServer.lastParams("/api/Biz/BizCollect").get("id"));
		((ViewGroup) detail.findViewById(R.id.storedetail_ll_selltype)).getChildAt(0).performClick();
		Activity goods = settle();
		assertTrue(goods instanceof ActyShopOrder);
		String shown = texts(goods);
		for (String name : new String[] {"红富士苹果", "海南香蕉", "原味薯片", "手撕牛肉干"}) {
			assertTrue(name, shown.contains(name));
		}
		// A goods name outside the expected four must not be shown.
		assertFalse(shown.contains("容县沙田柚"));

		// the shop's offers count down its group buy; once the page is closed, the countdown stops
		goods.onBackPressed();
		settle();
		detail.findViewById(R.id.storedetail_btn_morepreferential).performClick();
		Activity offers = settleTo(ActyFavorable.class);
		// first() picks the first shown text_djs view in the decor tree; the reference is kept so
		// its text can still be read after the page closes.
		TextView countdown = (TextView) first(offers.getWindow().getDecorView(), x -> x.getId() == R.id.text_djs && x.isShown());
		offers.onBackPressed();
		settle();
		// The text is read after closing and again after 3 s on the clock; equal texts show the
		// countdown no longer ticks.
		String stopped = countdown.getText().toString();
		AppStart.run(3000);
		assertEquals(stopped, countdown.getText().toString());
	}

	@Test
	public void shopIntroListsItsHeadOfficeAndSisterBranches() throws Exception {
		ActyMain main = AppStart.launch();
		ActyJump.startStoreDetail(main, "101");
		Activity detail = settle();
		detail.findViewById(R.id.storedetail_ll_intro).performClick();
		Activity intro = settle();
		assertTrue(intro instanceof ActyShopIntro_);
		clickText(intro, "绿城连锁");
		Activity company = settle();
		assertTrue(company instanceof ActyCompanyIntro_);
		// The company intro shows its branch count, which is 2 for this chain.
		assertTrue(texts(company).contains("绿城连锁分店(2)家"));
		company.finish();
		settle();
		// With the company page finished, the shop intro is back on top, so a branch name can be
		// clicked there.
		clickText(intro, "绿城超市(朝阳店)");
		Activity branch = settle();
		assertTrue(branch instanceof ActyShopDetail_);
		assertTrue(texts(branch).contains("南宁市兴宁区朝阳路20号"));
	}

	@Test
	public void aBookingMadeInFragDingtaiShowsInTheUsersBookings() throws Exception {
		ActyMain main = logIn();
		// 商家 → 美食/火锅 → 老友火锅 → 订台: the booking form shows the shop's remark.
		main.findViewById(R.id.rb_shops).performClick();
		settle();
		main.findViewById(R.id.frg_shop_list_llt_left_menu).performClick();
		clickRow((ListView) main.findViewById(R.id.frg_shop_list_lv_cat_first), "美食");
		clickRow((ListView) main.findViewById(R.id.frg_shop_list_lv_cat_sec), "火锅");
		settle();
		clickRow((ListView) main.findViewById(R.id.frg_shop_list_lv_goods), "老友火锅");
		Activity shop = settleTo(ActyShopDetail_.class);
		// Four sell-type entries share the bar's width: 订台, the fourth, shows its whole label.
		ViewGroup bar = (ViewGroup) shop.findViewById(R.id.storedetail_ll_selltype);
		View entry = bar.getChildAt(3);
		TextView dingTai = (TextView) find(entry, "订台");
		// Four entries share the width equally, by integer division: a 1080-px bar gives 270-px
		// entries.
		assertEquals(bar.getWidth() / 4, entry.getWidth());
		// The label fits when its right edge lies inside the entry and its width is at least what
		// its paint measures for "订台".
		assertTrue(dingTai.getRight() <= entry.getWidth() && dingTai.getWidth() >= dingTai.getPaint().measureText("订台"));
		clickText(shop, "订台");
		// The class name is written in full because the imported ActyDingTai is the one in
		// ui.user, which shows the user's bookings.
		final Activity booking = settleTo(com.share.shareshop.ui.shop.ActyDingTai.class);
		assertTrue(texts(booking).contains("到店用餐"));
		booking.findViewById(R.shop_detail_dingtai.date).performClick();
		AppStart.run(100);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		NumberPicker year = (NumberPicker) ((ViewGroup) dialog.findViewById(R.id.time_picker)).getChildAt(0);
		// The year column is the first child of time_picker; setting it to its maximum and
		// confirming writes a date into the form.
		year.setValue(year.getMaxValue());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.run(100);
		// The shown date is kept so it can be found later in the booking list and in the booking
		// detail.
		String date = ((TextView) booking.findViewById(R.shop_detail_dingtai.date)).getText().toString();
		booking.findViewById(R.shop_detail_dingtai.submit).performClick();
		// Submitting without a phone gives this toast, and the name is only checked once a phone
		// is given.
		assertTrue(toast().contains("请输入联系电话号码"));
		((EditText) booking.findViewById(R.shop_detail_dingtai.phone)).setText("13800000000");
		booking.findViewById(R.shop_detail_dingtai.submit).performClick();
		assertTrue(toast().contains("请输入联系人姓名"));
		((EditText) booking.findViewById(R.shop_detail_dingtai.name)).setText("李四");
		((EditText) booking.findViewById(R.shop_detail_dingtai.num)).setText("6");
		((EditText) booking.findViewById(R.shop_detail_dingtai.yaoqiu)).setText("大厅");
		((EditText) booking.findViewById(R.shop_detail_dingtai.comment)).setText("生日聚餐");
		booking.findViewById(R.shop_detail_dingtai.submit).performClick();
		// A successful booking clears the form.
		waitFor(() -> ((TextView) booking.findViewById(R.shop_detail_dingtai.date)).getText().length() == 0);
		assertTrue(toast().contains("预订成功"));
		booking.finish();
		settle();
		shop.finish();
		settle();
		// Switching to the Me tab makes the bookings entry available to click.
		main.findViewById(R.id.rb_me_center).performClick();
		main.findViewById(R.id.me_center_tv_dingtai).performClick();
		final Activity mine = settle();
		assertTrue(mine instanceof ActyDingTai);
		waitFor(() -> texts(mine).contains("备注：生日聚餐"));
		// The party of 6 shows as "6人餐", and the note shows as "备注：生日聚餐".
		for (String shown : new String[] {"老友火锅", date, "6人餐", "大厅"}) {
			assertTrue(shown, texts(mine).contains(shown));
		}

		// A type-5 push about the booking opens its detail.
		BackendServer.addPush("1001", "订台成功", 5, BackendServer.lastBookingId("1001"));
		waitForPush("订台成功").contentIntent.send();
		final Activity detail = settleTo(ActyDingTaiDetail.class);
		waitFor(() -> texts(detail).contains("备注：生日聚餐"));
		for (String shown : new String[] {"老友火锅", date, "6人餐", "大厅"}) {
			assertTrue(shown, texts(detail).contains(shown));
		}
	}

	/** The texts of the latest toast (the app's CustomToast shows its own view). */
	private static String toast() {
		// If no toast has been shown, getLatestToast gives null and this throws.
		return AppStart.texts(ShadowToast.getLatestToast().getView(), new StringBuilder());
	}
}
