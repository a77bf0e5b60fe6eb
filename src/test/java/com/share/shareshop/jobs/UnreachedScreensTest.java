package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.share.shareshop.AppContext;
import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.shopcart.UserCompanyActivity;
import com.share.shareshop.adh.model.shopcart.UserCompanyShopCart;
import com.share.shareshop.adh.model.shopcart.UserShopCartGoods;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.model.OrderDetailBean;
import com.share.shareshop.modelx.CartProduct;
import com.share.shareshop.modelx.ConfirmOrderEntity;
import com.share.shareshop.modelx.Filter;
import com.share.shareshop.modelx.FilterGoods;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.goods.ActyFilterGoods;
import com.share.shareshop.ui.goods.ActyWebActive;
import com.share.shareshop.ui.shoppingcart.ActyOderConfirm;
import com.share.shareshop.ui.shoppingcart.ActyOrderComplete;
import com.share.shareshop.ui.user.ActyCityOne_;
import com.share.shareshop.ui.user.ActyCityThree_;
import com.share.shareshop.ui.user.ActyCityTwo_;
import com.share.shareshop.ui.user.ActyMe;
import com.share.shareshop.ui.user.ActyReceipt;
import com.share.shareshop.util.ActyJump;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import stubbackend.BackendServer;

/**
 * The screens nothing in the app opens, each started with the extras its own code reads,
 * doing its work against the stand-ins.
 */
public class UnreachedScreensTest extends AppTestBase {

	@Test
	public void goodsFilterReturnsTheChosenFilter() throws Exception {
		FilterGoods given = new FilterGoods();
		given.setTeJia(new Filter("是", "true"));
		Activity filter = openFirst(new Intent(RuntimeEnvironment.getApplication(), ActyFilterGoods.class).putExtra("filter", given));
		assertEquals("是", ((TextView) filter.findViewById(R.id.text_tejia)).getText().toString());
		filter.findViewById(R.id.text_price).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals("21-50元", ((TextView) filter.findViewById(R.id.text_price)).getText().toString());
		filter.findViewById(R.id.btn_title_right).performClick();
		assertTrue(filter.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
		FilterGoods chosen = (FilterGoods) shadowOf(filter).getResultIntent().getSerializableExtra("filter");
		assertEquals("21-50", chosen.getPirce().key);
		assertEquals("true", chosen.getTeJia().key);
	}

	@Test
	public void activityWebShowsTheSeckillAndGroupBuyExplanationPages() throws Exception {
		Activity web = openFirst(new Intent(RuntimeEnvironment.getApplication(), ActyWebActive.class)
				.putExtra("intentkey_string_activeid", "2002").putExtra("intentkey_int_activetype", 2));
		assertTrue(texts(web).contains("秒杀说明"));
		assertEquals("https://interface.shopapp.example/Service/WebPage/MiaoShaInfo.aspx?ID=2002",
				shadowOf((WebView) web.findViewById(R.goods_detail_web.web)).getLastLoadedUrl());
		String page = page((WebView) web.findViewById(R.goods_detail_web.web));
		assertTrue(page, page.contains("牛肉干限时秒杀") && page.contains("每人限购1件"));

		// The group-buy page, as the web view would load it, tells of that activity.
		Activity tuan = openFirst(new Intent(RuntimeEnvironment.getApplication(), ActyWebActive.class)
				.putExtra("intentkey_string_activeid", "2001").putExtra("intentkey_int_activetype", 1));
		assertTrue(texts(tuan).contains("团购说明"));
		page = page((WebView) tuan.findViewById(R.goods_detail_web.web));
		assertTrue(page, page.contains("红富士苹果团购") && page.contains("苹果团购价8元一斤"));
	}

	@Test
	public void meShowsTheMemberCentreOfTheLoggedInMember() throws Exception {
		ActyMain main = logIn();
		AppStart.open(new Intent(main, ActyMe.class));
		final Activity me = settleTo(ActyMe.class);
		waitFor(() -> texts(me).contains("测试会员") && texts(me).contains("13800000000"));
	}

	@Test
	public void receiptShowsTheOrderItIsGiven() throws Exception {
		OrderDetailBean order = JSON.parseObject("{\"OrderCode\":[{\"OrderCode\":\"SO202405010001\",\"Status\":10,"
				+ "\"AccountPrice\":\"25.3\",\"Addtime\":\"2024-05-01 09:30:00\",\"Name\":\"绿城超市(民族店)\",\"CompanyId\":\"101\","
				+ "\"OPayTypeName\":3,\"BuyerUserName\":\"张三\",\"BuyerPhone\":\"13800000000\",\"BuyerAddress\":\"广西南宁市青秀区民族大道100号\","
				+ "\"GoodCount\":\"3\",\"OrderType\":2}],\"ShopList\":[{\"ProId\":\"1001\",\"ProName\":\"红富士苹果\",\"NowPrice\":9.9,"
				+ "\"BuyNum\":2,\"PropertyValue\":\"规格:500g;\",\"IsComment\":false},{\"ProId\":\"1002\",\"ProName\":\"海南香蕉\","
				+ "\"NowPrice\":5.5,\"BuyNum\":1,\"IsComment\":false}]}", OrderDetailBean.class);
		Activity receipt = openFirst(new Intent(RuntimeEnvironment.getApplication(), ActyReceipt.class).putExtra("bean", order));
		String shown = texts(receipt);
		assertTrue(shown.contains("SO202405010001"));
		assertTrue(shown.contains("红富士苹果"));
		assertTrue(shown.contains("海南香蕉"));
		assertTrue(shown.contains("货到付款"));
		assertEquals("￥25.3(不含运费￥0.00)", ((TextView) receipt.findViewById(R.id.txt_count_price)).getText().toString());
	}

	@Test
	public void areaPickerHandsBackTheChosenDistrict() throws Exception {
		// a bare screen asks for the area, as a caller would
		Activity caller = openFirst(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
		caller.startActivityForResult(new Intent(caller, ActyCityOne_.class), 1);
		final Activity provinces = settleTo(ActyCityOne_.class);
		pick(provinces, "广西壮族自治区");
		final Activity cities = settleTo(ActyCityTwo_.class);
		pick(cities, "南宁市");
		final Activity districts = settleTo(ActyCityThree_.class);
		pick(districts, "青秀区");
		// each step hands back its own choice as it closes, which is when its caller is given it
		assertEquals(Activity.RESULT_OK, shadowOf(provinces).getResultCode());
		assertEquals("广西壮族自治区", shadowOf(provinces).getResultIntent().getStringExtra("area"));
		assertEquals("南宁市", shadowOf(cities).getResultIntent().getStringExtra("area"));
		assertSame(caller, settle());
		assertEquals(1, AppStart.screens.size());
		assertEquals(Activity.RESULT_OK, shadowOf(districts).getResultCode());
		assertEquals("青秀区", shadowOf(districts).getResultIntent().getStringExtra("area"));
	}

	@Test
	public void olderConfirmListsTheCartAndSubmitsTheOrder() throws Exception {
		ActyMain main = logIn();
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		assertEquals(0, ShopCartSvc.AddToCart(app, "101", "1002", "", 2, "").Code);
		// the stand-in's cart, handed over as the older cart page did
		UserCompanyShopCart shop = ShopCartSvc.GetShopCart(app, true).Data.CompanyShopCart.get(0);
		ConfirmOrderEntity order = new ConfirmOrderEntity();
		order.setSellTypeId(2);
		order.setCountPrice(shop.TotalAmount);
		order.setFavorablePrice(shop.PreferentialPrice);
		for (UserCompanyActivity activity : shop.Activity) {
			for (UserShopCartGoods line : activity.Goods) {
				CartProduct product = new CartProduct();
				product.setProID(line.ProductId);
				product.setProName(line.Name);
				product.setProductProperty(line.Property);
				product.setCostPrice(line.CostPrice);
				product.setPreferentialPrice(line.PreferentialPrice);
				product.setProNumber(line.Number);
				order.getCartProducts().add(product);
			}
		}
		ArrayList<ConfirmOrderEntity> orders = new ArrayList<ConfirmOrderEntity>();
		orders.add(order);
		ActyJump.startCartConfirmOrder(main, shop.Id, String.format("%.2f", shop.PreferentialPrice), String.format("%.2f", shop.TotalAmount),
				String.format("%.2f", shop.TotalAmount - shop.PreferentialPrice), orders);
		final Activity confirm = settleTo(ActyOderConfirm.class);
		waitFor(() -> find(confirm.getWindow().getDecorView(), "货到付款") != null);
		assertTrue(texts(confirm).contains("海南香蕉"));
		assertTrue(texts(confirm).contains("数量  2"));
		View payRow = holding(find(confirm.getWindow().getDecorView(), "货到付款"), R.shopcar_confirm_pay_item.name);
		((CheckBox) payRow.findViewById(R.shopcar_confirm_pay_item.name)).setChecked(true);
		confirm.findViewById(R.id.btn_confirm_order).performClick();

		Activity complete = settleTo(ActyOrderComplete.class);
		Map<String, String> sent = JSON.parseArray(BackendServer.lastParams("OrderDownHandler.ashx").get("order"))
				.getJSONObject(0).toJavaObject(Map.class);
		assertEquals("1002", String.valueOf(sent.get("ShopID")));
		assertEquals("2", String.valueOf(sent.get("BuyNum")));
		assertEquals("3", String.valueOf(sent.get("PayTypeId")));
		String code = ((TextView) complete.findViewById(R.shopcar_apply_oder_back.id)).getText().toString();
		assertTrue(code, code.startsWith("SO"));
		assertTrue(texts(complete).contains("货到付款"));
	}

	/** Opens the screen as the first one, without the start-up before it. */
	private static Activity openFirst(Intent intent) throws Exception {
		AppStart.open(intent);
		return settle();
	}

	/** Waits for the row of the area list reading text and taps it. */
	private static void pick(final Activity picker, final String text) throws Exception {
		waitFor(() -> find(picker.getWindow().getDecorView(), text) != null);
		clickRow((ListView) picker.findViewById(R.id.listview), text);
	}
}
