/*
 * Loads advertisement data for the home screen, for activity promotions and for shop pages. Each
 * method builds a GET URL from a ParamsArray with ApiClient.makeGetUrl and loads it through its
 * own DBUtil. It parses JsonData only when that is non-null and non-empty, then closes the DBUtil
 * and clears the parameters in finally. None of the methods catches exceptions, so failures reach
 * the caller. When the data is empty the defaults come back instead: an empty model, an empty
 * list, or an APIResult whose Data is left as the loader set it.
 */
package com.share.shareshop.adh.services;

import com.velrotor.tools.util.TelephoUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.HomeAdvertsModel;
import com.share.shareshop.adh.model.ShopAdModel;
import com.share.shareshop.adh.model.ShopAdvertiseModel;

import java.util.ArrayList;
import java.util.List;

public class AdvertSvc {
	/**
	 * 获取弹窗广告
	 * 
	 * @param ac
	 * @return
	 */
	public static ShopAdvertiseModel GetHomePop(AppContext ac, String cityId, String mobileCode, Boolean isLogin) {
		DBUtil<ShopAdvertiseModel> dbHelper = new DBUtil<ShopAdvertiseModel>(ac);
		// Returned as it is when the response is empty, so callers get an empty model rather than
		// null.
		ShopAdvertiseModel rtnObj = new ShopAdvertiseModel();
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shopapp.example/api/Main/GetAppHomeTriggerAdvertise";
			params.put("CityId", cityId);
			params.put("mobileCode", mobileCode);
			// String.valueOf gives "true" or "false" for a Boolean, and "null" when isLogin itself
			// is null.
			params.put("isLogin", String.valueOf(isLogin));

			url = ApiClient.makeGetUrl(url, params);
			// LoadData always gets true as its flag here, while GetHomeAdverts lets the caller
			// choose it.
			APIResult<ShopAdvertiseModel> result = dbHelper.LoadData(ac,
					url, true, "");
			if (result.JsonData != null && result.JsonData.length() > 0) {
				rtnObj = ShopAdvertiseModel.parse(result.JsonData);
			}
		} finally {
			dbHelper.close();
			params.clear();
		}
		return rtnObj;
	}

	/**
	 * 广告页
	 * 
	 * @param ac
	 * @return
	 */
	public static APIResult<ShopAdvertiseModel> GetAdvert(AppContext ac,
			String id) {

		DBUtil<ShopAdvertiseModel> dbHelper = new DBUtil<ShopAdvertiseModel>(ac);
		APIResult<ShopAdvertiseModel> rtnObj = new APIResult<ShopAdvertiseModel>();
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shopapp.example/api/Main/GetAdvert";
			params.put("id", id);

			url = ApiClient.makeGetUrl(url, params);

			// 读取JSON显示
			rtnObj = dbHelper.LoadData(ac, url);

			// The length check skips parsing for both null and "" responses.
			if (rtnObj.JsonData != null && rtnObj.JsonData.length() > 0) {
				rtnObj.Data = ShopAdvertiseModel.parse(rtnObj.JsonData);
			}

		} finally {
			dbHelper.close();
			params.clear();
		}
		return rtnObj;
	}

	/**
	 * 获取新增活动的广告
	 * 
	 * @param ac
	 * @return
	 */
	public static List<ShopAdModel> GetAdvActive(AppContext ac, String cityId) {

		DBUtil<ArrayList<ShopAdModel>> dbHelper = new DBUtil<ArrayList<ShopAdModel>>(
				ac);
		// This empty list is what callers receive when JsonData is null or empty.
		List<ShopAdModel> rtnObj = new ArrayList<ShopAdModel>();
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shopapp.example/api/ActiveAdvertise/GetActiveAdvertise";
			params.put("cityId", cityId);

			url = ApiClient.makeGetUrl(url, params);
			APIResult<ArrayList<ShopAdModel>> result = dbHelper.LoadData(
					ac, url);

			if (result.JsonData != null && result.JsonData.length() > 0) {
				// The parsed list replaces the default, so the caller gets whatever parseList
				// produced.
				rtnObj = ShopAdModel.parseList(result.JsonData);
			}

		} finally {
			dbHelper.close();
			params.clear();
		}
		return rtnObj;
	}

	/**
	 * 获取首页广告
	 * 
	 * @param ac
	 * @return
	 */
	public static APIResult<HomeAdvertsModel> GetHomeAdverts(AppContext ac,
			boolean isget) {
		DBUtil<HomeAdvertsModel> dbHelper = new DBUtil<HomeAdvertsModel>(ac);
		APIResult<HomeAdvertsModel> rtnObj = new APIResult<HomeAdvertsModel>();
		// 调用api获取参数
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shopapp.example/api/Main/GetHomeAdverts";
			// The city comes from the id stored in preferences, not from a parameter, and is read
			// again on each call.
			String cityId = PreferenceUtils.getCurrCityId(ac);
			params.put("cityId", cityId);
			url = ApiClient.makeGetUrl(url, params);
			// isget is passed straight to LoadData as its flag.
			rtnObj = dbHelper.LoadData(ac,
					url, isget, "");

			if (rtnObj.JsonData != null && rtnObj.JsonData.length() > 0) {
				rtnObj.Data = HomeAdvertsModel.parse(rtnObj.JsonData);
			}
		} finally {
			dbHelper.close();
			params.clear();
		}
		return rtnObj;
	}

	/**
	 * 获取商家活动通知广告
	 * 
	 * @param ac
	 * @return
	 */
	public static APIResult<ShopAdvertiseModel> GetShopTriggerAdvert(AppContext ac,
			String companyId) {
		DBUtil<ShopAdvertiseModel> dbHelper = new DBUtil<ShopAdvertiseModel>(ac);
		APIResult<ShopAdvertiseModel> rtnObj = new APIResult<ShopAdvertiseModel>();
		// 调用api获取参数
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shopapp.example/api/Biz/GetTriggerAdvertise";
			params.put("companyId", companyId);
			// mobileCode is the device id from TelephoUtils, read on each call.
			params.put("mobileCode", TelephoUtils.getDeviceId(ac));
			url = ApiClient.makeGetUrl(url, params);
			rtnObj = dbHelper.LoadData(ac,
					url);

			if (rtnObj.JsonData != null && rtnObj.JsonData.length() > 0) {
				rtnObj.Data = ShopAdvertiseModel.parse(rtnObj.JsonData);
			}
		} finally {
			dbHelper.close();
			params.clear();
		}
		return rtnObj;
	}
}
