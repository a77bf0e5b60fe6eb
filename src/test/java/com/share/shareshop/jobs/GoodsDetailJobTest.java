/*
 * Tests the goods detail screen opened from the home goods list. The tests cover adding to the
 * cart with a chosen attribute after a forced login, paging through the comments, and an activity
 * page's map link and goods. openFromHomeList launches the app, waits for the home list to fill
 * and taps a name. settle then yields whichever activity opened. Requests are read back through
 * backend.lastParams, and comment pages are compared through the ShopProCommentModel items their
 * adapter holds rather than through screen text.
 */
package com.share.shareshop.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.AppTestBase;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.model.ShopProCommentModel;
import com.share.shareshop.start.AppStart;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.goods.ActyProductActyDetail;
import com.share.shareshop.ui.goods.ActyProductComment;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.ui.goods.FragCommentList;
import com.share.shareshop.ui.user.ActyLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Goods detail: from the home tab's goods list to the detail, its attributes, the cart, its comments and its activity. */
public class GoodsDetailJobTest extends AppTestBase {

	@Test
	public void chosenAttributeGoesToTheCartAndTheCountChanges() throws Exception {
		ActyProductDetail detail = openFromHomeList("鸳鸯锅底");
		final TextView badge = (TextView) detail.findViewById(R.id.apd_tv_shopcar_num);
		// Stock 99 must show on the detail, and the badge stays hidden while nothing is in the
		// cart.
		assertTrue(texts(detail).contains("(库存99)"));
		assertFalse(badge.isShown());

		// Adding to the cart asks for the login first; back on the detail the user taps again.
		detail.findViewById(R.id.apd_tv_add_car).performClick();
		ActyLogin login = settle();
		((EditText) login.findViewById(R.id.et_tel)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Logging in returns to the very same detail activity, so the same badge view is still
		// valid.
		assertEquals(detail, settle());

		detail.findViewById(R.id.apd_tv_add_car).performClick();
		// The second tap shows the attribute dialog.
		Dialog attrs = ShadowDialog.getLatestDialog();
		ViewGroup spiciness = (ViewGroup) attrs.findViewById(R.id.shoppingcart_fl_attrs);
		// Child 1 of shoppingcart_fl_attrs is checked to read 中辣 before it is clicked, so a change
		// in option order fails here rather than adding the wrong attribute.
		assertEquals("中辣", ((TextView) spiciness.getChildAt(1)).getText().toString());
		spiciness.getChildAt(1).performClick();
		attrs.findViewById(R.id.shoppingcart_tv_submit).performClick();
		// The badge must both be shown and read 1.
		waitFor(() -> badge.isShown() && "1".equals(badge.getText().toString()));

		// The chosen attribute must reach the addtocart request's ProProperty and also show on the
		// detail.
		assertTrue(backend.lastParams("/addtocart").get("ProProperty").contains("中辣"));
		assertTrue(texts(detail).contains("中辣"));
	}

	@Test
	public void secondCommentPageShowsOtherComments() throws Exception {
		ActyProductDetail detail = openFromHomeList("红富士苹果");
		// The detail reports 12 comments in all. The first page brings 10 and load_more brings the
		// remaining 2.
		assertTrue(texts(detail).contains("累计评价(12)"));
		detail.findViewById(R.id.apd_rlt_comment).performClick();
		ActyProductComment comments = settle();
		final ListView list = allCommentsList(comments);
		waitFor(() -> infos(list).size() == 10);
		List<String> first = infos(list);

		list.findViewById(R.id.load_more).performClick();
		waitFor(() -> infos(list).size() == 12);
		// Only the two added items are checked, each against the first page, so page two cannot be
		// a repeat of page one.
		List<String> second = infos(list).subList(10, 12);
		for (String info : second) {
			assertFalse(info, first.contains(info));
		}
	}

	@Test
	public void goodsOfAnActivityOpenAsGoodsAndItsShopMapAtTheShop() throws Exception {
		ActyProductDetail detail = openFromHomeList("鸳鸯锅底");
		detail.findViewById(R.id.apd_llt_activity).performClick();
		ActyProductActyDetail acty = settle();
		final ListView goods = (ListView) acty.findViewById(R.id.frg_goods_list_activity_info);
		// The activity's goods adapter must have rows before its first child is used below.
		waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);

		acty.findViewById(R.id.acty_tv_look_map).performClick();
		// The map intent is read as it was started. Its lat and lon extras must be 22.81 and
		// 108.39 within 1e-4.
		Intent map = shadowOf(acty).getNextStartedActivity();
		assertEquals(22.81, map.getDoubleExtra(UrlConstant.KEY_ACTMAP_LAT, 0), 1e-4);
		assertEquals(108.39, map.getDoubleExtra(UrlConstant.KEY_ACTMAP_LON, 0), 1e-4);

		// The first activity goods opens as an ordinary goods detail: the goodinfo request carries
		// detailId 1006 and type 0.
		goods.performItemClick(goods.getChildAt(0), 0, 0);
		ActyProductDetail opened = settle();
		assertTrue(texts(opened).contains("商品详情"));
		assertEquals("1006", backend.lastParams("/goodinfo").get("detailId"));
		assertEquals("0", backend.lastParams("/goodinfo").get("type"));
	}

	/** Starts the app and taps the named goods in the home tab's goods list. */
	private ActyProductDetail openFromHomeList(String name) throws Exception {
		ActyMain main = AppStart.launch();
		final ViewGroup like = (ViewGroup) main.findViewById(R.id.frg_home_clv_like);
		// The home list must have rows before clickText can find the name.
		waitFor(() -> like.getChildCount() > 0);
		clickText(main, name);
		return settle();
	}

	/** The list of the first comment tab (all comments). */
	private ListView allCommentsList(FragmentActivity acty) throws Exception {
		// getFragments can be null before any fragment is added, so the wait comes first.
		waitFor(() -> acty.getSupportFragmentManager().getFragments() != null);
		for (Fragment f : acty.getSupportFragmentManager().getFragments()) {
			// mCommentType 0 marks the all-comments tab. The first such fragment's fcl_list is
			// returned, and if none exists an AssertionError is thrown.
			if (f instanceof FragCommentList && ((FragCommentList) f).mCommentType == 0) {
				return (ListView) f.getView().findViewById(R.id.fcl_list);
			}
		}
		throw new AssertionError("no list of all comments");
	}

	private static List<String> infos(ListView list) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items that are not ShopProCommentModel are skipped, so the count covers comments
			// only.
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ShopProCommentModel) {
				r.add(((ShopProCommentModel) item).Info);
			}
		}
		return r;
	}
}
