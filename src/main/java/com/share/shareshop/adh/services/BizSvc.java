/*
 * Wraps the business endpoints. Each method puts its query parameters into a ParamsArray, turns a
 * fixed endpoint URL into a GET URL with ApiClient.makeGetUrl, fetches it through a DBUtil and
 * parses the returned JsonData into the result's Data. The methods that take isRefresh, plus
 * GetBizIntro and GetFavourableActiveList, use a LoadData overload, while the paged lists,
 * searches, detail and collect calls use LoadDataUnCache. Every method closes its DBUtil and
 * clears its parameters in finally, and every method except GetFavourableActiveList lets
 * exceptions propagate to the caller.
 */
package com.share.shareshop.adh.services;

import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.BizDetailModel;
import com.share.shareshop.adh.model.BizIntroModel;
import com.share.shareshop.adh.model.BizMenuDataModel;
import com.share.shareshop.adh.model.BizProductListMenuModel;
import com.share.shareshop.adh.model.FavourableActivePageListModel;
import com.share.shareshop.adh.model.ShopCompanyPageListModel;
import com.share.uitool.base.StringUtil;

public class BizSvc {

	/**
	 * 获取首页菜单
	 * 
	 * @param appContext
	 * @param isRefresh
	 *            是否刷新
	 * @param cityId
	 *            城市Id
	 * @return
	 */
	public static APIResult<BizMenuDataModel> BizMenu(AppContext appContext,
			boolean isRefresh, String cityId) {
		// One DBUtil is opened per call and is always closed in finally, including when parsing
		// throws.
		DBUtil<BizMenuDataModel> dbHelper = new DBUtil<BizMenuDataModel>(
				appContext);
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shop.example/api/Biz/GetBizMenuData";
			params.put("cityId", cityId);
			// For cityId 5 this gives .../GetBizMenuData?cityId=5, and makeGetUrl also empties
			// params along the way.
			url = ApiClient.makeGetUrl(url, params);

			// Uses the LoadData overload that takes the caller's refresh flag and passes an empty
			// string as the last argument.
			APIResult<BizMenuDataModel> modelResult = dbHelper.LoadData(
					appContext, url, isRefresh, "");
			// Parses without checking JsonData first, so what Data holds for empty or missing data
			// depends on BizMenuDataModel.parse.
			modelResult.Data = BizMenuDataModel
					.parse(modelResult.JsonData);

			return modelResult;
		} finally {
			dbHelper.close();
			params.clear();
		}
	}

	/**
	 * 获取商家分页列表
	 * 
	 * @param appContext
	 * @param orderFile
	 * @param rangeNum
	 * @param catId
	 *            商家分类Id
	 * @param keyWord
	 *            搜索关键字
	 * 
	 * @param pageIndex
	 *            分页索引
	 * @return
	 */
	public static APIResult<ShopCompanyPageListModel> GetPagedList(
			AppContext appContext, int pageIndex, String keyWord, String mapy,
			String mapx, String rangeNum, String orderFile, String cityId,
			String catId, String areaId) {
		DBUtil<ShopCompanyPageListModel> dbHelper = new DBUtil<ShopCompanyPageListModel>(
				appContext);
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shop.example/api/Biz/GetList";

			// pageIndex and cityId are always put, and the other filters only when they are
			// non-empty. The order of puts sets the query order: page 1, an empty keyword, cityId
			// 5 and catId 3 give ?pageIndex=1&cityId=5&catId=3.
			params.put("pageIndex", String.valueOf(pageIndex));

			if (!StringUtil.isNullOrEmpty(keyWord))
				params.put("keyWord", keyWord);

			if (!StringUtil.isNullOrEmpty(mapy))
				params.put("mapy", mapy);

			if (!StringUtil.isNullOrEmpty(mapx))
				params.put("mapx", mapx);

			if (!StringUtil.isNullOrEmpty(rangeNum))
				params.put("rangeNum", rangeNum);

			if (!StringUtil.isNullOrEmpty(orderFile))
				params.put("orderFile", orderFile);

			params.put("cityId", cityId);

			if (!StringUtil.isNullOrEmpty(catId))
				params.put("catId", catId);

			// 添加区域参数筛选
			if (!StringUtil.isNullOrEmpty(areaId))
				params.put("areaId", areaId);

			url = ApiClient.makeGetUrl(url, params);

			// Unlike BizMenu, this list is fetched through LoadDataUnCache, which takes no refresh
			// flag.
			APIResult<ShopCompanyPageListModel> pageModel = dbHelper
					.LoadDataUnCache(appContext, url);
			pageModel.Data = ShopCompanyPageListModel
					.parse(pageModel.JsonData);

			return pageModel;
		} finally {
			dbHelper.close();
			params.clear();
		}
	}

	/**
	 * Search列表
	 * 
	 * @param appContext
	 * @param keyWord
	 * @param pageIndex
	 * @return
	 */
	public static APIResult<ShopCompanyPageListModel> SearchList(
			AppContext appContext, int pageIndex, String keyWord, String mapy,
			String mapx, String cityId) {
		DBUtil<ShopCompanyPageListModel> dbHelper = new DBUtil<ShopCompanyPageListModel>(
				appContext);
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shop.example/api/Biz/Search";
			// Every parameter is put whatever its value, unlike in GetPagedList, so an empty
			// keyword or empty coordinates are still sent as pairs.
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("keyWord", keyWord);
			params.put("mapy", mapy);
			params.put("mapx", mapx);
			params.put("cityId", cityId);
			url = ApiClient.makeGetUrl(url, params);

			APIResult<ShopCompanyPageListModel> modelResult = dbHelper
					.LoadDataUnCache(appContext, url);
			modelResult.Data = ShopCompanyPageListModel
					.parse(modelResult.JsonData);

			return modelResult;
		} finally {
			dbHelper.close();
			params.clear();
		}
	}

	// 收藏商家
	public static APIResult<ShopCompanyPageListModel> CollectBizList(
			AppContext appContext, int pageIndex, String mapy, String mapx) {

		DBUtil<ShopCompanyPageListModel> dbHelper = new DBUtil<ShopCompanyPageListModel>(
				appContext);
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shop.example/api/Biz/CollectBizList";

			// Only the page and the coordinates are sent; there is no city or keyword filter.
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("mapy", mapy);
			params.put("mapx", mapx);

			url = ApiClient.makeGetUrl(url, params);

			APIResult<ShopCompanyPageListModel> modelResult = dbHelper
					.LoadDataUnCache(appContext, url);
			modelResult.Data = ShopCompanyPageListModel
					.parse(modelResult.JsonData);

			return modelResult;
		} finally {
			dbHelper.close();
			params.clear();
		}

	}

	/**
	 * 搜索商家
	 * 
	 * @param appContext
	 * @param pageIndex
	 * @return
	 */
	public static APIResult<ShopCompanyPageListModel> SearchCompanyList(
			AppContext appContext, boolean isRefresh, int pageIndex,
			String keyWord, String cityId) {
		DBUtil<ShopCompanyPageListModel> dbHelper = new DBUtil<ShopCompanyPageListModel>(
				appContext);
		ParamsArray params = new ParamsArray();

		try {
			String url = "http://api.shop.example/api/Biz/SearchCompany";
			params.put("pageIndex", String.valueOf(pageIndex));
			params.put("keyWord", keyWord);
			params.put("cityId", cityId);
			url = ApiClient.makeGetUrl(url, params);
			// Uses the same LoadData overload as BizMenu, but passes null as the last argument
			// where BizMenu passes "".
			APIResult<ShopCompanyPageListModel> modelResult = dbHelper
					.LoadData(appContext, url, isRefresh, null);
			modelResult.Data = ShopCompanyPageListModel
					.parse(modelResult.JsonData);
			return modelResult;
		} finally {
			dbHelper.close();
			params.clear();
		}
	}

	/**
	 * 获取商家介绍信息
	 * 
	 * @param appContext
	 * @param id
	 * @return
	 */
	public static APIResult<BizIntroModel> GetBizIntro(
			AppContext appContext, String id) {
		DBUtil<BizIntroModel> dbHelper = new DBUtil<BizIntroModel>(
				appContext);
		ParamsArray params = new ParamsArray();

		try {
			String url = "http://api.shop.example/api/Biz/BizIntro";

			params.put("id", id);

			url = ApiClient.makeGetUrl(url, params);

			APIResult<BizIntroModel> dataResult = dbHelper.LoadData(
					appContext, url);

			// Data is parsed only when JsonData is non-empty. Otherwise it stays unset, and the
			// caller gets only the other APIResult fields.
			if (null != dataResult.JsonData
					&& dataResult.JsonData.length() > 0) {
				dataResult.Data = BizIntroModel
						.parse(dataResult.JsonData);
			}
			return dataResult;
		} finally {
			dbHelper.close();
			params.clear();
		}
	}

	/**
	 * 获取商家详细信息
	 * 
	 * @param appContext
	 * @param id
	 * @return
	 */
	public static APIResult<BizDetailModel> GetBizDetail(
			AppContext appContext, String id, String mapy, String mapx) {
		DBUtil<BizDetailModel> dbHelper = new DBUtil<BizDetailModel>(
				appContext);
		ParamsArray params = new ParamsArray();

		try {
			String url = "http://api.shop.example/api/Biz/BizDetail";

			params.put("id", id);
			params.put("mapy", mapy);
			params.put("mapx", mapx);

			url = ApiClient.makeGetUrl(url, params);
			// The same guarded parse as GetBizIntro, but this one is fetched through
			// LoadDataUnCache and sends the coordinates along with the id.
			APIResult<BizDetailModel> dataResult = dbHelper
					.LoadDataUnCache(appContext, url);

			if (null != dataResult.JsonData
					&& dataResult.JsonData.length() > 0) {
				dataResult.Data = BizDetailModel
						.parse(dataResult.JsonData);
			}
			return dataResult;
		} finally {
			dbHelper.close();
			params.clear();
		}
	}

	// 收藏或取消商家
	public static APIResult<String> CollBiz(AppContext appContext, String bizId) {

		DBUtil<String> dbHelper = new DBUtil<String>(appContext);
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shop.example/api/Biz/BizCollect";

			params.put("id", bizId);
			url = ApiClient.makeGetUrl(url, params);

			APIResult<String> dataResult = dbHelper.LoadDataUnCache(appContext,
					url);
			if (null != dataResult.JsonData
					&& dataResult.JsonData.length() > 0) {
				// The response text is returned as-is in Data, with no parsing. A null or empty
				// response leaves Data unset.
				dataResult.Data = dataResult.JsonData;
			}
			return dataResult;
		} finally {
			dbHelper.close();
			params.clear();
		}

	}

	/**
	 * 获取商家分类菜单数据
	 * 
	 * @param appContext
	 * @return
	 */
	
	public static APIResult<BizProductListMenuModel> GetBizProductMenuData(
			AppContext appContext, boolean isRefresh, String companyId) {
		DBUtil<BizProductListMenuModel> dbHelper = new DBUtil<BizProductListMenuModel>(
				appContext);
		ParamsArray params = new ParamsArray();
		try {
			String url = "http://api.shop.example/api/Biz/GetBizProductMenuData";
			params.put("companyId", companyId);
			url = ApiClient.makeGetUrl(url, params);

			APIResult<BizProductListMenuModel> modelResult = dbHelper
					.LoadData(appContext, url, isRefresh, "");
			modelResult.Data = BizProductListMenuModel
					.parse(modelResult.JsonData);

			return modelResult;
		} finally {
			dbHelper.close();
			params.clear();
		}
	}

	/**
	 * 获取优惠活动列表(分页)
	 * 
	 * @param appContext
	 *            公共
	 * @param companyId
	 *            公司编号(商家编号)
	 * @param pageIndex
	 *            分页索引
	 * @param pageSize
	 *            分页大小
	 * @return APIResult<FavourableActivePageListModel>
	 */
	public static APIResult<FavourableActivePageListModel> GetFavourableActiveList(
			AppContext appContext, String companyId, int pageIndex, int pageSize) {
		DBUtil<FavourableActivePageListModel> dbHelper = new DBUtil<FavourableActivePageListModel>(
				appContext);
		ParamsArray params = new ParamsArray();
		// Declared outside try so that the catch block can mark it and the method can return it
		// after finally.
		APIResult<FavourableActivePageListModel> modelResult = null;
		try {
			String url = "http://api.shop.example/api/Biz/GetFavourableActiveList";

			// companyId is optional. pageIndex and pageSize are passed to ParamsArray.put as ints,
			// not as strings.
			if (!StringUtil.isNullOrEmpty(companyId))
				params.put("companyId", companyId);
			params.put("pageIndex", pageIndex);
			params.put("pageSize", pageSize);

			url = ApiClient.makeGetUrl(url, params);

			modelResult = dbHelper.LoadData(appContext, url);
			modelResult.Data = FavourableActivePageListModel
					.parse(modelResult.JsonData);
		} catch (Exception e) {
			// Every exception is swallowed here. If it came after LoadData returned, Code is set
			// to 1. If it came earlier, modelResult is still null and null is returned, so callers
			// have to check for null.
			if (modelResult != null) {
				modelResult.Code = 1;
			}
		} finally {
			dbHelper.close();
			params.clear();
		}
		return modelResult;
	}

}
