/*
 * Builds the menus for a shop's ordering page: a category tree fetched from the server, a
 * sell-type title menu, and fixed sort and view-type menus. refreshKindMenuDatas posts the shop ID
 * and parses the reply into a first-level category list plus a parallel list of second-level
 * lists. It hands the result to the caller's Handler as a ShopOderMenuStruct. The other menu
 * getters build their lists locally with no network call. The two static methods post order
 * parameters through postAsync, tagged with a task ID and a Refresh callback.
 */
package com.share.shareshop.controller;

import android.os.Handler;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpParams;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.UrlConstantV2;
import com.share.shareshop.adh.model.SellTypeModel;
import com.share.shareshop.model.KindMenuDataStruct;
import com.share.uitool.base.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺点单页面的上下文
 */
public class ShopOderController extends BaseController {

	// 单例模式
	private static ShopOderController singleton;

	/**
	 * Keys into the shop-detail reply: data.rows holds the categories, and each row has text, id
	 * and an optional children array.
	 */
	private final String KEY_JSON_DATA = "data";
	private final String KEY_JSON_ITEM = "rows";
	private final String KEY_JSON_CHILD = "children";
	private final String KEY_JSON_NAME = "text";
	private final String KEY_JSON_ID = "id";

	private ShopOderController() {
		super();
	}

	/**
	 * 返回唯一的实例
	 * 
	 * @return
	 */
	public static ShopOderController getInstance() {
		// The instance is created on the first call and returned again on every later call.
		if (singleton == null) {
			singleton = new ShopOderController();
		}
		return singleton;
	}

	/**
	 * 
	 * 刷新分类菜单
	 * 
	 * @param shopId
	 *            店铺ID
	 * @param mHandler
	 *            接收结果
	 */
	public synchronized void refreshKindMenuDatas(String shopId,
			final Handler mHandler) {
		// The request sends type=5 and ID=shopId to the shop-detail URL; String.class as the last
		// argument to post asks for the body as a String, which onHttpSuccess parses.
		HttpParams params = new HttpParams();
		params.put("type", "5");
		params.put("ID", shopId);
		Log.d(UrlConstant.url_shop_detail + "?" + params.toString());

		client.post(UrlConstant.url_shop_detail, params, new HttpCallBack() {

			@Override
			public void onHttpStarted() {

			}

			@Override
			public void onHttpSuccess(Object t) {
				try {
					JSONObject json = new JSONObject(t.toString());
					JSONArray jsonArray;
					// If data or rows is absent or has another type, parsing goes on with an empty
					// array, so the caller gets just the leading "全部" entry instead of an error.
					try {
						jsonArray = json.getJSONObject(KEY_JSON_DATA)
								.getJSONArray(KEY_JSON_ITEM);
					} catch (Exception e) {
						jsonArray = new JSONArray();
					}
					int size = jsonArray.length();

					List<KindMenuDataStruct> menu = new ArrayList<KindMenuDataStruct>();
					List<List<KindMenuDataStruct>> secondMenu = new ArrayList<List<KindMenuDataStruct>>();
					// Index 0 of both lists is the "全部" (all) entry with an empty ID, so rows[i]
					// lands at index i+1 in both lists; e.g. 2 rows give 3 entries in menu and 3
					// in secondMenu.
					menu.add(new KindMenuDataStruct("全部", ""));
					secondMenu.add(getEmptyMenuData());

					for (int i = 0; i < size; ++i) {
						JSONObject data = jsonArray.getJSONObject(i);

						KindMenuDataStruct menuData = new KindMenuDataStruct(
								data.getString(KEY_JSON_NAME),
								data.getString(KEY_JSON_ID));
						// optJSONArray returns null if a category has no "children" key, so that
						// category is shown without a second menu.
						JSONArray child = data.optJSONArray(KEY_JSON_CHILD);

						List<KindMenuDataStruct> childMenu = null;
						// 是否含有二级菜单
						if (null == child || child.length() == 0) {
							menuData.hasSecondMenu = false;
						} else {
							menuData.hasSecondMenu = true;
							// 二级菜单处理
							int childSize = child.length();
							childMenu = new ArrayList<KindMenuDataStruct>();
							// The child list starts with a "全部" entry that carries the parent's
							// ID, so picking it selects the whole parent; e.g. parent "7" with
							// children "8" and "9" gives [全部/7, 8, 9].
							KindMenuDataStruct allMenuData = new KindMenuDataStruct(
									"全部", data.getString(KEY_JSON_ID));
							allMenuData.hasSecondMenu = false;
							childMenu.add(allMenuData);
							// 将子类菜单添加进去
							for (int j = 0; j < childSize; ++j) {
								JSONObject childData = child.getJSONObject(j);
								KindMenuDataStruct childMenuData = new KindMenuDataStruct(
										childData.getString(KEY_JSON_NAME),
										childData.getString(KEY_JSON_ID));
								childMenuData.hasSecondMenu = false;
								childMenu.add(childMenuData);
							}
						}

						// 主菜单更新
						menu.add(menuData);

						// 二级菜单更新
						if (menuData.hasSecondMenu) {
							// A category without children still gets a one-item list, which keeps
							// secondMenu index-aligned with menu as ShopOderMenuStruct documents.
							secondMenu.add(childMenu);
						} else {
							secondMenu.add(getEmptyMenuData());
						}
					}

					ShopOderMenuStruct menus = new ShopOderMenuStruct();
					menus.menu = menu;
					menus.secondMenu = secondMenu;

					// On success the Handler gets code 888 with arg 0 and the menus as payload.
					sendMsg(mHandler, 888, 0,
							menus);
				} catch (Exception e) {
					// Any parse exception, such as a row missing text or id, drops the partly
					// built lists and sends 888 with -11 and no payload.
					sendMsg(mHandler, 888,
							-11);
					Log.e("加载错误: ", e);
					e.printStackTrace();
				}
			}

			@Override
			public void onHttpFailure(Exception error) {
				// A network failure sends the same 888/-11 as a parse failure, so the receiver
				// cannot tell the two apart.
				sendMsg(mHandler, 888,
						-11);
			}

			// Each call returns a new list, so no two categories share one second-menu list.
			private List<KindMenuDataStruct> getEmptyMenuData() {
				List<KindMenuDataStruct> emptyMenu = new ArrayList<KindMenuDataStruct>();
				emptyMenu.add(new KindMenuDataStruct("全部", ""));
				return emptyMenu;
			}
		}, String.class);
	}

	/**
	 * 获取标题菜单
	 * 
	 * @return
	 */
	public List<KindMenuDataStruct> getTitleMenu(
			ArrayList<SellTypeModel> sellgoodsway) {
		// "全部" always comes first, then one entry per remaining sell type, with its numeric ID
		// turned into a string; a null list gives just "全部". E.g. types 1, 2, 3 give [全部, "2",
		// "3"].
		List<KindMenuDataStruct> titleMenuDatas = new ArrayList<KindMenuDataStruct>();
		titleMenuDatas.add(new KindMenuDataStruct("全部", ""));
		if(sellgoodsway!= null){
			String id;
			for(SellTypeModel way : sellgoodsway){
				// 跳过类型ID为1的卖货方式
				if(way.SellTypeId != 1){
					id = String.valueOf(way.SellTypeId);
					KindMenuDataStruct menu = new KindMenuDataStruct(way.SellTypeName, id);
					titleMenuDatas.add(menu);	
				}
			}
		}
		return titleMenuDatas;
	}

	/**
	 * 获取排序菜单
	 * 
	 * @return
	 */
	public List<KindMenuDataStruct> getSortMenu() {
		// The second value of each entry is the sort key string the page uses, and list order is
		// display order.
		List<KindMenuDataStruct> sequenceMenuDatas = new ArrayList<KindMenuDataStruct>();
		sequenceMenuDatas.add(new KindMenuDataStruct("默认排序", "Range"));
		sequenceMenuDatas.add(new KindMenuDataStruct("最新发布", "Time"));
		sequenceMenuDatas.add(new KindMenuDataStruct("人气最高", "Hot"));
		sequenceMenuDatas.add(new KindMenuDataStruct("信用评价", "Rank"));
		sequenceMenuDatas.add(new KindMenuDataStruct("离我最近", "Range"));
		return sequenceMenuDatas;
	}

	/**
	 * 获取视图菜单
	 * 
	 * @return
	 */
	public List<KindMenuDataStruct> getViewTypeMenu() {
		// View types are identified by the strings "1" to "3", in display order.
		List<KindMenuDataStruct> distanceMenuDatas = new ArrayList<KindMenuDataStruct>();
		distanceMenuDatas.add(new KindMenuDataStruct("列表视图", "1"));
		distanceMenuDatas.add(new KindMenuDataStruct("简缩视图", "2"));
		distanceMenuDatas.add(new KindMenuDataStruct("图片视图", "3"));
		return distanceMenuDatas;
	}

	/**
	 * 点单页面刷新所用数据结构
	 * 
	 */
	public static class ShopOderMenuStruct {
		/**
		 * 一级菜单
		 */
		public List<KindMenuDataStruct> menu;
		/**
		 * 二级菜单，与一级菜单一一对应
		 */
		public List<List<KindMenuDataStruct>> secondMenu;
	}
	
	/**
	* @param taskId
	* @param OrderId   订单ID
	* @param UserId   		用户ID
	* @param ValidateCode	验证码
	* @param callBack 		接收数据
	*/
	public static final void ClosedCycleHandler(final int taskId, String OrderId, String UserId, String ValidateCode,
			final Refresh callBack) {
		// The parameters go to URL_CLOSEDCYCLEHANDLER through postAsync, which reports back to
		// callBack under taskId; the method is static, so it needs no instance.
		HttpParams params = new HttpParams();
		params.put("OrderId", OrderId);
		params.put("UserId", UserId);
		params.put("ValidateCode", ValidateCode);
		postAsync(taskId, UrlConstantV2.URL_CLOSEDCYCLEHANDLER, params,
				callBack);
	}
	
	/**
	 * @param taskId
	 * @param OrderCode   订单编号
	 * @param UserId  		 用户ID
	 * @param RebateContent 返利笔记
	 * @param callBack 		接收数据
	 */
	public static final void OrderRebate(final int taskId, String OrderCode,
			String UserId, String RebateContent, final Refresh callBack) {
		// Same flow as ClosedCycleHandler, but with the order code and rebate text, sent to
		// URL_ORDERREBATEHANDLER; the full request is logged first.
		HttpParams params = new HttpParams();
		params.put("OrderCode", OrderCode);
		params.put("UserId", UserId);
		params.put("RebateContent", RebateContent);
		Log.d(UrlConstantV2.URL_ORDERREBATEHANDLER + "?" + params.toString());
		postAsync(taskId, UrlConstantV2.URL_ORDERREBATEHANDLER, params,
				callBack);
	}
}
