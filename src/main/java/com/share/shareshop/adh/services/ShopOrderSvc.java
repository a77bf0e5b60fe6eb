/*
 * Wraps the shop order endpoints of the HTTP API as static methods, each returning an APIResult.
 * The read methods put their parameters in a ParamsArray, combine them with the base URL through
 * ApiClient.makeGetUrl, load the URL through a DBUtil opened for that call, and parse JsonData
 * into the typed Data field. They have no catch, so exceptions reach the caller. CancelOrder and
 * ApplyRefund instead check connectivity, post a JSONObject through ApiClient.http_post, and turn
 * every failure into Code 1 with a fixed network message. The methods share no state and can be
 * called in any order.
 */
package com.share.shareshop.adh.services;

import com.velrotor.tools.util.NetUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.HttpResult;
import com.share.shareshop.adh.model.PageShopOrderListItemModel;
import com.share.shareshop.adh.model.ShopOrderDetailModel;
import com.share.shareshop.adh.model.ShopOrderItemPageListModel;
import com.share.shareshop.adh.model.ShopOrderViewModel;
import com.share.shareshop.adh.model.shopcart.CompleteOrderModel;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShopOrderSvc {

	/**
	 * 获取分页列表(异步方式)
	 * @param appContext
	 * @param pageIndex
	 * @return
	 */
	public static APIResult<PageShopOrderListItemModel> GetPagedList(
			AppContext appContext, int pageIndex) {
		// Each call opens its own DBUtil and closes it in finally, so the helper is released even
		// when loading or parsing throws, and the exception still reaches the caller.
		DBUtil<PageShopOrderListItemModel> dbHelper =  new DBUtil<PageShopOrderListItemModel>(appContext);
		APIResult<PageShopOrderListItemModel> apiResult;
		try {
			String url = "http://api.shop.example/api/ShopOrder/GetPagedList";
			ParamsArray params = new ParamsArray();
			params.put("pageIndex", pageIndex);
			// The ParamsArray entries are combined with the base URL by ApiClient.makeGetUrl, and
			// the resulting URL is what LoadData requests. The page index is sent as given, with
			// no range check.
			url = ApiClient.makeGetUrl(url, params);
			
			apiResult = dbHelper.LoadData(appContext, url);
			
			// JsonData is parsed into the typed Data on the same result object, and the caller
			// receives that object whatever its Code.
			PageShopOrderListItemModel arrayList = PageShopOrderListItemModel.parse(apiResult.JsonData);
			apiResult.Data = arrayList;
		} finally {
			dbHelper.close();
		}
		return apiResult;
	}

	/**
	 * 获取指定Id的结算订单模型
	 * 
	 * @param appContext
	 * @param id  订单值.
	 * 
	 * @return
	 */
	public static APIResult<ShopOrderViewModel> GetDetailById(
			AppContext appContext, String id) {
		DBUtil<ShopOrderViewModel> dbHelper =  new DBUtil<ShopOrderViewModel>(appContext);
		APIResult<ShopOrderViewModel> apiResult;
		try {
			String url = "http://api.shop.example/api/ShopOrder/GetDetailById";
			ParamsArray params = new ParamsArray();
			params.put("id", id);
			url = ApiClient.makeGetUrl(url, params);

			apiResult = dbHelper.LoadData(appContext, url);
			apiResult.Data = ShopOrderViewModel.parse(apiResult.JsonData);
		} finally {
			dbHelper.close();
		}
		return apiResult;
	}

	/** 作废订单 */
	public static APIResult<String> CancelOrder(AppContext appContext, String id) {
		APIResult<String> obj = new APIResult<String>();
		// The connectivity check returns before any request is made. The caller gets Code 1 and
		// the network message, the same result as when the post below throws.
		if (!NetUtils.isNetworkConnected(appContext)) {
			obj.Code = 1;
			obj.Msg = "请检查网络!";
			return obj;
		}

		String loginUrl = "http://api.shop.example/api/ShopOrder/CancelOrder";

		try {
			JSONObject params = new JSONObject();
			// Unlike the GET methods, the id travels in a JSON body posted by ApiClient.http_post,
			// with an empty string as the last argument. obj.parse then fills the result from the
			// HttpResult.
			params.put("id", id);
			HttpResult result = ApiClient.http_post(appContext, loginUrl,
					params, "");
			obj.parse(result);
		} catch (Exception e) {
			e.printStackTrace();
			obj.Code = 1;
			obj.Msg = "请检查网络!";
		}
		return obj;
	}

	/**
	 * 获取银联交易流水订单号
	 * 
	 * @param appContext
	 * @param orderNumber 订单编号
	 * @param txnAmt 总金额
	 * @return
	 */
	public static APIResult<String> GetUnionpayTN(AppContext appContext,
			String orderNumber, double txnAmt) {
		DBUtil<String> dbHelper =  new DBUtil<String>(appContext);
		APIResult<String> apiResult;
		try {
			String url = "http://api.shop.example/api/ShopOrder/GetUnionpayTN";
			ParamsArray params = new ParamsArray();
			params.put("orderNumber", orderNumber);
			// The amount goes in as a double under the key orderAmount, so the name sent differs
			// from the parameter name txnAmt.
			params.put("orderAmount", txnAmt);
			url = ApiClient.makeGetUrl(url, params);

			apiResult = dbHelper.LoadData(appContext, url);
			// No model parsing is done here: Data is JsonData itself, so the caller gets the
			// response text as the result string.
			apiResult.Data = apiResult.JsonData;
		} finally {
			dbHelper.close();
		}
		return apiResult;
	}

	/**
	 * 获取要完成的订单列表
	 * @param appContext
	 * @param orderIds
	 * @return
	 */
	public static APIResult<ArrayList<CompleteOrderModel>> GetCompleteOrderList(
			AppContext appContext, String orderIds) {
		DBUtil<ArrayList<CompleteOrderModel>> dbHelper =  new DBUtil<ArrayList<CompleteOrderModel>>(appContext);
		APIResult<ArrayList<CompleteOrderModel>> apiResult;
		try {
			String url = "http://api.shop.example/api/ShopOrder/GetCompleteOrderList";
			ParamsArray params = new ParamsArray();
			params.put("orderIds", orderIds);
			url = ApiClient.makeGetUrl(url, params);

			// This is the only method here that loads through LoadDataUnCache instead of LoadData.
			// orderIds is passed through as one string, and parseList turns the response into a
			// list of CompleteOrderModel.
			apiResult = dbHelper.LoadDataUnCache(appContext, url);
			ArrayList<CompleteOrderModel> arrayList = CompleteOrderModel.parseList(apiResult.JsonData);
			apiResult.Data = arrayList;
		} finally {
			dbHelper.close();
		}
		return apiResult;
	}

	/** 申请退货 */
	public static APIResult<String> ApplyRefund(AppContext appContext, String orderCode, String remark) {
		APIResult<String> obj = new APIResult<String>();
		if (!NetUtils.isNetworkConnected(appContext)) {
			obj.Code = 1;
			obj.Msg = "请检查网络!";
			return obj;
		}

		String loginUrl = "http://api.shop.example/api/ShopOrder/ApplyRefund";

		try {
			JSONObject params = new JSONObject();
			// The keys are capitalised (OrderCode, Remark), unlike the lower-case id key that
			// CancelOrder posts. Failure handling matches CancelOrder.
			params.put("OrderCode", orderCode);
			params.put("Remark", remark);
			HttpResult result = ApiClient.http_post(appContext, loginUrl,
					params, "");
			obj.parse(result);
		} catch (Exception e) {
			e.printStackTrace();
			obj.Code = 1;
			obj.Msg = "请检查网络!";
		}
		return obj;
	}
	
	/** 根据订单编号查找 */
	public static APIResult<ShopOrderItemPageListModel> GetOrderPagedList(
			AppContext appContext, String keyWord, String status, int pageIndex) {
		DBUtil<ShopOrderItemPageListModel> dbHelper =  new DBUtil<ShopOrderItemPageListModel>(appContext);
		APIResult<ShopOrderItemPageListModel> obj;
		try {
			String url = "http://api.shop.example/api/ShopOrder/GetOrderPagedList";
			ParamsArray params = new ParamsArray();
			params.put("keyWord", keyWord);
			params.put("status", status);
			// keyWord and status are passed through unchecked, together with the page index, to
			// select the paged list.
			params.put("pageIndex", pageIndex);
			url = ApiClient.makeGetUrl(url, params);
			
			obj = dbHelper.LoadData(appContext, url);
			ShopOrderItemPageListModel item = ShopOrderItemPageListModel.parse(obj.JsonData);
			obj.Data = item;
		} finally {
			dbHelper.close();
		}
		return obj;
	}
	
	/** 根据Id查找订单详细信息 */
	public static APIResult<ShopOrderDetailModel> GetByIdOrder(
			AppContext appContext, String id) {
		DBUtil<ShopOrderDetailModel> dbHelper =  new DBUtil<ShopOrderDetailModel>(appContext);
		APIResult<ShopOrderDetailModel> obj;
		try {
			String url = "http://api.shop.example/api/ShopOrder/GetOrderDetail";
			ParamsArray params = new ParamsArray();
			params.put("id", id);
			url = ApiClient.makeGetUrl(url, params);
			
			obj = dbHelper.LoadData(appContext, url);
			// Only this method guards the parse: when JsonData is null or empty, Data is left
			// unset on the returned result.
			if (!StringUtil.isNullOrEmpty(obj.JsonData)) {
				obj.Data = ShopOrderDetailModel.parse(obj.JsonData);
			}
		} finally {
			dbHelper.close();
		}
		return obj;
	}
}
