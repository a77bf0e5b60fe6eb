/*
 * Each test opens a screen the way its caller would and checks what that screen hosts or shows.
 * Screens are opened either through AppStart.launch followed by a click, or through AppStart.open
 * with a hand-built intent. hosted() reads the fragment in a host's content frame. listed() waits
 * until a picker's list has laid-out rows. The area picker test also reads the static field that
 * receives the combined province, city and district.
 */
package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.model.UserShipingAddressAreaModel;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.ActyWeb;
import com.share.shareshop.ui.browsinghistory.FragHistory;
import com.share.shareshop.ui.collection.ActyCollectionDetails;
import com.share.shareshop.ui.collection.FragCollections;
import com.share.shareshop.ui.search.FragSearch_;
import com.share.shareshop.ui.shop.ActyCompanyIntro_;
import com.share.shareshop.ui.shop.FragDingtai;
import com.share.shareshop.ui.user.ActyCityThree_;
import com.share.shareshop.ui.user.ActyCityTwo_;
import com.share.shareshop.util.ActyJump;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The host screens the code starts, each opened from its caller's intent. */
public class HostScreensTest extends AppTestBase {

	@Test
	public void searchOpensFromHomeSearchBoxWithFragSearch() throws Exception {
		ActyMain main = AppStart.launch();
		main.findViewById(R.id.frag_home_title_tv).performClick();
		// settle() yields the screen the search box opened, and hosted() takes the fragment placed
		// in that screen's content frame.
		assertTrue(hosted(settle()) instanceof FragSearch_);
	}

	@Test
	public void collectionsOpenFromMeWithFragCollections() throws Exception {
		// The collection entry is clicked on the signed-in screen that logIn() returns.
		logIn().findViewById(R.id.me_center_tv_collection).performClick();
		assertTrue(hosted(settle()) instanceof FragCollections);
	}

	@Test
	public void browsingHistoryOpensFromMeWithFragHistory() throws Exception {
		logIn().findViewById(R.id.me_center_tv_history).performClick();
		assertTrue(hosted(settle()) instanceof FragHistory);
	}

	@Test
	public void webPageLoadsTheUrlUnderTheTitle() throws Exception {
		// As ActySales' activity details button puts them.
		String url = UrlConstant.BASEURL_ACTIVE + "?ActivityID=1";
		// The extras are put under exactly these key strings, spelling included, because the
		// asserts below check that both values reached the page.
		Activity web = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), ActyWeb.class)
				.putExtra("intentkey_string_url", url).putExtra("itnentkey_string_title", "活动说明"));
		// Robolectric's WebView shadow records the last URL given to loadUrl, so this checks the
		// URL without any page being fetched.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(texts(web).contains("活动说明"));
	}

	@Test
	public void districtStepHandsBackTheChosenDistrict() throws Exception {
		// ActyCityTwo gets the province row from ActyCityOne; its city row opens ActyCityThree_.
		UserShipingAddressAreaModel province = new UserShipingAddressAreaModel();
		province.AreaId = "45";
		province.Area = "广西壮族自治区";
		// putExtra only accepts this model because it is Serializable or Parcelable; the city
		// picker then reads it back under "bean".
		Activity two = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), ActyCityTwo_.class).putExtra("bean", province));
		clickRow(listed(two), "南宁市");
		Activity three = settle();
		assertTrue(three instanceof ActyCityThree_);
		clickRow(listed(three), "兴宁区");
		// Picking a district finishes the district picker and the city picker together, so both
		// steps close at once.
		assertTrue(three.isFinishing() && two.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(three).getResultCode());
		assertEquals("兴宁区", shadowOf(three).getResultIntent().getStringExtra("area"));
		// qu is reached by reflection, and get(null) works only because the field is static; its
		// AllArea should be the three names joined with no separator: 广西壮族自治区 + 南宁市 + 兴宁区.
		Field qu = Class.forName("com.share.shareshop.ui.user.ActyAddressAdd").getDeclaredField("qu");
		qu.setAccessible(true);
		assertEquals("广西壮族自治区南宁市兴宁区", ((UserShipingAddressAreaModel) qu.get(null)).AllArea);
	}

	@Test
	public void bookingOpensFragDingtaiWithTheShopIdAndNotice() throws Exception {
		// A bare Activity acts as the caller so the intent ActyJump builds can be taken from its
		// shadow rather than started.
		Activity shop = Robolectric.setupActivity(Activity.class);
		ActyJump.startDingTai(shop, "103", "包间需提前一天预订");
		// getNextStartedActivity returns the intent that startDingTai asked for, and AppStart.open
		// actually opens it.
		Activity host = AppStart.open(shadowOf(shop).getNextStartedActivity());
		Fragment booking = hosted(host);
		assertTrue(booking instanceof FragDingtai);
		// The shop id reaches the fragment as an argument under KEY_SHOPDINGTAI_ID, while the
		// notice is checked only as shown text.
		assertEquals("103", booking.getArguments().getString(UrlConstant.KEY_SHOPDINGTAI_ID));
		assertTrue(texts(host).contains("包间需提前一天预订"));
	}

	@Test
	public void collectionDetailsOpensTheCompanyIntro() throws Exception {
		// As FragHistoryCompany's row puts them: type 2 is a company.
		AppStart.open(new Intent(RuntimeEnvironment.getApplication(), ActyCollectionDetails.class)
				.putExtra("type", 2).putExtra("id", "100").putExtra("name", "绿城连锁"));
		Activity intro = settle();
		assertTrue(intro instanceof ActyCompanyIntro_);
		// The intro text arrives after a load, so it is awaited rather than asserted at once.
		waitFor(() -> texts(intro).contains("绿城连锁超市总部，旗下多家门店。"));
	}

	/** The fragment a ShareBaseFragActivityCommon host shows in its content frame. */
	private static Fragment hosted(Activity host) {
		// The host must be a FragmentActivity or the cast throws; the result is null if nothing
		// sits in R.id.content.
		return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** The picker's list, once it has rows. */
	private static ListView listed(Activity picker) throws Exception {
		final ListView list = (ListView) picker.findViewById(R.id.listview);
		// An adapter alone does not mean rows are bound yet, so the check also requires a laid-out
		// child before anything clicks a row.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}
}
