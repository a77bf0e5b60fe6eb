package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.share.shareshop.AppContext;
import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.OrderManaPagerAdapter;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopOrderItemModel;
import com.share.shareshop.adh.model.UserShipingAddress;
import com.share.shareshop.adh.model.shopcart.ConfirmOrderModel;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.ui.user.ActyOrder;
import com.share.shareshop.ui.user.ActyOrderComment;
import com.share.shareshop.ui.user.ActyOrderDetail;
import com.share.shareshop.ui.shoppingcart.ActyConfirmOrder_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubbackend.BackendServer;

/**
 * My orders, shipping addresses and common addresses, from the Me tab. Seed: member
 * 13800000000 with orders 9001 (completed) and 9002 (paid, 已下单), shipping address 张三 (default)
 * and common address 家; order tabs 0 全部, 1 待支付, 2 已下单, 5 退款中, 7 已取消.
 */
public class OrdersAddressesJobTest extends AppTestBase {

	/** An order placed earlier lists under 待支付; cancelled from its row, it moves to 已取消. */
	@Test
	public void orderPlacedEarlierListsUnderItsStatusIsCancelledAndMoves() throws Exception {
		Activity me = logIn();
		String id = placeOrder();
		me.findViewById(R.id.me_center_tv_order).performClick();
		Activity orders = settle();
		ShopOrderItemModel placed = order(orders, 1, id);
		assertNotNull(placed);
		assertEquals("待支付", placed.StatusName);

		row(orders, 1, id).findViewById(R.id.tv_orderitem_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.CustomDlgButtonOK).performClick();
		waitFor(() -> order(orders, 1, id) == null);
		assertEquals("已取消", order(orders, 7, id).StatusName);
	}

	/** The UnionPay and refund screens a row starts answer the shown tab: unpaid is reported, a refund moves the order. */
	@Test
	public void payAndRefundResultsOfARowReachTheShownTab() throws Exception {
		Activity me = logIn();
		String id = placeOrder();
		me.findViewById(R.id.me_center_tv_order).performClick();
		Activity orders = settle();

		row(orders, 1, id).findViewById(R.id.tv_orderitem_pay).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户取消了支付", shadowOf(paid).getMessage().toString());
		paid.dismiss();
		assertNotNull(order(orders, 1, id));

		row(orders, 2, "9002").findViewById(R.id.tv_orderitem_applyrefund).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.CustomDlgButtonOK).performClick();
		Activity refund = settle();
		((EditText) refund.findViewById(R.id.aoar_et_remark)).setText("不想要了");
		refund.findViewById(R.id.aoar_btn_submit).performClick();
		settleTo(ActyOrder.class);
		waitFor(() -> order(orders, 2, "9002") == null);
		assertEquals("退款中", order(orders, 5, "9002").StatusName);
	}

	/**
	 * The detail of an unpaid order counts down the 30 minutes left to pay in its minute digits; a goods
	 * of a finished order is commented from its detail, which then reloads and settles.
	 */
	@Test
	public void orderDetailCountsDownTheMinutesLeftToPayAndTakesAComment() throws Exception {
		Activity me = logIn();
		String id = placeOrder();
		me.findViewById(R.id.me_center_tv_order).performClick();
		Activity orders = settle();
		row(orders, 1, id).findViewById(R.id.rl_orderitem_goodinfo).performClick();
		Activity detail = settle();
		waitFor(() -> detail.findViewById(R.id.rl_orderdetail_paytimeinfo).isShown());
		assertEquals("29", text(detail, R.id.tv_orderdetail_minfrist) + text(detail, R.id.tv_orderdetail_minsecond));

		// closed, the detail's countdown stops
		detail.onBackPressed();
		settleTo(ActyOrder.class);
		String stopped = text(detail, R.id.tv_orderdetail_secondfrist) + text(detail, R.id.tv_orderdetail_secondsecond);
		AppStart.run(3000);
		assertEquals(stopped, text(detail, R.id.tv_orderdetail_secondfrist) + text(detail, R.id.tv_orderdetail_secondsecond));

		// a goods of the finished order 9001 is commented: 4 stars, 中评
		row(orders, 0, "9001").findViewById(R.id.rl_orderitem_goodinfo).performClick();
		Activity done = settleTo(ActyOrderDetail.class);
		waitFor(() -> evaluation(done).isShown());
		evaluation(done).performClick();
		Activity comment = settleTo(ActyOrderComment.class);
		((RatingBar) comment.findViewById(R.id.rbar)).setRating(4);
		comment.findViewById(R.id.rbtn1).performClick();
		assertFalse(((RadioButton) ((ViewGroup) comment.findViewById(R.id.rbtn1).getParent()).getChildAt(0)).isChecked());
		((EditText) comment.findViewById(R.id.et_content)).setText("味道一般");
		comment.findViewById(R.id.btn_submit).performClick();
		assertSame(done, settleTo(ActyOrderDetail.class));
		// a goods list in the reloaded detail's rows takes no focus: one that had it would be moved out
		// and back by each layout pass of the detail's list, each move asking for another pass
		assertFalse(goods(done).requestFocus());
		Map<String, String> sent = BackendServer.lastParams("ShopProCommentHandler.ashx");
		assertEquals("2", sent.get("TypeComm"));
		assertEquals(4, Double.parseDouble(sent.get("Rank")), 1e-9);
		waitFor(() -> !evaluation(done).isShown());
	}

	/** An address added with a place from the search becomes the default and is the one checkout offers. */
	@Test
	public void addressAddedBecomesTheDefaultAndIsOfferedAtCheckout() throws Exception {
		Activity me = logIn();
		me.findViewById(R.id.me_center_tv_address_admin).performClick();
		Activity admin = settle();
		admin.findViewById(R.id.navigation_text_right_tv).performClick(); // 新增
		Activity add = settle();
		((EditText) add.findViewById(R.id.et_address_editname)).setText("李四");
		((EditText) add.findViewById(R.id.et_address_edittel)).setText("13900000001");
		((EditText) add.findViewById(R.id.et_address_editdetail)).setText("湖景");
		ListView places = (ListView) add.findViewById(R.id.address_user_search_locationlist_lv);
		waitFor(() -> places.getChildCount() > 0);
		places.performItemClick(places.getChildAt(0), 0, 0); // 湖景花园
		add.findViewById(R.id.tv_address_select).performClick(); // 设为默认
		add.findViewById(R.id.btn_address_submit).performClick();
		waitFor(() -> add.isFinishing());
		settle();

		ListView list = (ListView) admin.findViewById(R.id.lv_address_listview);
		waitFor(() -> list.getCount() == 2);
		for (int i = 0; i < list.getCount(); i++) {
			UserShipingAddress a = (UserShipingAddress) list.getItemAtPosition(i);
			assertEquals(a.LinkUserName, "李四".equals(a.LinkUserName), a.IsTop);
		}

		AppStart.open(new Intent(admin, ActyProductDetail.class).putExtra("intentkey_string_detailid", "1002"));
		Activity goods = settle();
		goods.findViewById(R.id.apd_tv_buy).performClick(); // 立即购买
		Activity confirm = settle();
		assertTrue(confirm instanceof ActyConfirmOrder_);
		String shown = texts(confirm);
		assertTrue(shown, shown.contains("李四") && shown.contains("湖景花园") && !shown.contains("张三"));
	}

	/** A common address picked on the map from a place search is saved with that place's coordinates (places.tsv). */
	@Test
	public void commonAddressPickedFromAPlaceSearchIsSavedWithItsCoordinates() throws Exception {
		Activity me = logIn();
		me.findViewById(R.id.me_center_tv_address).performClick();
		Activity manager = settle();
		ListView groups = (ListView) manager.findViewById(R.id.listView);
		groups.getChildAt(2).findViewById(R.id.btn_add_address).performClick(); // 常用地址 添加
		Activity add = settle();
		add.findViewById(R.id.text_add_address_select_address).performClick();
		Activity map = settle();
		EditText search = (EditText) map.findViewById(R.id.edit_search);
		search.requestFocus();
		search.setText("湖景");
		map.findViewById(R.id.btn_title_right).performClick(); // 搜索
		AppStart.run(300);
		map.findViewById(R.id.btn_title_right).performClick(); // 保存
		assertTrue(map.isFinishing());
		settle();
		assertEquals("青秀区湖景路12号", text(add, R.id.text_add_address_select_address));
		((EditText) add.findViewById(R.id.edit_add_address_name)).setText("湖边");
		add.findViewById(R.id.navigation_ibtn_right_2).performClick(); // 保存
		waitFor(() -> add.isFinishing());

		Map<String, String> saved = BackendServer.lastParams("ModifyCommonlyUsedAddress");
		assertEquals("3", saved.get("Type"));
		assertEquals(22.8125, Double.parseDouble(saved.get("Lat")), 1e-9);
		assertEquals(108.3790, Double.parseDouble(saved.get("Lon")), 1e-9);
		settle();
		waitFor(() -> texts(manager).contains("湖边"));

		// deleted, the address stays gone when its group's row is bound again, as a scroll back does
		View row = groups.getChildAt(2);
		holding(find(row, "湖边"), R.id.btn_del).findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.CustomDlgButtonOK).performClick();
		waitFor(() -> !texts(manager).contains("湖边"));
		groups.getAdapter().getView(2, row, groups);
		AppStart.run(300);
		assertFalse(texts(manager).contains("湖边"));
	}

	/** Editing a common address opens the map at its stored place, in degrees. */
	@Test
	public void editingACommonAddressOpensTheMapAtItsStoredPlace() throws Exception {
		Activity me = logIn();
		me.findViewById(R.id.me_center_tv_address).performClick();
		Activity manager = settle();
		ListView home = (ListView) ((ListView) manager.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.listView);
		home.performItemClick(home.getChildAt(0), 0, 0); // 家
		Activity edit = settle();
		edit.findViewById(R.id.text_add_address_select_address).performClick();
		Activity map = settle();
		LatLng centre = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
		assertEquals(22.8172, centre.latitude, 1e-9);
		assertEquals(108.3670, centre.longitude, 1e-9);
		assertFalse(map.isFinishing());
	}

	// ---- helpers --------------------------------------------------------------------------------

	/** An order placed earlier, as the goods page's buy-now and the confirm page place it: 3 × 1001, UnionPay. Its id. */
	private static String placeOrder() {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		APIResult<ConfirmOrderModel> model = ShopCartSvc.GetProductOrderModel(app, "", "1001", 3, "", "101", "261");
		return ShopCartSvc.OrderDown(app, model.Data).Data;
	}

	/** Shows the order tab at that index and returns its list once loaded. */
	private static ListView showTab(Activity orders, int tab) throws Exception {
		ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_orderlist);
		pager.setCurrentItem(tab, false);
		Fragment page = ((OrderManaPagerAdapter) pager.getAdapter()).getItem(tab);
		waitFor(() -> page.getView() != null);
		AppStart.run(300);
		return (ListView) page.getView().findViewById(R.id.clv_orderlist);
	}

	/** The order with that id on the tab at that index, or null. */
	private static ShopOrderItemModel order(Activity orders, int tab, String id) throws Exception {
		ListView list = showTab(orders, tab);
		for (int pos = 0; pos < list.getCount(); pos++) {
			Object item = list.getItemAtPosition(pos);
			if (item instanceof ShopOrderItemModel && id.equals(((ShopOrderItemModel) item).Id)) {
				return (ShopOrderItemModel) item;
			}
		}
		return null;
	}

	/** The row of the order with that id on the tab at that index, scrolled into view. */
	private static View row(Activity orders, int tab, String id) throws Exception {
		ListView list = showTab(orders, tab);
		for (int pos = 0; pos < list.getCount(); pos++) {
			Object item = list.getItemAtPosition(pos);
			if (item instanceof ShopOrderItemModel && id.equals(((ShopOrderItemModel) item).Id)) {
				list.setSelection(pos);
				AppStart.run(100);
				return list.getChildAt(pos - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row for order " + id + " on tab " + tab);
	}

	/** The goods list of the first activity row on the order detail (the list itself while it has no rows). */
	private static ListView goods(Activity detail) {
		ListView activities = (ListView) detail.findViewById(R.id.lv_orderdetail_productlist);
		return activities.getChildCount() == 0 ? activities
				: (ListView) activities.getChildAt(0).findViewById(R.id.lv_orderdetail_item_products);
	}

	/** The comment button of the first goods on the order detail (the goods list while it has no rows). */
	private static View evaluation(Activity detail) {
		ListView goods = goods(detail);
		return goods.getChildCount() == 0 ? goods : goods.getChildAt(0).findViewById(R.id.tv_orderproductitem_evaluation);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
