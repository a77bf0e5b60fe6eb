/*
 * Wraps the shop-cart web API in static methods that each return an APIResult: Code, Msg and
 * JsonData come from the server, and Data holds the typed value parsed from JsonData. Methods that
 * change the cart first check connectivity with NetUtils, post a body through ApiClient.http_post
 * and let result.parse read the HttpResult. A missing network or any thrown exception becomes Code
 * 1 with the same message. Query methods instead encode their arguments with ApiClient.makeGetUrl
 * and fetch through a per-call DBUtil that is closed in a finally block. AddToCart also broadcasts
 * the new cart count inside the app.
 */
package com.share.shareshop.adh.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velrotor.tools.util.NetUtils;
import com.google.gson.Gson;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.HttpResult;
import com.share.shareshop.adh.model.shopcart.ConfirmOrderModel;
import com.share.shareshop.adh.model.shopcart.UserShopCart;
import com.share.uitool.base.StringUtil;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ShopCartSvc {
	
	/**
	 * 添加商品到购物车
	 * @param appContext
	 * @param companyId
	 * @param proId
	 * @param activeId
	 * @param buySum
	 * @param Attr
	 * @return
	 */
	public static APIResult<Integer> AddToCart(AppContext appContext,String companyId, String proId, String activeId, int buySum, String Attr) {
		APIResult<Integer> result=new APIResult<Integer>();
		// Returns at once without sending any request when the device reports no connection; Data
		// is not assigned on this path.
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/AddToCart";
			try{
				JSONObject jsonMap=new JSONObject();
				jsonMap.put("CompanyId", companyId);
				jsonMap.put("ProId", proId);
				jsonMap.put("ActiveId", activeId);
				jsonMap.put("SellNumber", buySum);
				jsonMap.put("ProProperty", Attr);
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				// A server-side failure returns here before JsonData is read, so a rejected add
				// sends no broadcast.
				if(result.Code!=0)
				{
					return result;
				}
				// JsonData is read as the new cart count, so "3" gives Data 3. A non-numeric body
				// throws NumberFormatException, which the catch turns into Code 1, and the
				// broadcast is skipped.
				result.Data=Integer.parseInt(result.JsonData);
				
				// Receivers registered with LocalBroadcastManager for AppConfig.CartNumBoradAction
				// get the count under the extra "value". The broadcast stays within the app
				// process.
				Intent intent =new Intent(AppConfig.CartNumBoradAction);
				intent.putExtra("value", result.Data);
				LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
			}
			catch(Exception ex)
			{
				// Exceptions from building the JSON, from the post or from the integer parse all
				// reach the caller as the same network message.
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**
	 * 获取购物车Number
	 * @param appContext
	 * @return
	 */
	public static APIResult<Integer> GetCartNumber(AppContext appContext)
	{
		// Each call creates its own DBUtil and releases it in finally before the result is
		// returned.
		@SuppressWarnings("resource")
		DBUtil<Integer> dbUtil=new DBUtil<Integer>(appContext);
		try {
			APIResult<Integer> result;
			String apiUrl="http://api.shopserver.example/api/ShopCart/GetCartNumber";
			
			result=dbUtil.LoadData(appContext,apiUrl);
			
			// Data is set only on success. It starts at 0 and takes the parsed value when JsonData
			// is a non-empty digit string, so "7" gives 7, while "" or "abc" leaves 0. On failure
			// Data is not assigned here.
			if(result.Code==0)
			{
				result.Data=0;
				if(!StringUtil.isNullOrEmpty(result.JsonData)&&StringUtil.isDigit(result.JsonData))
				{
					result.Data=Integer.parseInt(result.JsonData);
				}
			}
			
			return result;
		}
		finally
		{
			dbUtil.close();
		}
	}
	
	/**
	 * activityId and companyId are sent as query parameters. Data is not assigned in this method,
	 * so the caller sees whatever LoadData left in it.
	 */
	public static APIResult<Boolean> CheckedHaveFocus(AppContext appContext, String activityId,String companyId){
		@SuppressWarnings("resource")
		DBUtil<Boolean> dbUtil = new DBUtil<Boolean>(appContext);
		
		try{
			APIResult<Boolean> result;
			String apiUrl="http://api.shopserver.example/api/ShopCart/CheckedHaveFocus";
			ParamsArray params = new ParamsArray();
			params.put("activityId", activityId);
			params.put("companyId", companyId);
			apiUrl = ApiClient.makeGetUrl(apiUrl,params);
			result = dbUtil.LoadData(appContext, apiUrl);
			
			return result;
		}
		finally{
			dbUtil.close();
		}
	}
	
	/**
	 * 获取购物车商品列表
	 * @param appContext
	 * @param isRefresh
	 * @return
	 */
	public static APIResult<UserShopCart> GetShopCart(AppContext appContext,boolean isRefresh)
	{
		@SuppressWarnings("resource")
		DBUtil<UserShopCart> dbUtil = new DBUtil<UserShopCart>(appContext);
		ParamsArray params=new ParamsArray();
		try {
			APIResult<UserShopCart> result;
			String apiUrl = "http://api.shopserver.example/api/ShopCart/GetShopCart";
			// No parameters are added, so makeGetUrl receives an empty ParamsArray.
			apiUrl = ApiClient.makeGetUrl(apiUrl,params);
			
			// isRefresh is forwarded unchanged to LoadData.
			result=dbUtil.LoadData(appContext, apiUrl,isRefresh,"");
			// Data is parsed only from a non-empty body. A null or empty JsonData leaves Data as
			// LoadData returned it.
			if(result.JsonData!=null&&result.JsonData.length()>0)
			{
				result.Data=UserShopCart.parse(result.JsonData);
			}
			
			return result;
		} finally {
			dbUtil.close();
			params.clear();
		}
	}
	
	
	/**更新商品数量**/
	public static APIResult<UserShopCart> UpdateShopGoodsNumber(AppContext appContext,String cartId,int sellNumber)
	{
		APIResult<UserShopCart> result=new APIResult<UserShopCart>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/UpdateShopGoodsNumber";
			try{
				JSONObject jsonMap=new JSONObject();
				// The body carries the new quantity for the single cart line identified by cartId.
				jsonMap.put("SellNumber", sellNumber);
				jsonMap.put("CartId", cartId);
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				// Unlike AddToCart, Data is parsed whatever Code the server returned. If
				// UserShopCart.parse throws, the catch overwrites Code and Msg with the network
				// failure.
				result.Data=UserShopCart.parse(result.JsonData);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**购物车商品全选择**/
	public static APIResult<UserShopCart> CheckedAllGoods(AppContext appContext,boolean IsChecked)
	{
		APIResult<UserShopCart> result=new APIResult<UserShopCart>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/CheckedAllGoods";
			try{
				JSONObject jsonMap=new JSONObject();
				// A single IsChecked flag is sent for the whole cart. The refreshed cart in the
				// reply becomes Data.
				jsonMap.put("IsChecked", IsChecked);
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				result.Data=UserShopCart.parse(result.JsonData);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**购物车商家全选择**/
	public static APIResult<UserShopCart> CheckedCompanyAllGoods(AppContext appContext,String CompanyId,boolean IsChecked)
	{
		APIResult<UserShopCart> result=new APIResult<UserShopCart>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/CheckedCompanyAllGoods";
			try{
				JSONObject jsonMap=new JSONObject();
				// IsChecked is applied to the items of the one company named by CompanyId.
				jsonMap.put("CompanyId", CompanyId);
				jsonMap.put("IsChecked", IsChecked);
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				result.Data=UserShopCart.parse(result.JsonData);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**购物车商品独自选择**/
	public static APIResult<UserShopCart> CheckedGoods(AppContext appContext,String CartId,boolean IsChecked)
	{
		APIResult<UserShopCart> result=new APIResult<UserShopCart>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/CheckedGoods";
			try{
				JSONObject jsonMap=new JSONObject();
				// IsChecked is applied to the single cart line CartId.
				jsonMap.put("CartId", CartId);
				jsonMap.put("IsChecked", IsChecked);
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				result.Data=UserShopCart.parse(result.JsonData);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**清空购物商品**/
	public static APIResult<UserShopCart> DelShopCart(AppContext appContext)
	{
		APIResult<UserShopCart> result=new APIResult<UserShopCart>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/DelShopCart";
			try{
				// The body is an empty JSON object, so the request names no item or company.
				JSONObject jsonMap=new JSONObject();
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				result.Data=UserShopCart.parse(result.JsonData);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**移动收藏**/
	public static APIResult<UserShopCart> CollectShopCartGoods(AppContext appContext)
	{
		APIResult<UserShopCart> result=new APIResult<UserShopCart>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/CollectShopCartGoods";
			try{
				// This also posts an empty JSON object, and the returned cart is parsed into Data
				// the same way.
				JSONObject jsonMap=new JSONObject();
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				result.Data=UserShopCart.parse(result.JsonData);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}

	/**确认领取赠品**/
	public static APIResult<UserShopCart> ConfirmGift(AppContext appContext,String companyId,String activeId,String giftList)
	{
		APIResult<UserShopCart> result=new APIResult<UserShopCart>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/ConfirmGift";
			try{
				JSONObject jsonMap=new JSONObject();
				jsonMap.put("CompanyId", companyId);
				jsonMap.put("ActiveId", activeId);
				// giftList is sent as one string in whatever format the caller built it.
				jsonMap.put("GiftList", giftList);
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				result.Data=UserShopCart.parse(result.JsonData);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**修改商品属性**/
	public static APIResult<UserShopCart> ChangeProperty(AppContext appContext,String cartId,String property)
	{
		APIResult<UserShopCart> result=new APIResult<UserShopCart>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/ChangeProperty";
			try{
				JSONObject jsonMap=new JSONObject();
				// cartId and property are sent as given; neither is checked in this method.
				jsonMap.put("CartId", cartId);
				jsonMap.put("Property", property);
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				result.Data=UserShopCart.parse(result.JsonData);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**
	 * 订单确认
	 * @param appContext
	 * @param cityId
	 * @return
	 */
	public static APIResult<ConfirmOrderModel> GetConfirmOrder(AppContext appContext, String cityId)
	{
		@SuppressWarnings("resource")
		DBUtil<ConfirmOrderModel> dbUtil = new DBUtil<ConfirmOrderModel>(appContext);
		ParamsArray params=new ParamsArray();
		try {
			APIResult<ConfirmOrderModel> result;
			String apiUrl = "http://api.shopserver.example/api/ShopCart/GetConfirmOrder";
			// cityId is the only query parameter.
			params.put("cityId", cityId);
			apiUrl = ApiClient.makeGetUrl(apiUrl,params);
			
			result=dbUtil.LoadDataUnCache(appContext,apiUrl,"2");
			// Data is set only when the body is non-empty. Otherwise it stays as LoadDataUnCache
			// returned it.
			if(result.JsonData!=null&&result.JsonData.length()>0)
			{
				result.Data=ConfirmOrderModel.parse(result.JsonData);
			}
			
			return result;
		} finally {
			dbUtil.close();
			params.clear();
		}
	}
	
	/**判断两点距离是否在配送范围内**/
	public static APIResult<Boolean> CheckIsDeliveryRange(AppContext appContext,String latA,String lngA,String latB,String lngB,double deliveryDistance)
	{
		APIResult<Boolean> result=new APIResult<Boolean>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="http://api.shopserver.example/api/ShopCart/CheckIsDeliveryRange";
			try{
				JSONObject jsonMap=new JSONObject();
				// Both points are sent as strings and deliveryDistance as a number. The range
				// comparison is made by the server, not here.
				jsonMap.put("LatA", latA);
				jsonMap.put("LngA", lngA);
				jsonMap.put("LatB", latB);
				jsonMap.put("LngB", lngB);
				jsonMap.put("DeliveryDistance", deliveryDistance);
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, jsonMap,"");
				result.parse(httpResult);
				// Boolean.parseBoolean gives true only for "true" in any letter case, and false
				// for null, empty or any other JsonData. A failed reply therefore also reads as
				// false unless Code is checked.
				result.Data=Boolean.parseBoolean(result.JsonData);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**
	 * 保存订单
	 * @param appContext
	 * @param model
	 * @return
	 */
	public static APIResult<String> OrderDown(AppContext appContext,ConfirmOrderModel model)
	{
		APIResult<String> result=new APIResult<String>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			result.Code=1;
			result.Msg="请检查网络!";
			return result;
		}
		else
		{
			String apiUrl="https://api.shopserver.example/api/ShopCart/OrderDown";
			try{
				// The whole ConfirmOrderModel is serialized by Gson, so the model's field names
				// become the JSON keys the server receives. It is sent as a UTF-8 StringEntity
				// rather than a JSONObject.
				Gson gson = new Gson();
				String strJson=gson.toJson(model).toString();
				StringEntity stringEntity = new StringEntity(strJson,"UTF-8");
				
				HttpResult httpResult=ApiClient.http_post(appContext, apiUrl, stringEntity,"");
				result.parse(httpResult);
				// Data is the raw JsonData string with no further parsing, including when it is
				// null or empty.
				result.Data=result.JsonData;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				result.Code=1;
				result.Msg="请检查网络!";
			}
		}
		return result;
	}
	
	/**
	 * 团购/秒杀支付信息
	 * @param appContext
	 * @param type
	 * @param activityId
	 * @param proId
	 * @param number
	 * @param property
	 * @param companyId
	 * @param cityId
	 * @return
	 */
	public static APIResult<ConfirmOrderModel> GetTuanMiaoOrderModel(AppContext appContext,int type,String activityId,String proId,int number,String property,String companyId,String cityId)
	{
		@SuppressWarnings("resource")
		DBUtil<ConfirmOrderModel> dbUtil = new DBUtil<ConfirmOrderModel>(appContext);
		ParamsArray params=new ParamsArray();

		try {
			APIResult<ConfirmOrderModel> result;
			String apiUrl = "http://api.shopserver.example/api/ShopCart/GetTuanMiaoOrderModel";
			// type and number are ints, added alongside the string values that makeGetUrl encodes
			// into the query.
			params.put("type", type);
			params.put("activityId", activityId);
			params.put("proId", proId);
			params.put("number", number);
			params.put("property", property);
			params.put("companyId", companyId);
			params.put("cityId", cityId);
			apiUrl = ApiClient.makeGetUrl(apiUrl,params);
			
			result=dbUtil.LoadDataUnCache(appContext,apiUrl,"2");
			if(result.JsonData!=null&&result.JsonData.length()>0)
			{
				result.Data=ConfirmOrderModel.parse(result.JsonData);
			}
			
			return result;
		} finally {
			dbUtil.close();
			params.clear();
		}
		
	}
	
	/**
	 * 购物车商品确认支付
	 * @param appContext
	 * @param goodIds
	 * @return
	 */
	public static APIResult<Boolean> CheckedShopCartGood(AppContext appContext,String goodIds)
	{
		@SuppressWarnings("resource")
		DBUtil<Boolean> dbUtil = new DBUtil<Boolean>(appContext);
		ParamsArray params=new ParamsArray();
		
		try {
			APIResult<Boolean> result;
			String apiUrl = "http://api.shopserver.example/api/ShopCart/CheckedShopCartGood";
			params.put("goodIds", goodIds);
			apiUrl = ApiClient.makeGetUrl(apiUrl,params);
			
			result=dbUtil.LoadDataUnCache(appContext,apiUrl);
				// parseBoolean runs regardless of Code, so a failed request and a body other than
				// "true" both give false.
				result.Data=Boolean.parseBoolean(result.JsonData);
			
			return result;
		} finally {
			dbUtil.close();
			params.clear();
		}
	}
	
	/**
	 * 动态判断当前商品是否可以团购/秒杀
	 * @param appContext
	 * @param type
	 * @param activityId
	 * @param number
	 * @param companyId
	 * @return
	 */
	public static APIResult<Boolean> IsTuanMiaoBuy(AppContext appContext,int type,String activityId,int number,String companyId)
	{
		@SuppressWarnings("resource")
		DBUtil<Boolean> dbUtil = new DBUtil<Boolean>(appContext);
		ParamsArray params=new ParamsArray();

		try {
			APIResult<Boolean> result;
			String apiUrl = "http://api.shopserver.example/api/ShopCart/IsTuanMiaoBuy";
			
			params.put("type", type);
			params.put("activityId", activityId);
			params.put("number", number);
			params.put("companyId", companyId);

			apiUrl = ApiClient.makeGetUrl(apiUrl,params);
			
				result=dbUtil.LoadDataUnCache(appContext,apiUrl);
				// As in CheckedShopCartGood, a false Data can mean a refused purchase or a failed
				// request; Code tells them apart.
				result.Data=Boolean.parseBoolean(result.JsonData);
			
			return result;
		} finally {
			dbUtil.close();
		}
	}
	
	/**
	 * 获取商品订单信息
	 * @param appContext
	 * @param activityId
	 * @param proId
	 * @param number
	 * @param property
	 * @param companyId
	 * @param cityId
	 * @return
	 */
	public static APIResult<ConfirmOrderModel> GetProductOrderModel(AppContext appContext,String activityId,String proId,int number,String property,String companyId,String cityId)
	{
		@SuppressWarnings("resource")
		DBUtil<ConfirmOrderModel> dbUtil = new DBUtil<ConfirmOrderModel>(appContext);
		ParamsArray params=new ParamsArray();

		try {
			APIResult<ConfirmOrderModel> result;
			String apiUrl = "http://api.shopserver.example/api/ShopCart/GetProductOrderModel";
			params.put("activityId", activityId);
			params.put("proId", proId);
			params.put("number", number);
			params.put("property", property);
			params.put("companyId", companyId);
			params.put("cityId", cityId);
			apiUrl = ApiClient.makeGetUrl(apiUrl,params);
			
			// The third argument is an empty string here, where GetConfirmOrder and
			// GetTuanMiaoOrderModel pass "2".
			result=dbUtil.LoadDataUnCache(appContext,apiUrl,"");
			if(result.JsonData!=null&&result.JsonData.length()>0)
			{
				result.Data=ConfirmOrderModel.parse(result.JsonData);
			}
			
			return result;
		} finally {
			dbUtil.close();
			params.clear();
		}
	}
	
}
