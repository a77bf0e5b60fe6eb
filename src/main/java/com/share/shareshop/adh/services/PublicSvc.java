/*
 * Lookup calls and one share post against the shop API, each returning an APIResult. Read methods
 * build a GET URL with ApiClient.makeGetUrl from a ParamsArray or from null, load it through a
 * DBUtil made for that call, turn JsonData into the model or array, and close the DBUtil in
 * finally. None of them catches exceptions, so a parse failure reaches the caller after the DBUtil
 * is closed. SharePost is the only write. It checks connectivity, sends the model's fields with
 * ApiClient.http_post and returns the raw response text as Data.
 */
package com.share.shareshop.adh.services;

import com.velrotor.tools.util.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.HelperModel;
import com.share.shareshop.adh.model.HttpResult;
import com.share.shareshop.adh.model.SearchKeyModel;
import com.share.shareshop.adh.model.SearchModel;
import com.share.shareshop.adh.model.SharePostModel;
import com.share.shareshop.adh.model.SysCompanyPaySetModel;
import com.share.shareshop.adh.model.shopcart.ConfirmOrderType;
import com.share.uitool.base.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublicSvc {

	/**获取所有的帮助说明列表
	 * @return
	 */
	public static APIResult<ArrayList<HelperModel>> GetHelpInfoList(AppContext appContext) {
		DBUtil<ArrayList<HelperModel>> dbHelper = new DBUtil<ArrayList<HelperModel>>(appContext);
		
		APIResult<ArrayList<HelperModel>> returnResult = new APIResult<ArrayList<HelperModel>>();  
		try {
			String url = "http://api.shop.example/api/Public/GetHelpInfoList";

			// makeGetUrl gets null params, so no query arguments are added here.
			url = ApiClient.makeGetUrl(url, null);
			returnResult = dbHelper.LoadData(appContext, url);
			// A null or empty payload leaves Data unset instead of being parsed.
			if (returnResult.JsonData != null && returnResult.JsonData.length() > 0){
				returnResult.Data = HelperModel.parseList(returnResult.JsonData);	
			}
		} finally{
			dbHelper.close();
		}
		return returnResult;
	}
	
	/**获取支付设置
	 * @param appContext
	 * @param id
	 * @param orderCode:订单号
	 * @return
	 */
	public static APIResult<SysCompanyPaySetModel> GetPaySet(AppContext appContext, String id, String orderCode) {
		DBUtil<SysCompanyPaySetModel> dbHelper = new DBUtil<SysCompanyPaySetModel>(appContext);
		APIResult<SysCompanyPaySetModel> returnResult = null; 
		try {
			String url = "http://api.shop.example/api/Public/GetPaySet";
			ParamsArray params = new ParamsArray();
			// Both id and orderCode go into the query string of the GET URL.
			params.put("id", id);
			params.put("orderCode", orderCode);
			url = ApiClient.makeGetUrl(url, params);
			returnResult = dbHelper.LoadData(appContext, url);	
			// Parsed with no empty check, unlike GetHelpInfoList.
			returnResult.Data = SysCompanyPaySetModel.parse(returnResult.JsonData);
		} finally{
			dbHelper.close();
		}
		return returnResult;
	}
	
	
	/**1门店查询2商品查询3商家查询
	 * @param appContext
	 * @param t:1门店查询2商品查询3商家查询
	 * @return
	 */
	public static APIResult<String[]> GetSearchKeyList(AppContext appContext, int t) {
		DBUtil<String[]> dbHelper = new DBUtil<String[]>(appContext);
		APIResult<String[]> returnResult = null;  
		try {
			String url = "http://api.shop.example/api/Public/Search";
			ParamsArray params = new ParamsArray();
			// t is sent as the type query parameter without a range check, so values outside 1 to
			// 3 reach the server unchanged.
			params.put("type", t);
			
			url = ApiClient.makeGetUrl(url, params);
			returnResult = dbHelper.LoadData(appContext, url);
			// An empty payload returns an empty array rather than null. The early return still
			// runs the finally block, so the DBUtil is closed.
			if (StringUtil.isNullOrEmpty(returnResult.JsonData)){
				returnResult.Data = new String[]{};
				return returnResult;
			} 
			
			Gson gson = new Gson(); 
			// The anonymous TypeToken subclass keeps the List<String> element type, which Gson
			// needs to build a typed list from a JSON array.
			Type type = new TypeToken<List<String>>() {
			}.getType(); 
			List<String> models = gson.fromJson(returnResult.JsonData, type);

			// For example, a payload of ["tea","rice"] yields a two-element array in the same
			// order.
			String[] items = models.toArray(new String[]{}); 
			returnResult.Data = items;
			
		} finally{
			dbHelper.close();
		}
		return returnResult;
	}
	
	
	/** 获取热门搜索
	 * @param appContext
	 * @return
	 */
	public static APIResult<ArrayList<SearchKeyModel>> GetHotSearchList(AppContext appContext) {
		DBUtil<ArrayList<SearchKeyModel>> dbHelper = new DBUtil<ArrayList<SearchKeyModel>>(appContext);
		APIResult<ArrayList<SearchKeyModel>> returnResult = null; 
		try {
			String url = "http://api.shop.example/api/Public/GetHotSearchList";
			
			// As in GetHelpInfoList, null params add no query arguments.
			url = ApiClient.makeGetUrl(url, null); 
			returnResult = dbHelper.LoadData(appContext, url);
			// Parsed with no empty check, so SearchKeyModel.parseList gets whatever JsonData
			// holds.
			returnResult.Data = SearchKeyModel.parseList(returnResult.JsonData);
		} finally{ 
			dbHelper.close();
		}
		return returnResult;
	}
	
	/**获取搜索列表
	 * @param appContext
	 * @param keyWord:搜索键
	 * @param cityId：城市id
	 * @return
	 */
	public static APIResult<SearchModel> GetSearchList(AppContext appContext, String keyWord, String cityId) {
		DBUtil<SearchModel> dbHelper = new DBUtil<SearchModel>(appContext);
		APIResult<SearchModel> returnResult = null; 
		try {
			String url = "http://api.shop.example/api/Public/GetSearchList";
			ParamsArray params = new ParamsArray();
			// keyWord and cityId become query parameters through makeGetUrl.
			params.put("keyWord", keyWord);
			params.put("cityId", cityId);

			url = ApiClient.makeGetUrl(url, params);
			returnResult = dbHelper.LoadData(appContext, url);
			returnResult.Data = SearchModel.parse(returnResult.JsonData);
		} finally{
			dbHelper.close();
		}
		return returnResult;
	}
	
	
	/** 分享获得优惠券
	 * @param appContext
	 * @param model:分享平台、分享内容、获奖手机、分享业务模式、相关业务员
	 * @return
	 */
	public static APIResult<String> SharePost(AppContext appContext, SharePostModel model) {
		APIResult<String> returnResult = new APIResult<String>();  
		if (!NetUtils.isNetworkConnected(appContext))
		{
			returnResult.Code = 1;
			returnResult.Msg = "请检查网络!";
		} else {
			String url = "http://api.shop.example/api/Public/UserFirstShare";
			try {

				JSONObject params = new JSONObject(); 
				
				// Six model fields are copied one to one, and a null field is left out because
				// JSONObject.put removes a key given null. A null model throws inside the try and
				// gets the network message.
				params.put("CompanyId", model.CompanyId); 
				params.put("Info", model.Info);
				params.put("MobileCode", model.MobileCode);
				params.put("OperaType", model.OperaType);
				params.put("RelatedBusinesses", model.RelatedBusinesses);
				params.put("SharePlatform", model.SharePlatform); 
				
				HttpResult result = ApiClient.http_post(appContext, url, params, "");
				
				returnResult.parse(result);
				// Data is the raw response text, not a parsed model.
				returnResult.Data = returnResult.JsonData;
			} catch (Exception e) { 
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "请检查网络!";
			}
		}

		return returnResult;
	} 
	
	
	/**获取公司支付设置
	 * @param appContext
	 * @param cityId：城市id
	 * @return
	 */
	public static APIResult<ArrayList<ConfirmOrderType>> GetCompanyPaySet(AppContext appContext, String cityId) {
		DBUtil<ArrayList<ConfirmOrderType>> dbHelper = new DBUtil<ArrayList<ConfirmOrderType>>(appContext);
		
		APIResult<ArrayList<ConfirmOrderType>> returnResult = new APIResult<ArrayList<ConfirmOrderType>>();  
		try {
			String url = "http://api.shop.example/api/Public/GetCompanyPaySet";
			ParamsArray params = new ParamsArray();
			params.put("cityId", cityId);
			url = ApiClient.makeGetUrl(url, params);
			// This is the only call in this class that passes the extra arguments true and an
			// empty string to LoadData.
			returnResult = dbHelper.LoadData(appContext, url, true, "");
			if (returnResult.JsonData != null && returnResult.JsonData.length() > 0){
				returnResult.Data = ConfirmOrderType.parseList(returnResult.JsonData);	
			}
		} finally{
			dbHelper.close();
		}
		return returnResult;
	}
}
