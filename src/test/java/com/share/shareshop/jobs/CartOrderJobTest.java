package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.model.ShopOrderItemModel;
import com.share.shareshop.adh.services.ShopOrderSvc;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.shoppingcart.ActyCompleteOrder_;
import com.share.shareshop.ui.shoppingcart.ActyConfirmOrder_;
import com.share.shareshop.ui.shoppingcart.ActyGifProduct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubbackend.BackendServer;

/**
 * Cart, order confirmation and payment, from the cart tab. The cart is filled through
 * the goods list its empty state opens, e.g. 海南香蕉 (5.50, shop 101, 满30送饮料) and 洗剪吹套餐
 * (38.00 at 8折, shop 104).
 */
public class CartOrderJobTest extends AppTestBase {

	private ActyMain main;

	/** The lines show per shop with the stand-in's totals; a changed quantity changes totals and badge. */
	@Test
	public void cartShowsLinesWithTotalsAndFollowsQuantity() throws Exception {
		Activity cart = cartWith("海南香蕉", "洗剪吹套餐");
		String shown = texts(cart);
		assertTrue(shown, shown.contains("绿城超市(民族店)") && shown.contains("小美美发"));
		assertEquals("￥35.90", text(cart, R.id.shoppingcart_tv_hjprice)); // 5.50 + 38.00 * 0.8
		assertEquals("优惠：￥7.60", text(cart, R.id.shoppingcart_tv_hjyhprice));
		assertEquals("2", text(main, R.id.main_shopcart_count));

		cart.findViewById(R.id.navigation_ibtn_right).performClick(); // 编辑
		line(cart, "海南香蕉").findViewById(R.id.fraprointro_img_plussum).performClick();
		settle();
		cart.findViewById(R.id.navigation_ibtn_right).performClick(); // 完成
		assertEquals("x2", text(line(cart, "海南香蕉"), R.id.shoppingcart_tv_num));
		assertEquals("￥41.40", text(cart, R.id.shoppingcart_tv_hjprice));
		assertEquals("3", text(main, R.id.main_shopcart_count));
	}

	/** Only the checked line is ordered: the stand-in then lists that order, with the shop's remark. */
	@Test
	public void checkoutOfCheckedLinesCreatesTheOrders() throws Exception {
		Activity complete = checkoutHaircut();
		String shown = texts(complete);
		assertTrue(shown, shown.contains("小美美发") && shown.contains("￥30.40"));
		assertTrue(BackendServer.lastParams("/api/shopcart/orderdown").get("CompanyShopCart").contains("下午三点到店"));

		ShopOrderItemModel order = newOrder(complete);
		assertEquals(30.40, order.AccountPrice, 0.001);
		assertEquals(1, order.GoodCount);
		assertEquals("1", text(main, R.id.main_shopcart_count)); // the unchecked 海南香蕉 stays in the cart
	}

	/** UnionPay (the stand-in answers unpaid): the app says the payment was cancelled, the order stays unpaid. */
	@Test
	public void unionPayPaymentEndsUnpaid() throws Exception {
		Activity complete = checkoutHaircut();
		View pay = find(complete.getWindow().getDecorView(), R.id.completeorder_tv_submit2);
		assertEquals("立即支付", ((TextView) pay).getText().toString());
		pay.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "支付结果通知".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertNotNull(BackendServer.lastParams("/api/shoporder/getunionpaytn"));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(result.isShowing());
		assertEquals("用户取消了支付", shadowOf(result).getMessage().toString());
		assertTrue(newOrder(complete).HasPayAction);
	}

	/** Once 满30送饮料 is met the cart gives its free gift; a gift added in the picker joins it and the total. */
	@Test
	public void giftPickedInThePickerShowsInTheCart() throws Exception {
		Activity cart = cartWith("海南香蕉", "原味薯片");
		cart.findViewById(R.id.navigation_ibtn_right).performClick();
		cart.findViewById(R.id.shoppingcart_rl_delete).performClick(); // both checked lines are in 满30送饮料
		Dialog delete = ShadowDialog.getLatestDialog();
		assertEquals("确认要删除这2件商品吗?", text(delete.getWindow().getDecorView(), R.id.CustomDlgContentText));
		delete.findViewById(R.id.CustomDlgButtonCancel).performClick();
		for (int n = 0; n < 3; n++) {
			line(cart, "原味薯片").findViewById(R.id.fraprointro_img_plussum).performClick();
			settle();
		}
		assertEquals("x4", text(line(cart, "原味薯片"), R.id.shoppingcart_tv_num)); // 5.50 + 4 * 7.50 = 35.50
		assertEquals("矿泉水", text(cart, R.id.shoppingcart_tv_giftname));
		find(cart.getWindow().getDecorView(), R.id.shoppingcart_tv_changegift).performClick();
		Activity picker = settle();
		assertTrue(picker instanceof ActyGifProduct);
		holding(named(picker.getWindow().getDecorView(), R.id.text_product_name, "抽纸"), R.id.check_box)
				.findViewById(R.id.check_box).performClick();
		picker.findViewById(R.id.btn_selected).performClick();
		assertTrue(settle() == main);
		cart.findViewById(R.id.navigation_ibtn_right).performClick();
		settle();
		String shown = texts(cart);
		assertTrue(shown, shown.contains("矿泉水") && shown.contains("抽纸"));
		assertEquals("￥36.50", text(cart, R.id.shoppingcart_tv_hjprice)); // 抽纸 is exchanged at 1.00
	}

	// ---- shared steps ---------------------------------------------------------------------------

	/** Logs in, adds the goods from the cart tab's "go shopping" goods list, and returns to the cart. */
	private Activity cartWith(String... names) throws Exception {
		main = logIn();
		main.findViewById(R.id.rb_cart).performClick();
		settle();
		main.findViewById(R.id.shoppingcart_iv_go_shopping).performClick();
		Activity goods = settle();
		for (String name : names) {
			View button = addButton(goods.getWindow().getDecorView(), name);
			if (button == null) { // further goods of the shop
				((View) named(goods.getWindow().getDecorView(), R.id.uc_product_group_other, "查看本店其它2件商品").getParent()).performClick();
				settle();
				button = addButton(goods.getWindow().getDecorView(), name);
			}
			assertNotNull(name, button);
			button.performClick();
			settle();
		}
		goods.onBackPressed();
		assertTrue(settle() == main);
		return main;
	}

	/** Unchecks 海南香蕉, checks out, gives 小美美发 a remark and submits: the completion page. */
	private Activity checkoutHaircut() throws Exception {
		Activity cart = cartWith("海南香蕉", "洗剪吹套餐");
		line(cart, "海南香蕉").findViewById(R.id.shoppingcart_ll_procheck).performClick();
		settle();
		assertEquals("￥30.40", text(cart, R.id.shoppingcart_tv_hjprice));
		cart.findViewById(R.id.shoppingcart_rl_qjs).performClick();
		Activity confirm = settle();
		assertTrue(confirm instanceof ActyConfirmOrder_);
		String shown = texts(confirm);
		assertTrue(shown, shown.contains("小美美发") && !shown.contains("海南香蕉"));
		assertEquals("实付金额：￥30.40", text(confirm, R.id.confirmorder_tv_hjyhprice));
		((EditText) find(confirm.getWindow().getDecorView(), R.id.confirmorder_et_remark)).setText("下午三点到店");
		confirm.findViewById(R.id.confirmorder_btn_confirm).performClick();
		Activity complete = settle();
		assertTrue(complete instanceof ActyCompleteOrder_);
		return complete;
	}

	/** The member's order at 小美美发 (the seed has none there), as the stand-in lists it. */
	private static ShopOrderItemModel newOrder(Activity activity) {
		ShopOrderItemModel found = null;
		for (ShopOrderItemModel o : ShopOrderSvc.GetOrderPagedList((AppContext) activity.getApplicationContext(), "", "0", 1).Data.Lst) {
			if ("小美美发".equals(o.CompanyName)) {
				assertFalse("one order at the shop", found != null);
				found = o;
			}
		}
		assertNotNull(found);
		return found;
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The cart row of the goods with that name. */
	private static View line(Activity cart, String name) {
		View v = named(cart.getWindow().getDecorView(), R.id.shoppingcart_tv_proname, name);
		assertNotNull(name, v);
		return holding(v, R.id.shoppingcart_ll_procheck);
	}

	private static View named(View v, int id, String text) {
		return first(v, x -> x.getId() == id && text.equals(((TextView) x).getText().toString()));
	}

	private static View find(View v, int id) {
		return first(v, x -> x.getId() == id && x.getVisibility() == View.VISIBLE);
	}

	/** The goods list's "加入购物车" button of the goods with that name. */
	private static View addButton(View v, String name) {
		return first(v, x -> x.getId() == R.id.home_like_item_btn_add_car && x.getTag() instanceof ShopGoodsListItemModel
				&& name.equals(((ShopGoodsListItemModel) x.getTag()).ProName));
	}
}
