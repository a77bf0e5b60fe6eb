/*
 * Account operations against the MemAccount API. Login, ThirdLogin and Register post JSON bodies
 * through ApiClient.http_post, while GetPhoneCode and FindPassword are GET requests through a
 * per-call DBUtil. Each posting method checks connectivity first and adds a city id, the fixed
 * RegistPaltForm value and the device id to its body. It then parses the HTTP result into the
 * APIResult and JsonData into a MemberModel. Failures, whether offline or thrown inside the try,
 * come back as Code 1 with a network message instead of an exception.
 */
package com.share.shareshop.adh.services;

import com.velrotor.tools.util.NetUtils;
import com.velrotor.tools.util.TelephoUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.HttpResult;
import com.share.shareshop.adh.model.MemberModel;

import org.json.JSONObject;

public class MemAccountSvc {
    /**
     * Shared by the three posting methods, so each body carries the same platform number.
     */
    private static final int RegistPaltForm = 2;

    /**
     * Login reads the city from preferences at call time, not from an argument.
     */
    public static APIResult<MemberModel> Login(AppContext cxt, String phone, String pwd) {
        APIResult<MemberModel> result = new APIResult<>();
        if (!NetUtils.isNetworkConnected(cxt)) {
            result.Code = 1;
            result.Msg = "请检查网络!";
            return result;
        }

        String loginUrl = "http://api.shop.example/api/MemAccount/Login";//----登录
        try {
            JSONObject para = new JSONObject();
            para.put("Phone", phone);
            para.put("Pwd", pwd);
            para.put("RegistPaltForm", RegistPaltForm);

            // The device id from TelephoUtils is sent as MobileCode.
            para.put("MobileCode", TelephoUtils.getDeviceId(cxt));
            String cityId = PreferenceUtils.getCurrCityId(cxt);
            para.put("CityId", cityId);
            HttpResult httprest = ApiClient.http_post(cxt, loginUrl, para, "");
            result.parse(httprest);
            // Model parsing sits inside the try, so an exception from it is also reported with the
            // network message.
            result.Data = MemberModel.parse(result.JsonData);
        } catch (Exception e) {
            e.printStackTrace();
            result.Code = 1;
            result.Msg = "请检查网络!";
        }

        return result;
    }

    /**
     * Sends the fixed Code "share" along with type, name as TName, tuid as TUID and the Double
     * argument. Unlike Login, the password key here is lowercase "pwd".
     */
    public static APIResult<MemberModel> ThirdLogin(AppContext cxt, int type, String name, String tuid, int Double, String Phone, String pwd) {
        APIResult<MemberModel> result = new APIResult<>();
        if (!NetUtils.isNetworkConnected(cxt)) {
            result.Code = 1;
            result.Msg = "请检查网络!";
            return result;
        }

        String loginUrl = "http://api.shop.example/api/MemAccount/ThirdLogin";//----第三方登录
        try {
            String cityId = PreferenceUtils.getCurrCityId(cxt);
            JSONObject para = new JSONObject();
            para.put("Code", "share");
            para.put("type", type);
            para.put("TName", name);
            para.put("TUID", tuid);
            para.put("Double", Double);
            para.put("Phone", Phone);
            para.put("pwd", pwd);
            para.put("CityId", cityId);
            para.put("RegistPaltForm", RegistPaltForm);
            para.put("MobileCode", TelephoUtils.getDeviceId(cxt));
            HttpResult httprest = ApiClient.http_post(cxt, loginUrl, para, "");
            result.parse(httprest);
            result.Data = MemberModel.parse(result.JsonData);
        } catch (Exception e) {
            e.printStackTrace();
            result.Code = 1;
            result.Msg = "请检查网络!";
        }

        return result;
    }

    /**
     * Returns DBUtil's result directly: no model parsing is done, so the response stays as loaded.
     */
    public static APIResult<String> GetPhoneCode(AppContext cxt, String phone) {
        DBUtil<String> dbHelper = new DBUtil<>(cxt);
        try {
            String url = "http://api.shop.example/api/MemAccount/GetPhoneCode";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("phone", phone);
            url = ApiClient.makeGetUrl(url, paramsArray);
            return dbHelper.LoadData(cxt, url);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * The city comes from the cityId argument rather than preferences. codeValue is sent as Code
     * and codeNumber as CodeNum.
     */
    public static APIResult<MemberModel> Register(AppContext cxt, String phone, String pwd, String codeValue, String codeNumber, String cityId) {
        APIResult<MemberModel> result = new APIResult<>();
        if (!NetUtils.isNetworkConnected(cxt)) {
            result.Code = 1;
            result.Msg = "请检查网络!";
            return result;
        }

        String loginUrl = "http://api.shop.example/api/MemAccount/Register";//----注册
        try {
            JSONObject para = new JSONObject();
            para.put("Code", codeValue);
            para.put("CodeNum", codeNumber);
            para.put("Phone", phone);
            para.put("Pwd", pwd);
            para.put("CityId", cityId);
            para.put("RegistPaltForm", RegistPaltForm);
            para.put("MobileCode", TelephoUtils.getDeviceId(cxt));
            HttpResult httprest = ApiClient.http_post(cxt, loginUrl, para, "");
            result.parse(httprest);
            result.Data = MemberModel.parse(result.JsonData);
        } catch (Exception e) {
            e.printStackTrace();
            result.Code = 1;
            result.Msg = "请检查网络!";
        }

        return result;
    }

    /**
     * Sends only the phone number and returns DBUtil's result without parsing it into a model.
     */
    public static APIResult<String> FindPassword(AppContext cxt, String phone) {
        DBUtil<String> dbHelper = new DBUtil<>(cxt);
        try {
            String url = "http://api.shop.example/api/MemAccount/FindPassword";
            ParamsArray paramsArray = new ParamsArray();
            paramsArray.put("phone", phone);
            url = ApiClient.makeGetUrl(url, paramsArray);
            return dbHelper.LoadData(cxt, url);
        } finally {
            dbHelper.close();
        }
    }
}
