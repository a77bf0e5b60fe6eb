package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.share.shareshop.ActyGuide;
import com.share.shareshop.ActyWelcome_;
import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyCitySelect_;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.FragHome;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubbackend.BackendServer;

/** Start-up (splash, guide, city, main tabs, cart badge) and choosing the city from the home tab. */
public class StartupJobTest extends AppTestBase {

	@Test
	public void freshInstallLeavesGuideByItsButtonAndNextStartShowsMainWithCartBadge() throws Exception {
		Activity top = startFromLauncher();
		assertTrue(top instanceof ActyGuide);
		ViewPager pages = (ViewPager) top.findViewById(R.id.viewpager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		AppStart.run(200);
		top.findViewById(R.id.btn_focus_go).performClick();
		top = settle();
		// No city is saved yet: the home tab asks for one, once; the located city is taken.
		assertTrue(top instanceof ActyCitySelect_);
		top.findViewById(R.id.tv_city).performClick();
		top = settle();
		assertTrue(top instanceof ActyMain);
		ActyMain main = (ActyMain) top;
		assertEquals(5, ((RadioGroup) main.findViewById(R.id.acty_tab_rg)).getChildCount());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(FragHome.class.getCanonicalName()).isVisible());

		// Start again, log in from the Me tab and put a goods without attributes into the cart from the home list.
		main = logIn();
		main.findViewById(R.id.rb_home).performClick();
		plainAddToCartButton(main.findViewById(R.id.fl_content)).performClick();
		final TextView badge = (TextView) main.findViewById(R.id.main_shopcart_count);
		waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));

		// The next start goes straight to the main page, whose badge comes from GetCartNumber.
		top = startFromLauncher();
		assertTrue(top instanceof ActyMain);
		final TextView badgeNow = (TextView) top.findViewById(R.id.main_shopcart_count);
		waitFor(() -> badgeNow.getVisibility() == View.VISIBLE && "1".contentEquals(badgeNow.getText()));
	}

	@Test
	public void choosingAnotherCityShowsItOnHomeAndHomeRequestsCarryItsId() throws Exception {
		ActyMain main = AppStart.launch();
		final TextView label = (TextView) main.findViewById(R.id.frag_home_title_tv_city);
		assertEquals("南宁", label.getText().toString());
		label.performClick();
		final ListView cities = (ListView) settleTo(ActyCitySelect_.class).findViewById(R.id.listview);
		waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
		clickRow(cities, "柳州");
		assertTrue(settle() == main);
		assertEquals("柳州", label.getText().toString());
		waitFor(() -> "305".equals(BackendServer.lastParams("/api/Main/GetHomeAdverts").get("cityId"))
				&& "305".equals(BackendServer.lastParams("/api/Main/GetUserViewList").get("cityId")));
	}

	/** Closes every screen, as a new process would start, and starts the app from its launcher. */
	private static Activity startFromLauncher() throws Exception {
		while (!AppStart.screens.isEmpty()) {
			AppStart.screens.pollLast().pause().stop().destroy();
		}
		AppStart.open(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), ActyWelcome_.class));
		return settle();
	}

	/** The first "add to cart" button of the home list whose goods has no attributes. */
	private static View plainAddToCartButton(View view) {
		return first(view, x -> {
			if (x.getId() != R.id.home_like_item_btn_add_car) {
				return false;
			}
			ShopGoodsListItemModel goods = (ShopGoodsListItemModel) x.getTag();
			return goods.GoodsAttributeList == null || goods.GoodsAttributeList.isEmpty();
		});
	}
}
