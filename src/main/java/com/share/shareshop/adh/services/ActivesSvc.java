/*
 * Fetches activity data over HTTP: a paged list of activities filtered by location, category,
 * region, type and status, the menu of activity types, and the detail of one activity. Each method
 * builds a GET URL with ApiClient.makeGetUrl, loads it through its own DBUtil, parses JsonData
 * into a model, and closes the DBUtil in a finally block. The three methods fail in different
 * ways: GetList logs the error and returns null, GetActiveTypeMenu returns Code 1 with a message,
 * and GetActiveDetail lets the exception reach the caller.
 */
package com.share.shareshop.adh.services;

import android.util.Log;

import com.velrotor.tools.util.GsonUtils;
import com.velrotor.tools.util.NetUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ActiveDetailModel;
import com.share.shareshop.adh.model.ActiveMenuModel;
import com.share.shareshop.adh.model.ActivePageListModel;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

public class ActivesSvc {
    public static APIResult<ActivePageListModel> GetList(AppContext ac, Double mapx, Double mapy,
                                                         Double rangeNum, String catId, String cityId, String areaId,
                                                         int type, int status, int pageIndex, int pageSize) {

        DBUtil<ActivePageListModel> dbHelper = new DBUtil<ActivePageListModel>(ac);
        APIResult<ActivePageListModel> rtnObj;
        ParamsArray params = new ParamsArray();
        try {
            // A zero longitude, latitude or range counts as "not set" and is left out of the
            // query. A null Double fails when it is unboxed for the comparison, and the catch
            // turns that into a null return.
            String url = "http://api.shopapp.example/api/Active/GetList";
            // 搜索
            if (mapx != 0)
                params.put("lng", Double.toString(mapx));// mapx
            if (mapy != 0)
                params.put("lat", Double.toString(mapy));// mapy
            if (rangeNum != 0)
                params.put("rangeNum", Double.toString(rangeNum));// 搜索范围
            // Null or empty ids are left out of the query rather than sent blank.
            if (!StringUtil.isNullOrEmpty(catId))
                params.put("catId", catId);// 搜索类目id
            if (!StringUtil.isNullOrEmpty(cityId))
                params.put("cityId", cityId);// 搜索城市
            if (!StringUtil.isNullOrEmpty(areaId))
                params.put("areaId", areaId);// 搜索区id
            // 活动类型
            if (type != 0)
                params.put("type", type);
            // 活动状态
            if (status > -1)
                params.put("status", status);
            // A type of 0 is omitted, but status is omitted for any value below 0, so -1 sends no
            // status filter while 0 is sent as 0. Paging values are always sent.
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);

            url = ApiClient.makeGetUrl(url, params);
            // JsonData is parsed into the page model without any check that it is empty.
            rtnObj = dbHelper.LoadDataUnCache(ac, url);
            rtnObj.Data = ActivePageListModel.parse(rtnObj.JsonData);
        } catch (Exception ex) {
            // Any failure, including a null result from the loader, is logged and turned into a
            // null return, so callers must check for null.
            Log.e("actySvc", String.valueOf(ex.getLocalizedMessage()), ex);
            rtnObj = null;
        } finally {
            // Runs on success and on failure, so the DBUtil is released even when null is
            // returned.
            dbHelper.close();
            params.clear();
        }
        return rtnObj;
    }

    public static APIResult<ArrayList<ActiveMenuModel>> GetActiveTypeMenu(AppContext ac) {
        DBUtil<ArrayList<ActiveMenuModel>> dbHelper = new DBUtil<ArrayList<ActiveMenuModel>>(ac);
        APIResult<ArrayList<ActiveMenuModel>> rtnObj = new APIResult<ArrayList<ActiveMenuModel>>();
        try {
            // check network connection
            if (!NetUtils.isNetworkConnected(ac)) {
                // No request is made without a network. The early return still runs the finally
                // block, so dbHelper is closed.
                rtnObj.Code = 1;
                rtnObj.Msg = "请检查网络";
                return rtnObj;
            }

            String url = "http://api.shopapp.example/api/Active/GetActiveTypeMenu";
            rtnObj = dbHelper.LoadData(ac, url);
            // 解析返回结果
            if (!StringUtil.isNullOrEmpty(rtnObj.JsonData)) {
                // Data is filled only when JsonData is non-empty; otherwise it keeps whatever
                // LoadData put there.
                rtnObj.Data = ActiveMenuModel.parseList(rtnObj.JsonData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Errors, including parse failures, come back as Code 1 with a message instead of
            // being thrown.
            rtnObj.Code = 1;
            rtnObj.Msg = "系统错误!";
        } finally {
            dbHelper.close();
        }
        return rtnObj;
    }

    public static APIResult<ActiveDetailModel> GetActiveDetail(AppContext ac,
                                                               boolean isgetcache, String id, String lat, String lng /*经度*/) {
        DBUtil<ActiveDetailModel> dbHelper = new DBUtil<ActiveDetailModel>(ac);
        APIResult<ActiveDetailModel> rtnObj;
        // There is no catch here, so any exception reaches the caller after finally has closed
        // dbHelper.
        try {
            String url = "http://api.shopapp.example/api/Active/GetDetail";
            ParamsArray params = new ParamsArray();
            // id, lat and lng are always added, and the coordinates go out as the strings the
            // caller passed.
            params.put("id", id);
            params.put("lat", lat);
            params.put("lng", lng);
            url = ApiClient.makeGetUrl(url, params);
            rtnObj = dbHelper.LoadData(ac, url, isgetcache, "");
            // Gson maps JsonData straight onto ActiveDetailModel instead of going through a model
            // parse method.
            rtnObj.Data = (ActiveDetailModel) GsonUtils.parse(rtnObj.JsonData, ActiveDetailModel.class);
        } finally {
            dbHelper.close();
        }
        return rtnObj;
    }
}
