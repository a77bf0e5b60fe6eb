/*
 * Checks the home tab, a category's goods list and the activities tab against BackendServer data.
 * Each test launches with AppStart.launch, moves between screens by tapping, and then reads what
 * the app sent through BackendServer.lastParams. Where possible the helpers read adapter data
 * rather than screen text. goods walks the expandable list's ShopItemModel groups, and activities
 * unwraps a HeaderViewListAdapter to reach the ActiveListModel items. pick finds a row by its text
 * and clicks it through performItemClick, so the list's own item listener runs.
 */
package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.ActiveListModel;
import com.share.shareshop.adh.model.ShopAdvertiseModel;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.model.ShopItemModel;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyAdvertDetail;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.activity.ActySales;
import com.share.shareshop.ui.goods.ActyGoodsList;
import com.share.shareshop.ui.goods.ActyProAttribute;
import com.share.shareshop.ui.user.ActyLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubbackend.BackendServer;

/** The home tab, a category's goods list, and the activities tab, against the stand-in (city 南宁). */
public class HomeGoodsActivitiesJobTest extends AppTestBase {

	@Test
	public void homeShowsTheAdvertsAndCategoriesAndOpensACategorysAndAnActivitysGoods() throws Exception {
		ActyMain main = AppStart.launch();
		// 南宁's three slides (one dot each) and its two middle adverts 3004, 3005
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.home_banner_dots)).getChildCount());
		// Each middle advert view carries its ShopAdvertiseModel as its tag. With only two
		// adverts, the third slot stays hidden.
		assertEquals("3004", ((ShopAdvertiseModel) main.findViewById(R.id.frag_home_iv_middle_adv_1).getTag()).Id);
		assertEquals("3005", ((ShopAdvertiseModel) main.findViewById(R.id.frag_home_iv_middle_adv_2).getTag()).Id);
		assertFalse(main.findViewById(R.id.frag_home_iv_middle_adv_3).isShown());
		String home = texts(main);
		for (String category : new String[] {"美食", "超市", "丽人", "全部分类"}) {
			assertTrue(category, home.contains(category));
		}

		// Opening 美食 must request goods/getlist with catId 1 and list three goods, in order,
		// across all shops.
		ActyGoodsList list = openCategory(main, "美食");
		assertEquals("美食", ((TextView) list.findViewById(R.id.frg_goods_list_tv_left_menu)).getText().toString());
		assertEquals("1", BackendServer.lastParams("goods/getlist").get("catId"));
		assertEquals(Arrays.asList("鸳鸯锅底", "精品肥牛卷", "老友粉套餐"), goods(list));
		list.onBackPressed();
		settleTo(ActyMain.class);

		// The third slide, 满30送饮料: its 红富士苹果 asks for its 规格 before it goes to the cart.
		ViewPager banner = (ViewPager) main.findViewById(R.id.home_banner);
		// Moves the banner to index 2 and lets it run 100 ms. The child tagged 3003 is then found
		// by tag, because the pager's child order need not follow the page order.
		banner.setCurrentItem(2);
		AppStart.run(100);
		for (int i = 0; i < banner.getChildCount(); i++) {
			if ("3003".equals(((ShopAdvertiseModel) banner.getChildAt(i).getTag()).Id)) {
				banner.getChildAt(i).performClick();
			}
		}
		final ActySales sales = settleTo(ActySales.class);
		// The button is found by its Product tag, so the wait lasts until the activity goods are
		// bound.
		waitFor(() -> addButton(sales.getWindow().getDecorView(), "红富士苹果") != null);
		addButton(sales.getWindow().getDecorView(), "红富士苹果").performClick();
		// The first tap asks for a login. After it the same sales activity returns and the tap is
		// repeated.
		ActyLogin login = settleTo(ActyLogin.class);
		((EditText) login.findViewById(R.id.et_tel)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertSame(sales, settleTo(ActySales.class));
		addButton(sales.getWindow().getDecorView(), "红富士苹果").performClick();
		// This time the goods opens its attribute screen, where 500g is picked before adding.
		ActyProAttribute attrs = settleTo(ActyProAttribute.class);
		assertTrue(texts(attrs).contains("规格"));
		clickText(attrs, "500g");
		attrs.findViewById(R.id.proattributes_ll_addcar).performClick();
		assertSame(sales, settleTo(ActySales.class));
		// The add carries ProId 1001, ActiveId 2003 and ProProperty 规格:500g; including its
		// trailing semicolon.
		Map<String, String> added = BackendServer.lastParams("/addtocart");
		assertEquals("1001", added.get("ProId"));
		assertEquals("2003", added.get("ActiveId"));
		assertEquals("规格:500g;", added.get("ProProperty"));
	}

	@Test
	public void homePopupAdvertOpensItsTarget() throws Exception {
		AppStart.launch();
		// A popup advert shows on launch, and its image click opens the advert detail for id 3006.
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.itemlist_advactive_img_click).performClick();
		Activity page = settle();
		assertTrue(page.getClass().getName(), page instanceof ActyAdvertDetail);
		assertEquals("3006", page.getIntent().getStringExtra("id"));
	}

	@Test
	public void goodsListFiltersByAChosenCategoryAndPages() throws Exception {
		final ActyGoodsList list = openCategory(AppStart.launch(), "美食");
		// the shop's third goods opens below it, its old price struck through and still anti-aliased
		clickText(list, "查看本店其它1件商品");
		// The hidden goods are opened by clickText, so the wait lasts until the ￥22.00 old price
		// is bound.
		waitFor(() -> oldPrice(list, "￥22.00") != null);
		int flags = oldPrice(list, "￥22.00").getPaintFlags();
		// Each flag is masked out on its own: strike-through must be added without dropping
		// anti-aliasing.
		assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, flags & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals(Paint.ANTI_ALIAS_FLAG, flags & Paint.ANTI_ALIAS_FLAG);
		// The left menu opens the category list. Picking 火锅 requests catId 11 and narrows the list
		// to two goods.
		list.findViewById(R.id.frg_goods_list_llt_left_menu).performClick();
		pick(list, R.id.frg_goods_list_lv_cat_sec, "火锅");
		waitFor(() -> "11".equals(BackendServer.lastParams("goods/getlist").get("catId")) && goods(list).size() == 2);
		assertEquals(Arrays.asList("鸳鸯锅底", "精品肥牛卷"), goods(list));
		assertEquals("火锅", ((TextView) list.findViewById(R.id.frg_goods_list_tv_left_menu)).getText().toString());
		Map<String, String> asked = BackendServer.lastParams("goods/getlist");
		// The narrowed request asks for page 1 with page size 10.
		assertEquals("1", asked.get("pageIndex"));
		assertEquals("10", asked.get("pageSize"));
		// one shop is one page of one: the list offers no further page
		assertFalse(list.findViewById(com.velrotor.tools.R.id.load_more).isShown());
	}

	@Test
	public void activitiesTabListsTheCitysActivitiesAndFiltersByType() throws Exception {
		final ActyMain main = AppStart.launch();
		main.findViewById(R.id.rb_action).performClick();
		waitFor(() -> activities(main).size() > 0);
		assertEquals(new HashSet<String>(Arrays.asList("红富士苹果团购", "牛肉干限时秒杀", "满30送饮料", "满100减20", "美发8折",
				"买套餐送酸梅汤", "沙田柚团购")), new HashSet<String>(activities(main)));
		Map<String, String> asked = BackendServer.lastParams("active/getlist");
		// The activities request carries cityId 261 and the located lat 22.817 and lng 108.3665.
		assertEquals("261", asked.get("cityId"));
		assertEquals("22.817", asked.get("lat"));
		assertEquals("108.3665", asked.get("lng"));
		// no category chosen: the left menu names none
		assertEquals("全部分类", ((TextView) main.findViewById(R.id.fraadvactive_list_tv_left_menu)).getText().toString());

		main.findViewById(R.id.fraadvactive_list_llt_right_menu).performClick();
		// The type is picked in the filter grid, but it is sent only on commit, which is why the
		// wait checks type 1 afterwards.
		pick(main, R.id.adv_top_filter_activity_type_gv, "团购");
		main.findViewById(R.id.adv_top_filter_commit_tv).performClick();
		waitFor(() -> "1".equals(BackendServer.lastParams("active/getlist").get("type")) && activities(main).size() == 2);
		assertEquals(new HashSet<String>(Arrays.asList("红富士苹果团购", "沙田柚团购")), new HashSet<String>(activities(main)));

		// a distance picked in the area menu goes with the request
		main.findViewById(R.id.fraadvactive_list_llt_center_menu).performClick();
		// The area menu has two levels: 附近 in the first list, then 500米 in the second. The
		// distance goes out as rangeNum 500.0.
		pick(main, R.id.frg_shop_list_lv_area_first, "附近");
		pick(main, R.id.frg_shop_list_lv_area_sec, "500米");
		waitFor(() -> "500.0".equals(BackendServer.lastParams("active/getlist").get("rangeNum")));
	}

	/** The add-to-cart button of the activity goods with that name. */
	private static View addButton(View v, String name) {
		// Returns null when no add button matches yet, which lets the caller wait on it.
		return first(v, x -> x.getId() == R.id.btn_add_car && x.getTag() instanceof Product && name.equals(((Product) x.getTag()).getProName()));
	}

	/** Taps the home grid's category and returns the goods list it opens, once loaded. */
	private static ActyGoodsList openCategory(ActyMain main, String name) throws Exception {
		// Taps the category in the home grid. The wait lasts until the opened list has at least
		// one goods.
		pick(main, R.id.frag_home_cgv_shopcate, name);
		final ActyGoodsList list = settle();
		waitFor(() -> goods(list).size() > 0);
		return list;
	}

	/** Taps the row of the list or grid that shows the text, once it is on screen. */
	private static void pick(Activity activity, int listId, final String text) throws Exception {
		final AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// A one-element array lets the lambda store the row it finds. If several rows match, the
		// last one wins.
		final View[] row = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				// Matching the text with two leading spaces and a newline, as AppStart.texts lays
				// out each text, matches a whole entry, so 火锅 cannot match a longer name that
				// contains it.
				if (texts(list.getChildAt(i)).contains("  " + text + "\n")) {
					row[0] = list.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		// The position is taken from the view itself, so performItemClick gets the adapter
		// position even when header rows shift it.
		int position = list.getPositionForView(row[0]);
		list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
	}

	private static String texts(View view) {
		return AppStart.texts(view, new StringBuilder());
	}

	/** The goods of every shop the goods list holds. */
	private static List<String> goods(ActyGoodsList list) {
		ExpandableListAdapter adapter = ((ExpandableListView) list.findViewById(R.id.frg_goods_list_elv_goods)).getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Each group is a shop, and its Goods are added in order, so the list keeps shop order
			// and then goods order.
			for (ShopGoodsListItemModel good : ((ShopItemModel) adapter.getGroup(g)).Goods) {
				names.add(good.ProName);
			}
		}
		return names;
	}

	/** The goods list's old-price view that shows the price. */
	private static TextView oldPrice(ActyGoodsList list, String price) {
		// Returns the first old-price view under the goods list that reads exactly that price, or
		// nothing while it is not yet bound.
		return (TextView) first(list.findViewById(R.id.frg_goods_list_elv_goods),
				x -> x.getId() == R.id.home_like_item_old_price && price.equals(((TextView) x).getText().toString()));
	}

	/** The activities the activities tab lists. */
	private static List<String> activities(ActyMain main) {
		ListView view = (ListView) main.findViewById(R.id.fraadvactive_list_advmodule_lv);
		// The view can be null before the tab is built, and the adapter is unwrapped when header
		// or footer views wrap it, so getItem indexes the activities. A null adapter gives an
		// empty list, which the waits treat as not loaded.
		ListAdapter adapter = view == null ? null : view.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((ActiveListModel) adapter.getItem(i)).Name);
		}
		return names;
	}
}
