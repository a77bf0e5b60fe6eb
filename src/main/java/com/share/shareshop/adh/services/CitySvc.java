/*
 * Loads city data over GET URLs through DBUtil: the list of enabled cities, which is also kept in
 * the static ListEnableCity, and address areas chosen by type and parent id. GetEnableList lets
 * exceptions propagate. GetListUserShipingAddressArea checks connectivity first and reports
 * network and other failures in the returned APIResult with Code 1.
 */
package com.share.shareshop.adh.services;

import com.velrotor.tools.util.NetUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.CityModel;
import com.share.shareshop.adh.model.UserShipingAddressAreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * CitySvc API
 * 
 */
public class CitySvc {

	/**
	 * Null until the first GetEnableList call. Each call replaces it, with an empty list when no
	 * data came back.
	 */
	public static List<CityModel> ListEnableCity = null;

	/**
	 * 获取已开通地区
	 * 
	 * @param appContext
	 * @param isForceUpdata
	 *            是否强制更新
	 * @return
	 */
	public static List<CityModel> GetEnableList(AppContext appContext,
			boolean isForceUpdata) {
		DBUtil<ArrayList<CityModel>> dbHelper = new DBUtil<ArrayList<CityModel>>(
				appContext);
		List<CityModel> modelList = new ArrayList<CityModel>();
		try {
			String url = "http://api.shop.example/api/City/GetEnableCities";
			APIResult<ArrayList<CityModel>> json = dbHelper.LoadData(appContext, url, isForceUpdata,
					"");
			// modelList starts out empty, so empty or missing JSON gives an empty list, never
			// null.
			if (null != json.JsonData && json.JsonData.length() > 0) {
				modelList = CityModel.parseList(json.JsonData);
			}
		} finally {
			dbHelper.close();
		}
		ListEnableCity = modelList;
		return modelList;
	}

	/** 按类型和父级Id获取地址区域列表 */
	public static APIResult<ArrayList<UserShipingAddressAreaModel>> GetListUserShipingAddressArea(
			AppContext appContext, String type, String pId) {
		DBUtil<ArrayList<UserShipingAddressAreaModel>> dbHelper = new DBUtil<ArrayList<UserShipingAddressAreaModel>>(
				appContext);
		APIResult<ArrayList<UserShipingAddressAreaModel>> result = new APIResult<ArrayList<UserShipingAddressAreaModel>>();
		try {
			if(!NetUtils.isNetworkConnected(appContext)){
				result.Code = 1;
				result.Msg ="请检查网络!";
				// A return inside try still runs finally, so the DBUtil is closed on this early
				// exit too.
				return result;
			}
			String url = "http://api.shop.example/api/City/GetListArea";
			ParamsArray params = new ParamsArray();
			params.put("type", type);
			params.put("pId", pId);
			url = ApiClient.makeGetUrl(url, params);
			result = dbHelper.LoadData(appContext, url);
			if (null != result.JsonData && result.JsonData.length() > 0) {
				result.Data = UserShipingAddressAreaModel
						.parseList(result.JsonData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If LoadData threw, result is still the fresh object made above. If parsing threw, it
			// is the object LoadData returned, with its Code and Msg overwritten.
			result.Code = 1;
			result.Msg = "系统错误!";
		} finally {
			dbHelper.close();
		}
		return result;
	}

}
