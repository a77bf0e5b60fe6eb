/*
 * Robolectric tests that check rules the app's helper classes keep. They cover query strings built
 * by ApiClient.makeGetUrl from a ParamsArray, the newest-first search history of SearchHistorySvc,
 * RSA checking of a pay result by ResultChecker, MainPay's outcome when the pay call fails,
 * fastjson parsing of server envelopes, and the encrypted password kept by ShareCookie. Each test
 * builds its own inputs. The history tests go through the search helper, which waits between saves
 * so that entries get distinct timestamps.
 */
package com.share.shareshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.SearchKeyModel;
import com.share.shareshop.adh.model.SysCompanyPaySetModel;
import com.share.shareshop.adh.services.ApiClient;
import com.share.shareshop.adh.services.SearchHistorySvc;
import com.share.shareshop.model.BaseEntity;
import com.share.shareshop.model.DingTaiBean;
import com.share.shareshop.model.DingTaiEntity;
import com.share.shareshop.model.MyStore;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.model.UserBean;
import com.share.shareshop.model.UserCountBean;
import com.share.shareshop.pay.fiapay.CacelCallBack;
import com.share.shareshop.pay.fiapay.MainPay;
import com.share.shareshop.pay.fiapay.ResultChecker;
import com.share.shareshop.pay.fiapay.Rsa;
import com.share.shareshop.util.ApplicationUtil;
import com.share.shareshop.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

/** Rules that the app's own helper classes hold and the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

	// ---- GET parameters: ParamsArray read by ApiClient.makeGetUrl ----

	@Test
	public void paramsArrayPairsReachTheUrlEncoded() {
		// Values of mixed types (string, int, double, boolean) are put in; the expected URL shows
		// each in its plain text form.
		ParamsArray params = new ParamsArray();
		params.put("cityId", "101");
		params.put("keyWord", "川菜 & 火锅=辣");
		params.put("pageIndex", 1);
		params.put("lat", 22.8);
		params.put("isActivity", true);
		// The keyword holds spaces, an ampersand and an equals sign. The expected URL shows spaces
		// as '+' and those characters percent-escaped, so they cannot split the key/value pairs.
		String url = ApiClient.makeGetUrl("http://api.shop.example/api/Biz/GetPagedList", params);

		assertEquals("http://api.shop.example/api/Biz/GetPagedList?cityId=101&keyWord="
				+ "%E5%B7%9D%E8%8F%9C+%26+%E7%81%AB%E9%94%85%3D%E8%BE%A3&pageIndex=1&lat=22.8&isActivity=true", url);
		// Parsing the URL back with Uri shows the escaping round-trips to the original keyword.
		Uri uri = Uri.parse(url);
		assertEquals("川菜 & 火锅=辣", uri.getQueryParameter("keyWord"));
		assertEquals("1", uri.getQueryParameter("pageIndex"));
		// makeGetUrl empties the array, so it can be filled again for the next request
		assertEquals(0, params.size());
		params.put("shopId", "7");
		// When the base URL already has a query, the new pairs are appended with '&' rather than a
		// second '?'.
		assertEquals("http://m.shop.example/a?x=1&shopId=7", ApiClient.makeGetUrl("http://m.shop.example/a?x=1", params));
	}

	// ---- search history table through SearchHistorySvc ----

	/** What FragSearch.saveHistory does: an existing entry is deleted before saving again. */
	private static void search(SearchHistorySvc svc, String name, int type) throws InterruptedException {
		// The lookup is by name and type together, as the later assertNull for the same name with
		// type 2 confirms.
		SearchKeyModel model = svc.get(name, type);
		if (model != null) {
			svc.delete(model.Name, model.Type);
		} else {
			model = new SearchKeyModel();
		}
		model.Name = name;
		model.Type = type;
		svc.save(model);
		Thread.sleep(3); // CreateDateTime has millisecond precision
	}

	private static List<String> names(List<SearchKeyModel> list) {
		List<String> names = new ArrayList<String>();
		for (SearchKeyModel m : list) {
			// Joins name and type with '/', so order and type can be compared as one string.
			names.add(m.Name + "/" + m.Type);
		}
		return names;
	}

	@Test
	public void searchHistoryKeepsNewestFirstWithoutDuplicates() throws Exception {
		SearchHistorySvc svc = new SearchHistorySvc(RuntimeEnvironment.getApplication());
		search(svc, "火锅", 2);
		search(svc, "Joe's \"Pizza\"", 1);
		search(svc, "火锅", 1);
		// getList returns the newest entry first: the last search is at index 0.
		assertEquals("[火锅/1, Joe's \"Pizza\"/1, 火锅/2]", names(svc.getList()).toString());

		// the same name and type searched again moves to the top instead of being added twice
		search(svc, "火锅", 2);
		assertEquals("[火锅/2, 火锅/1, Joe's \"Pizza\"/1]", names(svc.getList()).toString());
		// A name with quotes and an apostrophe comes back unchanged, so stored text is not altered
		// by SQL-style quoting.
		assertEquals("Joe's \"Pizza\"", svc.get("Joe's \"Pizza\"", 1).Name);
		assertNull(svc.get("Joe's \"Pizza\"", 2));

		// After deleteall the list is empty rather than null.
		svc.deleteall();
		assertTrue(svc.getList().isEmpty());
	}

	@Test
	public void searchHistoryListsTheLatestFifty() throws Exception {
		SearchHistorySvc svc = new SearchHistorySvc(RuntimeEnvironment.getApplication());
		// Saves 55 distinct keys about 3 ms apart; only the latest 50 come back, from k55 down to
		// k6, so k1 to k5 drop out.
		for (int i = 1; i <= 55; i++) {
			search(svc, "k" + i, 1);
		}
		List<SearchKeyModel> list = svc.getList();
		assertEquals(50, list.size());
		assertEquals("k55", list.get(0).Name);
		assertEquals("k6", list.get(49).Name);
	}

	// ---- pay result signature (ResultChecker, Rsa) ----

	private static final String ORDER = "partner=\"2088000000000001\"&seller=\"pay@shop.example\""
			+ "&out_trade_no=\"T1001\"&subject=\"goods\"&body=\"goods\"&total_fee=\"0.01\""
			+ "&notify_url=\"http://shop.example/PayCallBack/Alipay\"&success=\"true\"";

	/**
	 * Builds the result text that ResultChecker parses: status, memo and result in braces, with
	 * the sign type and the signature appended as quoted pairs after the signed content.
	 */
	private static String result(String content, String sign) {
		return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
	}

	@Test
	public void payResultSignatureIsChecked() throws Exception {
		// A fresh 1024-bit key pair each run, so the test depends on no stored key; both halves go
		// to Rsa and ResultChecker as Base64 text of their encoded forms.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
		String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
		// Signs exactly the ORDER text, so any change to that text afterwards must fail the check.
		String sign = Rsa.sign(ORDER, privateKey);

		assertEquals(ResultChecker.RESULT_CHECK_SIGN_SUCCEED,
				new ResultChecker(result(ORDER, sign)).checkSign(publicKey));
		// amount changed after signing: MainPay treats 1 as a failed check
		assertEquals(1, new ResultChecker(result(ORDER.replace("0.01", "100.00"), sign)).checkSign(publicKey));
		// signed with another key
		KeyPair other = generator.generateKeyPair();
		String otherSign = Rsa.sign(ORDER, Base64.encodeToString(other.getPrivate().getEncoded(), Base64.DEFAULT));
		assertEquals(1, new ResultChecker(result(ORDER, otherSign)).checkSign(publicKey));
		// no signature at all
		assertEquals(1, new ResultChecker("resultStatus={9000};memo={};result={" + ORDER + "}").checkSign(publicKey));
		// cancelled: nothing to check, the status decides
		assertEquals(ResultChecker.RESULT_INVALID_PARAM,
				new ResultChecker("resultStatus={6001};memo={用户中途取消};result={}").checkSign(publicKey));
	}

	@Test
	public void payWithoutSecurePayServiceEndsUnpaid() {
		// A plain Activity is enough as MainPay's host.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> refreshed = new ArrayList<Integer>();
		// Collects msg.what of every message sent to this handler on the main looper.
		Handler refresh = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				refreshed.add(msg.what);
			}
		};
		final boolean[] cancelled = { false };
		SysCompanyPaySetModel paySet = new SysCompanyPaySetModel();
		paySet.Partner = "2088000000000001";
		paySet.Seller = "pay@shop.example";
		MainPay pay = new MainPay(activity, 10, true, new CacelCallBack() {
			@Override
			public void doCance() {
				cancelled[0] = true;
			}
		}, paySet);

		// Under Robolectric the call does not go through. Idling the main looper runs anything
		// MainPay posted before the checks.
		pay.payDetail("T1001", "goods", "goods", "0.01", 0, refresh);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(refreshed.isEmpty()); // 888 = paid, never sent
		assertFalse(cancelled[0]);
		// The failure is reported by a toast, and its text is collected from the toast's whole
		// view tree.
		Toast toast = ShadowToast.getLatestToast();
		assertTrue(texts(toast.getView()).contains(activity.getString(R.string.remote_call_failed)));
	}

	/**
	 * Concatenates the text of every TextView under the view, one per line, whether visible or
	 * not.
	 */
	private static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	// ---- envelopes and rows as the callers parse them (fastjson) ----

	@Test
	public void envelopeParsesAsCallersReadIt() throws Exception {
		// ConfirmOderController: data is an object, read back as JSON text
		BaseEntity order = JsonUtil.getObject(
				"{\"success\":true,\"msg\":\"下单成功\",\"data\":{\"OrderCode\":\"X1\",\"ID\":\"9\"}}", BaseEntity.class);
		assertTrue(order.getSuccess());
		assertEquals("下单成功", order.getMsg());
		// getData returns the data object as JSON text, so it is parsed again with org.json.
		assertEquals("X1", new JSONObject(order.getData()).getString("OrderCode"));

		// ActyDingTaiDetail: data is a string holding a DingTaiBean
		BaseEntity detail = JsonUtil.getObject("{\"success\":true,\"data\":\"{\\\"Name\\\":\\\"店\\\",\\\"PeopleNum\\\":4,\\\"Remark\\\":\\\"靠窗\\\"}\"}", BaseEntity.class);
		// Here data is a JSON string, so getData gives its inner text, which is parsed a second
		// time into the bean.
		DingTaiBean bean = JsonUtil.getObject(detail.getData(), DingTaiBean.class);
		assertEquals("店", bean.getName());
		assertEquals(4, bean.getPeopleNum());
		assertEquals("靠窗", bean.getRemark());

		// FragMyShop: rows of a ResponseJson re-parsed into MyStore; ResponseJson is also a BaseEntity
		ResponseJson page = JsonUtil.getObject("{\"success\":false,\"msg\":\"m\",\"total\":3,\"errorCode\":\"7\","
				+ "\"rows\":[{\"ID\":\"s1\",\"Name\":\"A店\",\"BtnType\":3,\"ClickType\":true}]}", ResponseJson.class);
		// ResponseJson is a BaseEntity, so success and msg come from the same envelope fields.
		assertTrue(page instanceof BaseEntity);
		assertFalse(page.getSuccess());
		assertEquals(3, page.getTotal());
		// errorCode is held as a string and converted by the caller.
		assertEquals(7, Integer.parseInt(page.getErrorCode()));
		// The rows are held untyped, so their JSON text is parsed again into MyStore.
		List<MyStore> stores = JSON.parseArray(page.getRows().toString(), MyStore.class);
		assertEquals("s1", stores.get(0).getID());
		assertEquals("A店", stores.get(0).getName());
		assertEquals(3, stores.get(0).getBtnType());
		assertTrue(stores.get(0).isClickType());

		// DingTaiEntity parses its rows directly into typed beans, unlike ResponseJson.
		DingTaiEntity list = JsonUtil.getObject("{\"total\":23,\"rows\":[{\"Name\":\"店\",\"ToStoreTime\":\"2015-01-02 18:00\",\"PeopleNum\":2,\"RoomType\":\"包间\"}]}", DingTaiEntity.class);
		assertEquals(23, list.getTotal());
		assertEquals("包间", list.getRows().get(0).getRoomType());
	}

	// ---- password kept encrypted by ShareCookie (AESCoder, ApplicationUtil) ----

	@Test
	public void storedPasswordIsEncryptedAndReadBack() {
		// The helper's context must be the Robolectric application for the stored values to land
		// in the preferences read below.
		assertEquals(RuntimeEnvironment.getApplication(), ApplicationUtil.getApplicationContext());
		// The password mixes an apostrophe, a non-ASCII letter and spaces to check that they
		// survive encryption and reading back.
		String pwd = "p@ss'wörd 123";
		ShareCookie.setUserBean(new UserBean("u1", pwd, "name", "13800000000", "head.jpg", "tok",
				new UserCountBean("1", "2", "3", "4", "5")));

		// Reads the raw stored value straight from the preferences; it must exist and must not
		// contain the plain password.
		String stored = RuntimeEnvironment.getApplication()
				.getSharedPreferences("storexml", Context.MODE_MULTI_PROCESS).getString("userpass", "");
		assertNotEquals("", stored);
		assertFalse(stored.contains(pwd));
		// Reading through ShareCookie returns the exact original text.
		assertEquals(pwd, ShareCookie.getUserBean().getPwd());
		assertEquals("u1", ShareCookie.getUserBean().getUserId());
	}
}
