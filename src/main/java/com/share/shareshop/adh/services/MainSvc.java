/*
 * Static calls serve the home screen and app-level requests against the Main API. Five of the six
 * methods build a GET URL from a ParamsArray, load it through a per-call DBUtil closed in finally,
 * and parse JsonData into the typed Data. GetFocusShop and GetAiIsShow read the current city from
 * PreferenceUtils instead of taking it as an argument. LogException instead checks connectivity
 * and posts a JSON body through ApiClient.http_post, reporting trouble as Code 1 in the result.
 */
package com.share.shareshop.adh.services;

import com.velrotor.tools.util.NetUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.FocusShopModel;
import com.share.shareshop.adh.model.HttpResult;
import com.share.shareshop.adh.model.ShopCategory;
import com.share.shareshop.adh.model.ShopCategoryTreeModel;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainSvc {
    /**
     * Passes null, not the empty string other calls use, as the fourth LoadData argument, plus
     * "2"; both are handed to DBUtil unchanged.
     */
    public static APIResult<ArrayList<ShopCategory>> GetHomeCate(AppContext cxt, boolean fromCache, String cityId) {
        DBUtil<ArrayList<ShopCategory>> dbHelper = new DBUtil<>(cxt);
        try {
            String url = "http://api.shop.example/api/Main/GetMainCategory";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("cityId", cityId);
            url = ApiClient.makeGetUrl(url, paramsArray);
            APIResult<ArrayList<ShopCategory>> ret = dbHelper.LoadData(cxt, url, fromCache, null, "2");
            ret.Data = ShopCategory.parseList(ret.JsonData);
            return ret;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * When offline it returns Code 1 with the network message without sending anything. Exceptions
     * raised while building or posting the body are printed and turned into the same Code 1
     * result, so the caller gets a result instead of the exception. Data is not set here.
     */
    public static APIResult<String> LogException(AppContext cxt, String message) {
        APIResult<String> result = new APIResult<>();
        if (!NetUtils.isNetworkConnected(cxt)) {
            result.Code = 1;
            result.Msg = "请检查网络!";
            return result;
        }

        String url = "http://api.shop.example/api/Main/LogException";
        try {
            JSONObject para = new JSONObject();
            para.put("Msg", message);
            HttpResult httprest = ApiClient.http_post(cxt, url, para, "");
            result.parse(httprest);
        } catch (Exception e) {
            e.printStackTrace();
            result.Code = 1;
            result.Msg = "请检查网络!";
        }

        return result;
    }

    /**
     * cityId is sent on every call. mapy and mapx are sent only when non-empty and not numerically
     * zero, so "0" or "0.00" drops that coordinate while "31.2" is kept.
     */
    public static APIResult<ArrayList<ShopGoodsListItemModel>> GetHomeLikeList(AppContext cxt, String mapy, String mapx, String cityId) {
        DBUtil<ArrayList<ShopGoodsListItemModel>> dbHelper = new DBUtil<>(cxt);
        try {
            String url = "http://api.shop.example/api/Main/GetUserViewList";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("cityId", cityId);
            // A non-empty mapy or mapx must be numeric. Double.parseDouble throws
            // NumberFormatException otherwise, which leaves this method after the finally block
            // has closed dbHelper.
            if (!StringUtil.isNullOrEmpty(mapy) && Double.parseDouble(mapy) != 0d) {
                paramsArray.put("mapy", mapy);
            }

            if (!StringUtil.isNullOrEmpty(mapx) && Double.parseDouble(mapx) != 0d) {
                paramsArray.put("mapx", mapx);
            }

            url = ApiClient.makeGetUrl(url, paramsArray);
            APIResult<ArrayList<ShopGoodsListItemModel>> ret = dbHelper.LoadDataUnCache(cxt, url);
            ret.Data = ShopGoodsListItemModel.parseList(ret.JsonData);
            return ret;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * parentId is sent on every call, even when empty, while cityId is added only when non-empty.
     */
    public static APIResult<ArrayList<ShopCategoryTreeModel>> GetShopCategoryList(AppContext cxt, boolean fromCache, String parentId, String cityId) {
        DBUtil<ArrayList<ShopCategoryTreeModel>> dbHelper = new DBUtil<>(cxt);
        try {
            String url = "http://api.shop.example/api/Main/GetHomeCategoryList";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("parentId", parentId);
            if (!StringUtil.isNullOrEmpty(cityId))
                paramsArray.put("cityId", cityId);

            url = ApiClient.makeGetUrl(url, paramsArray);
            APIResult<ArrayList<ShopCategoryTreeModel>> ret = dbHelper.LoadData(cxt, url, fromCache, "");
            ret.Data = ShopCategoryTreeModel.parseList(ret.JsonData);
            return ret;
        } finally {
            dbHelper.close();
        }
    }

    public static APIResult<FocusShopModel> GetFocusShop(AppContext cxt) {
        DBUtil<FocusShopModel> dbHelper = new DBUtil<>(cxt);
        try {
            String url = "http://api.shop.example/api/Main/GetFocusShop";
            ParamsArray paramsArray = new ParamsArray();
            // The city comes from stored preferences, so the result follows the app's currently
            // chosen city.
            String cityId = PreferenceUtils.getCurrCityId(cxt);
            paramsArray.put("cityId", cityId);
            url = ApiClient.makeGetUrl(url, paramsArray);
            // Three-argument LoadData: no cache flag is passed, only the empty string.
            APIResult<FocusShopModel> ret = dbHelper.LoadData(cxt, url, "");
            ret.Data = FocusShopModel.parse(ret.JsonData);
            return ret;
        } finally {
            dbHelper.close();
        }
    }

    public static APIResult<Boolean> GetAiIsShow(AppContext cxt) {
        DBUtil<Boolean> dbHelper = new DBUtil<>(cxt);
        try {
            String url = "http://api.shop.example/api/Main/GetAiIsShow";
            ParamsArray paramsArray = new ParamsArray();
            String cityId = PreferenceUtils.getCurrCityId(cxt);
            paramsArray.put("cityId", cityId);
            url = ApiClient.makeGetUrl(url, paramsArray);
            APIResult<Boolean> ret = dbHelper.LoadData(cxt, url);
            // A missing or empty body gives Data false.
            if (ret.JsonData == null ||ret.JsonData.isEmpty()) {
                ret.Data = false;
                return ret;
            }
            // Boolean.parseBoolean ignores case and yields true only for "true", so a body such as
            // "1" or "yes" becomes false.
            ret.Data = Boolean.parseBoolean(ret.JsonData);
            return ret;
        } finally {
            dbHelper.close();
        }
    }
}
