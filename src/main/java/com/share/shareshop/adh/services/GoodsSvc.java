/*
 * Static methods fetch goods data from the shop HTTP API. Each one builds a ParamsArray of query
 * parameters and turns it into a GET URL with ApiClient.makeGetUrl. It then loads that URL through
 * its own DBUtil and converts the raw JsonData string into the typed Data of the returned
 * APIResult. Methods that take a cache flag pass it to DBUtil.LoadData, while GetList,
 * GetShopGoodOnSaleList and CollPro call LoadDataUnCache instead. No state is shared between
 * calls, and each method closes its DBUtil in a finally block, so the helper is released even when
 * loading or parsing throws.
 */
package com.share.shareshop.adh.services;

import com.velrotor.tools.util.GsonUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ActiveDetailModel;
import com.share.shareshop.adh.model.CommentStatistical;
import com.share.shareshop.adh.model.GoodListMenuModel;
import com.share.shareshop.adh.model.PageShopProCommentListModel;
import com.share.shareshop.adh.model.ProActyDetailModel;
import com.share.shareshop.adh.model.ShopGoodsPageListModel;
import com.share.shareshop.adh.model.ShopItemPagedListModel;
import com.share.uitool.base.StringUtil;

import java.util.List;

public class GoodsSvc {
    /**
     * Sends only the filters the caller filled in. Strings rejected by StringUtil.isNullOrEmpty
     * and coordinates of zero stay out of the query, while pageIndex and pageSize go on every
     * call. For example, keyWord "tea", lng 0, lat 30.5 and pageIndex 1 give a query with keyWord,
     * lat, pageIndex and pageSize but no lng.
     */
    public static APIResult<ShopItemPagedListModel> GetList(AppContext cxt, String keyWord, String isRecommend, String isSpecial
            , String isActivity, double lng, double lat, String rangeNum, String price, String orderFile, String cityId, String catId, String areaId, int pageIndex, int pageSize) {
        DBUtil<ShopItemPagedListModel> dbHelper = new DBUtil<>(cxt);
        // Declared before the try so the finally block can reach it and clear it after the
        // request.
        ParamsArray paramsArray = new ParamsArray();
        try {
            String requestUrl = "http://api.shop.example/api/Goods/GetList";
            if (!StringUtil.isNullOrEmpty(keyWord))
                paramsArray.put("keyWord", keyWord);

            if (!StringUtil.isNullOrEmpty(isRecommend))
                paramsArray.put("isRecommend", isRecommend);

            if (!StringUtil.isNullOrEmpty(isSpecial))
                paramsArray.put("isSpecial", isSpecial);

            if (!StringUtil.isNullOrEmpty(isActivity)) {
                paramsArray.put("isActivity", isActivity);
            }

            // A coordinate of exactly 0 counts as unset, so a position lying on zero longitude or
            // zero latitude is not sent.
            if (lng != 0) {
                paramsArray.put("lng", Double.toString(lng));
            }

            if (lat != 0) {
                paramsArray.put("lat", Double.toString(lat));
            }

            if (!StringUtil.isNullOrEmpty(rangeNum)) {
                paramsArray.put("rangeNum", rangeNum);
            }

            if (!StringUtil.isNullOrEmpty(price)) {
                paramsArray.put("price", price);
            }

            if (!StringUtil.isNullOrEmpty(orderFile)) {
                paramsArray.put("orderFile", orderFile);
            }
            if (!StringUtil.isNullOrEmpty(cityId))
                paramsArray.put("cityId", cityId);

            if (!StringUtil.isNullOrEmpty(catId))
                paramsArray.put("catId", catId);

            if (!StringUtil.isNullOrEmpty(areaId))
                paramsArray.put("areaId", areaId);

            paramsArray.put("pageIndex", pageIndex);
            paramsArray.put("pageSize", pageSize);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            // Takes the uncached path; the trailing "2" is handed to DBUtil unchanged.
            APIResult<ShopItemPagedListModel> apiResult = dbHelper.LoadDataUnCache(cxt, requestUrl, "2");
            // JsonData keeps the raw response text, and Data is set to the parsed page model built
            // from it.
            apiResult.Data = ShopItemPagedListModel.parse(apiResult.JsonData);
            return apiResult;
        } finally {
            dbHelper.close();
            paramsArray.clear();
        }
    }

    /**
     * companyId and pageIndex are sent on every call. isRecommend and isSpecial are added only
     * when true, so false is expressed by leaving the parameter out rather than sending false.
     */
    public static APIResult<ShopGoodsPageListModel> GetGoodsHandlerActList(AppContext cxt, boolean fromCache, String companyId, boolean isRecommend, boolean isSpecial, int pageIndex) {
        DBUtil<ShopGoodsPageListModel> dbHelper = new DBUtil<>(cxt);
        try {
            String requestUrl = "http://api.shop.example/api/Goods/GetGoodsHandlerActivityList";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("companyId", companyId);
            if (isRecommend)
                paramsArray.put("isRecommend", isRecommend);

            if (isSpecial)
                paramsArray.put("isSpecial", isSpecial);

            paramsArray.put("pageIndex", pageIndex);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            // fromCache is passed straight to DBUtil to choose between stored and fresh data; the
            // empty string is the fourth argument, passed unchanged.
            APIResult<ShopGoodsPageListModel> apiResult = dbHelper.LoadData(cxt, requestUrl, fromCache, "");
            apiResult.Data = ShopGoodsPageListModel.parse(apiResult.JsonData);
            return apiResult;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * keyWord and cityId are sent as given even when empty. shopId is sent under the name
     * companyId, and only when it is non-empty.
     */
    public static APIResult<ShopGoodsPageListModel> Search(AppContext cxt, boolean fromCache, int pageIndex, String keyWord, String shopId, String cityId) {
        DBUtil<ShopGoodsPageListModel> dbHelper = new DBUtil<>(cxt);
        try {
            String requestUrl = "http://api.shop.example/api/Goods/Search";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("pageIndex", pageIndex);
            paramsArray.put("keyWord", keyWord);
            if (!StringUtil.isNullOrEmpty(shopId))
                paramsArray.put("companyId", shopId);

            paramsArray.put("cityId", cityId);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            APIResult<ShopGoodsPageListModel> apiResult = dbHelper.LoadData(cxt, requestUrl, fromCache, "");
            apiResult.Data = ShopGoodsPageListModel.parse(apiResult.JsonData);
            return apiResult;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Only pageIndex goes into the query; the cache flag is left to the caller.
     */
    public static APIResult<ShopGoodsPageListModel> CollGoodList(AppContext cxt, boolean fromCache, int pageIndex) {
        DBUtil<ShopGoodsPageListModel> dbHelper = new DBUtil<>(cxt);
        try {
            String requestUrl = "http://api.shop.example/api/Goods/GetCollectGoodList";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("pageIndex", pageIndex);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            APIResult<ShopGoodsPageListModel> apiResult = dbHelper.LoadData(cxt, requestUrl, fromCache, "");
            apiResult.Data = ShopGoodsPageListModel.parse(apiResult.JsonData);
            return apiResult;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * isFountCache plays the fromCache role here. This is the only call in the file using the
     * five-argument LoadData, with an extra "3" passed through unchanged.
     */
    public static APIResult<GoodListMenuModel> GetGoodListMenuModels(AppContext cxt, String cityId, boolean isFountCache) {
        DBUtil<GoodListMenuModel> dbHelper = new DBUtil<>(cxt);
        try {
            String requestUrl = "http://api.shop.example/api/Goods/GetGoodListMenuModels";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("cityId", cityId);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            APIResult<GoodListMenuModel> apiResult = dbHelper.LoadData(cxt, requestUrl, isFountCache, "", "3");
            apiResult.Data = GoodListMenuModel.parse(apiResult.JsonData);
            return apiResult;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * companyId, pageIndex and pageSize are sent on every call, and the string filters only when
     * non-empty. catId is sent only when positive, so 0 or a negative value means no category
     * filter; for example, catId 0 with sellType "1" sends sellType but no catId. This method
     * always loads uncached.
     */
    public static APIResult<ShopGoodsPageListModel> GetShopGoodOnSaleList(AppContext cxt, String keyWord, String companyId, String sellType, String orderFile
            , int catId, int pageIndex, int pageSize) {
        DBUtil<ShopGoodsPageListModel> dbHelper = new DBUtil<>(cxt);
        ParamsArray paramsArray = new ParamsArray();
        try {
            String requestUrl = "http://api.shop.example/api/Goods/GetShopGoodOnSaleList";
            paramsArray.put("companyId", companyId);
            if (!StringUtil.isNullOrEmpty(keyWord)) {
                paramsArray.put("keyWord", keyWord);
            }
            if (!StringUtil.isNullOrEmpty(sellType)) {
                paramsArray.put("sellType", sellType);
            }
            if (!StringUtil.isNullOrEmpty(orderFile)) {
                paramsArray.put("orderFile", orderFile);
            }
            if (catId > 0) {
                paramsArray.put("catId", catId);
            }

            paramsArray.put("pageIndex", pageIndex);
            paramsArray.put("pageSize", pageSize);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            APIResult<ShopGoodsPageListModel> apiResult = dbHelper.LoadDataUnCache(cxt, requestUrl);
            apiResult.Data = ShopGoodsPageListModel.parse(apiResult.JsonData);
            return apiResult;
        } finally {
            dbHelper.close();
            paramsArray.clear();
        }
    }

    /**
     * Returns the response text itself as Data instead of parsing a model. When JsonData is null
     * or empty, this method does not assign Data at all.
     */
    public static APIResult<String> CollPro(AppContext cxt, String goodId) {
        DBUtil<String> dbHelper = new DBUtil<>(cxt);
        ParamsArray paramsArray = new ParamsArray();
        try {
            String requestUrl = "http://api.shop.example/api/Goods/GetGoodsCollect";
            paramsArray.put("id", goodId);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            APIResult<String> apiResult = dbHelper.LoadDataUnCache(cxt, requestUrl);
            if (apiResult.JsonData != null && apiResult.JsonData.length() > 0)
                apiResult.Data = apiResult.JsonData;

            return apiResult;
        } finally {
            dbHelper.close();
            paramsArray.clear();
        }
    }

    /**
     * detailId and type are sent together to GoodInfo. The body is mapped onto ProActyDetailModel
     * with GsonUtils rather than through a parse method on the model.
     */
    public static APIResult<ProActyDetailModel> Detail(AppContext cxt, boolean fromCache, String detailId, int type) {
        DBUtil<ProActyDetailModel> dbHelper = new DBUtil<>(cxt);
        try {
            String requestUrl = "http://api.shop.example/api/Goods/GoodInfo";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("detailId", detailId);
            paramsArray.put("type", type);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            APIResult<ProActyDetailModel> apiResult = dbHelper.LoadData(cxt, requestUrl, fromCache, "");
            apiResult.Data = GsonUtils.parse(apiResult.JsonData, ProActyDetailModel.class);
            return apiResult;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Uses the Active endpoint rather than the Goods one, taking only detailId, and maps the body
     * to ActiveDetailModel with GsonUtils.
     */
    public static APIResult<ActiveDetailModel> ProductDetail(AppContext cxt, boolean fromCache, String detailId) {
        DBUtil<ActiveDetailModel> dbHelper = new DBUtil<>(cxt);
        try {
            String requestUrl = "http://api.shop.example/api/Active/GetDetail";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("detailId", detailId);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            APIResult<ActiveDetailModel> apiResult = dbHelper.LoadData(cxt, requestUrl, fromCache, "");
            apiResult.Data = GsonUtils.parse(apiResult.JsonData, ActiveDetailModel.class);
            return apiResult;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * goodId, type and pageIndex are each forwarded as given, with no emptiness checks. The page
     * is mapped onto PageShopProCommentListModel with GsonUtils.
     */
    public static APIResult<PageShopProCommentListModel> GetCommentList(AppContext cxt
            , boolean fromCache, String goodId, int type, int pageIndex) {
        DBUtil<PageShopProCommentListModel> dbHelper = new DBUtil<>(cxt);
        try {
            String requestUrl = "http://api.shop.example/api/Goods/GetCommentList";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("goodId", goodId);
            paramsArray.put("type", type);
            paramsArray.put("pageIndex", pageIndex);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            APIResult<PageShopProCommentListModel> apiResult = dbHelper.LoadData(cxt, requestUrl, fromCache, "");
            apiResult.Data = GsonUtils.parse(apiResult.JsonData, PageShopProCommentListModel.class);
            return apiResult;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Uses the two-argument LoadData, so the caller cannot choose a cache mode. The body is turned
     * into a list through CommentStatistical.parseList.
     */
    public static APIResult<List<CommentStatistical>> GetCommentListStatic(
            AppContext cxt, String goodId) {
        DBUtil<List<CommentStatistical>> dbHelper = new DBUtil<>(cxt);
        try {
            String requestUrl = "http://api.shop.example/api/Goods/GetListCommentStatistical";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("goodId", goodId);
            requestUrl = ApiClient.makeGetUrl(requestUrl, paramsArray);
            APIResult<List<CommentStatistical>> apiResult = dbHelper.LoadData(cxt, requestUrl);
            apiResult.Data = CommentStatistical.parseList(apiResult.JsonData);
            return apiResult;
        } finally {
            dbHelper.close();
        }
    }
}
