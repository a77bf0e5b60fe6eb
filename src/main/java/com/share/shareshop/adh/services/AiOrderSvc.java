/*
 * Calls the AiOrder endpoints for list adverts, paged shops and goods, a shop's categories and its
 * setup flag, and the shopping cart. The read methods build a GET URL with ApiClient.makeGetUrl,
 * load it through a DBUtil, parse JsonData into a model, and close the DBUtil and clear the params
 * in finally. They have no catch, so exceptions reach the caller. AddToCart and DeleteCart instead
 * post a JSONObject body with ApiClient.http_post after checking the network, and report both a
 * missing network and any exception as Code 1 with a message. No state is shared: each call
 * creates its own helpers and discards them.
 */
package com.share.shareshop.adh.services;

import com.velrotor.tools.util.NetUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.AiOrderCartGoodTotalModel;
import com.share.shareshop.adh.model.AiOrderCartStatisticalModel;
import com.share.shareshop.adh.model.AiOrderShopClassifyModel;
import com.share.shareshop.adh.model.AiOrderShopGoodsPageModel;
import com.share.shareshop.adh.model.AiOrderShopPageModel;
import com.share.shareshop.adh.model.HttpResult;
import com.share.shareshop.adh.model.ShopAdvertiseModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class AiOrderSvc {
    public static APIResult<ArrayList<ShopAdvertiseModel>> GetListAdverts(AppContext ac, int type, String cityId) {
        DBUtil<ArrayList<ShopAdvertiseModel>> dbHelper = new DBUtil<ArrayList<ShopAdvertiseModel>>(ac);
        APIResult<ArrayList<ShopAdvertiseModel>> rtnObj = new APIResult<ArrayList<ShopAdvertiseModel>>();
        ParamsArray params = new ParamsArray();
        try {
            String url = "http://api.shopapp.example/api/AiOrder/GetListAdvertise";
            params.put("cityId", cityId);
            // type is sent as given, including 0, whereas ActivesSvc.GetList leaves out a zero
            // type.
            params.put("type", type);

            url = ApiClient.makeGetUrl(url, params);
            // This method uses the three-argument LoadData. parseList then runs on JsonData
            // without checking whether it is empty, unlike the AdvertSvc methods.
            rtnObj = dbHelper.LoadData(ac, url, "");
            rtnObj.Data = ShopAdvertiseModel.parseList(rtnObj.JsonData);
        } finally {
            dbHelper.close();
            params.clear();
        }
        return rtnObj;
    }

    public static APIResult<AiOrderShopPageModel> GetListShop(AppContext ac, int type,
                                                              String cityId, double mapX, double mapY, int pageIndex, int pageSize) {
        DBUtil<AiOrderShopPageModel> dbHelper = new DBUtil<AiOrderShopPageModel>(ac);
        APIResult<AiOrderShopPageModel> rtnObj;
        ParamsArray params = new ParamsArray();
        try {
            String url = "http://api.shopapp.example/api/AiOrder/GetListShop";
            params.put("cityId", cityId);
            params.put("type", type);
            // Coordinates are always sent, even 0.0. mapX goes out as lng and mapY as lat.
            params.put("lng", mapX);
            params.put("lat", mapY);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);

            url = ApiClient.makeGetUrl(url, params);
            // This read and the per-shop reads below use LoadDataUnCache, while GetListAdverts
            // uses LoadData.
            rtnObj = dbHelper.LoadDataUnCache(ac, url);
            rtnObj.Data = AiOrderShopPageModel.parse(rtnObj.JsonData);
        } finally {
            dbHelper.close();
            params.clear();
        }
        return rtnObj;
    }

    public static APIResult<ArrayList<AiOrderShopClassifyModel>> GetListShopClassify(AppContext ac, String shopId) {
        DBUtil<ArrayList<AiOrderShopClassifyModel>> dbHelper = new DBUtil<ArrayList<AiOrderShopClassifyModel>>(ac);
        APIResult<ArrayList<AiOrderShopClassifyModel>> rtnObj;
        ParamsArray params = new ParamsArray();
        try {
            String url = "http://api.shopapp.example/api/AiOrder/GetShopClassify";
            params.put("shopId", shopId);

            url = ApiClient.makeGetUrl(url, params);
            rtnObj = dbHelper.LoadDataUnCache(ac, url);
            // parseList runs on JsonData whether or not it is empty.
            rtnObj.Data = AiOrderShopClassifyModel.parseList(rtnObj.JsonData);
        } finally {
            dbHelper.close();
            params.clear();
        }
        return rtnObj;
    }

    public static APIResult<Boolean> GetShopIsSet(AppContext ac, String shopId) {
        DBUtil<Boolean> dbHelper = new DBUtil<Boolean>(ac);
        APIResult<Boolean> rtnObj;
        ParamsArray params = new ParamsArray();
        try {
            String url = "http://api.shopapp.example/api/AiOrder/GetShopIsSet";
            params.put("shopId", shopId);

            url = ApiClient.makeGetUrl(url, params);
            rtnObj = dbHelper.LoadDataUnCache(ac, url);
            // parseBoolean returns true only for "true" in any letter case. For example "1",
            // "false", "" or null all give false, so a missing answer reads as not set.
            rtnObj.Data = Boolean.parseBoolean(rtnObj.JsonData);
        } finally {
            dbHelper.close();
            params.clear();
        }
        return rtnObj;
    }

    public static APIResult<AiOrderShopGoodsPageModel> GetListShopGood(AppContext ac, int configurationId,
                                                                       String shopId, int pageIndex, int pageSize) {
        DBUtil<AiOrderShopGoodsPageModel> dbHelper = new DBUtil<AiOrderShopGoodsPageModel>(ac);
        APIResult<AiOrderShopGoodsPageModel> rtnObj;
        ParamsArray params = new ParamsArray();
        try {
            String url = "http://api.shopapp.example/api/AiOrder/GetListShopGood";
            params.put("configurationId", configurationId);
            params.put("shopId", shopId);
            params.put("pageIndex", pageIndex);
            // pageIndex and pageSize are passed through unchanged, with no range check here.
            params.put("pageSize", pageSize);

            url = ApiClient.makeGetUrl(url, params);
            rtnObj = dbHelper.LoadDataUnCache(ac, url);
            rtnObj.Data = AiOrderShopGoodsPageModel.parse(rtnObj.JsonData);
        } finally {
            dbHelper.close();
            params.clear();
        }
        return rtnObj;
    }

    //加减入购物车
    public static APIResult<AiOrderCartStatisticalModel> AddToCart(AppContext ac, String goodId, String attribute, int isAdd, String activeId, String cartId, Boolean isChangeAttribute, int configurationId) {
        // Created before the network check so that the no-network and error paths can return it
        // with only Code and Msg set.
        APIResult<AiOrderCartStatisticalModel> rtnObj = new APIResult<AiOrderCartStatisticalModel>();
        // Without a network no request is sent, and the result carries Code 1 and a message.
        if (!NetUtils.isNetworkConnected(ac)) {
            rtnObj.Code = 1;
            rtnObj.Msg = "请检查网络!";
        } else {
            String url = "http://api.shopapp.example/api/AiOrder/AddToCart";
            try {
                // The body is JSON. On Android's JSONObject, putting a null value removes the key,
                // so a null activeId, cartId or isChangeAttribute is left out of the body rather
                // than sent as null.
                JSONObject params = new JSONObject();
                {
                    params.put("GoodId", goodId);
                    params.put("Attribute", attribute);
                    params.put("IsAdd", isAdd);
                    params.put("ActiveId", activeId);
                    params.put("CartId", cartId);
                    params.put("IsChangeAttribute", isChangeAttribute);
                    params.put("configurationId", configurationId);
                }
                // After the post, rtnObj.parse fills rtnObj from the HttpResult, and only then is
                // its JsonData turned into the cart statistics model.
                HttpResult result2 = ApiClient.http_post(ac, url, params, "");
                rtnObj.parse(result2);
                rtnObj.Data = AiOrderCartStatisticalModel.parse(rtnObj.JsonData);
            } catch (Exception ex) {
                ex.printStackTrace();
                rtnObj.Code = 1;
                rtnObj.Msg = "操作出错!";
            }
        }
        return rtnObj;
    }

    // 获取购物车信息
    public static APIResult<AiOrderCartGoodTotalModel> GetCartGood(AppContext ac, String shopId) {
        // Unlike the two cart updates, this read does not check the network first and has no
        // catch.
        DBUtil<AiOrderCartGoodTotalModel> dbHelper = new DBUtil<AiOrderCartGoodTotalModel>(ac);
        APIResult<AiOrderCartGoodTotalModel> rtnObj;
        ParamsArray params = new ParamsArray();
        try {
            String url = "http://api.shopapp.example/api/AiOrder/GetCartGood";
            params.put("shopId", shopId);

            url = ApiClient.makeGetUrl(url, params);
            rtnObj = dbHelper.LoadDataUnCache(ac, url);
            // The cart totals model is parsed from JsonData without an empty check.
            rtnObj.Data = AiOrderCartGoodTotalModel.parse(rtnObj.JsonData);
        } finally {
            dbHelper.close();
            params.clear();
        }
        return rtnObj;
    }

    public static APIResult<AiOrderCartStatisticalModel> DeleteCart(AppContext ac, String cartId,
                                                                    String shopId, String goodId, int configurationId) {
        // Follows the same steps as AddToCart: a missing network or any exception gives Code 1,
        // and otherwise the returned statistics are parsed from the response.
        APIResult<AiOrderCartStatisticalModel> rtnObj = new APIResult<AiOrderCartStatisticalModel>();
        if (!NetUtils.isNetworkConnected(ac)) {
            rtnObj.Code = 1;
            rtnObj.Msg = "请检查网络!";
        } else {
            String url = "http://api.shopapp.example/api/AiOrder/DeleteCart";
            try {
                // 调用api获取参数
                JSONObject params = new JSONObject();
                {
                    // The keys are sent exactly as written, in PascalCase except for
                    // configurationId, and a null value drops its key from the body.
                    params.put("CartId", cartId);
                    params.put("ShopId", shopId);
                    params.put("GoodId", goodId);
                    params.put("configurationId", configurationId);
                }
                // The empty last argument matches the one AddToCart passes to http_post.
                HttpResult result2 = ApiClient.http_post(ac, url, params, "");
                rtnObj.parse(result2);
                rtnObj.Data = AiOrderCartStatisticalModel.parse(rtnObj.JsonData);
            } catch (Exception ex) {
                ex.printStackTrace();
                rtnObj.Code = 1;
                rtnObj.Msg = "操作出错!";
            }
        }
        return rtnObj;

    }
}
