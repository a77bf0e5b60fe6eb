/*
 * A singleton controller for the order-confirmation screen. It fetches the payment methods a shop
 * supports and submits an order, each as an async POST whose string response is parsed inside the
 * callback and reported to the caller's Handler through sendMsg. Every message has what set to
 * 888, so the receiver must branch on arg1. arg1 is FLAG_PAY_TYPE_SUCCESS with a PayAndPhone
 * object, FLAG_SUBMIT_ODER_SUCCESS with a map of order fields, FLAG_SUBMIT_ODER_FAIL with the
 * server message, or -11 with no payload for network failures, parse errors and an unsuccessful
 * pay-type lookup.
 */
package com.share.shareshop.controller;

import android.os.Handler;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpParams;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.UrlConstantV2;
import com.share.shareshop.model.BaseEntity;
import com.share.shareshop.modelx.PayAndPhone;
import com.share.shareshop.util.DesUtil;
import com.share.shareshop.util.JsonUtil;
import com.share.uitool.base.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交订单页面 <br/><br/>
 * 
 * 操作类型：<br/>
 * 1.提交订单 <br/>
 * 
 * 
 */
public class ConfirmOderController extends BaseController {

    /** 获得支付方式成功标识，返回PayAndPhone对象 */
    public static final int FLAG_PAY_TYPE_SUCCESS = 0;
    /** 提交订单成功标识，参数是map，key如下 */
    public static final int FLAG_SUBMIT_ODER_SUCCESS = 2;
    /** 提交订单失败标识，返回失败信息 **/
    public static final int FLAG_SUBMIT_ODER_FAIL = 4;

    /** 商家id **/
    public static final String MAP_KEY_COMPANYID = "CompanyId";
    /** 订单编号 **/
    public static final String MAP_KEY_CODE = "OrderCode";
    /** 订单id **/
    public static final String MAP_KEY_ORDER_ID = "ID";
    /** 提交后返回的数据中的备注字段 **/
    public static final String MAP_KEY_REMARK = "Remark";
    /** 状态 **/
    public static final String MAP_KEY_STATUS = "Status";
    /** 实际支付款 **/
    public static final String MAP_KEY_ACCOUNTPRICE = "AccountPrice";

    /** 选择支付方式id **/
    public static final String MAP_KEY_PAY_ID = "PayId";

    /** 消息内容 **/
    private static final String MAP_KEY_MSG = "msg";

    /** json数据内容是否成功 */
    private final String KEY_JSON_FLAG = "success";
    /** json数据内容 */
    private final String KEY_JSON_DATA = "data";

    /** 数量 **/
    public static final String MAP_KEY_NUMBER = "ConfirmOderController_number";
    /** 价格 **/
    public static final String MAP_KEY_PRICE = "ConfirmOderController_price";
    /** 支付方式标识 **/
    public static final String MAP_KEY_PAY_TYPE = "ConfirmOderController_pay_type";
    /** 支付方式名称 **/
    public static final String MAP_KEY_PAY_NAME = "ConfirmOderController_pay_name";
    /** 支付方式图标资源 **/
    public static final String MAP_KEY_PAY_ICON_RES = "ConfirmOderController_pay_icon_res";

    /** singleton **/
    private static ConfirmOderController singleton = null;

    /**
     * The constructor is private, so instances can only come from getInstance.
     */
    private ConfirmOderController() {
    }

    public static ConfirmOderController getInstance() {
        // The instance is created on the first call and the same one is returned afterwards.
        if (singleton == null) {
            singleton = new ConfirmOderController();
        }
        return singleton;
    }

    /**
     * 获得店铺支持的支付方式
     * 
     * @param shopId
     *            店铺id
     * @param mHandler
     */
    synchronized public void getPayTypeByShopId(String shopId, final Handler mHandler) {
        HttpParams params = new HttpParams();
        params.put("CompanyID", shopId);
        Log.d(UrlConstant.url_pay_type + "?" + params.toString());
        // String.class makes the response arrive as raw text, which the callback parses itself
        // instead of receiving the ResponseJson form that postAsync asks for.
        client.post(UrlConstant.url_pay_type, params, new HttpCallBack() {
            @Override
            public void onHttpStarted() {
            }

            @Override
            public void onHttpSuccess(Object t) {
                System.out.println();
                System.out.println("返回的结果:" + t.toString());
                try {
                    // The response must be a JSON object with a boolean "success" field. Non-JSON
                    // text or a missing key throws and ends in the catch below.
                    JSONObject jo = new JSONObject(t.toString());
                    boolean isSucced = jo.getBoolean(KEY_JSON_FLAG);
                    if (isSucced) {
                        // The "data" field is taken as a string and mapped into PayAndPhone by
                        // fastjson, while the outer envelope is read with org.json.
                        PayAndPhone pay = com.alibaba.fastjson.JSONObject.parseObject(jo.getString(KEY_JSON_DATA), PayAndPhone.class);
                        sendMsg(mHandler, 888, FLAG_PAY_TYPE_SUCCESS, pay);
                    } else {
                        // Unlike a failed order submission, an unsuccessful pay-type lookup sends
                        // no server message, only arg1 -11.
                        sendMsg(mHandler, 888, -11);
                    }
                } catch (Exception e) {
                    System.out.println("错误:" + e.getMessage());
                    // 解析出错
                    sendMsg(mHandler, 888, -11);
                }
            }

            // A network failure is reported with -11, like a parsing failure.
            @Override
            public void onHttpFailure(Exception e) {
                sendMsg(mHandler, 888, -11);
            }

        }, String.class);
    }

    /**
     * 提交订单
     * 
     * @param params
     * @param mHandler
     */
    synchronized public void submitOder(HttpParams params, final Handler mHandler) {
        // When params is null nothing is sent, and the handler never receives a message.
        if (params != null) {
            // 日志中不输出token
            Log.d(UrlConstantV2.URL_ORDERDOWNHANDLER + "?" + params.toString());
            // The token is added after the log line, so it does not appear in the log. Because it
            // is put into the caller's own HttpParams object, that object keeps the token
            // afterwards.
            params.put("token", DesUtil.getToken());
            client.post(UrlConstantV2.URL_ORDERDOWNHANDLER, params, new HttpCallBack() {
                @Override
                public void onHttpStarted() {
                }

                @Override
                public void onHttpSuccess(Object t) {
                    try {
                        BaseEntity baseEntity = JsonUtil.getObject(t.toString(), BaseEntity.class);
                        boolean isSucced = baseEntity.getSuccess();
                        if (isSucced) {
                            // Each getString below throws if its key is missing. A successful
                            // response lacking, say, Remark therefore ends as arg1 -11 rather than
                            // a partial map.
                            JSONObject jo = new JSONObject(baseEntity.getData());
                            // The map uses the same constants both as JSON field names and as map
                            // keys. For example, the data's OrderCode value is stored under
                            // "OrderCode", and the server message under "msg".
                            Map<String, String> map = new HashMap<String, String>();
                            map.put(MAP_KEY_MSG, baseEntity.getMsg());
                            map.put(MAP_KEY_CODE, jo.getString(MAP_KEY_CODE));
                            map.put(MAP_KEY_ORDER_ID, jo.getString(MAP_KEY_ORDER_ID));
                            map.put(MAP_KEY_REMARK, jo.getString(MAP_KEY_REMARK));
                            map.put(MAP_KEY_STATUS, jo.getString(MAP_KEY_STATUS));
                            map.put(MAP_KEY_ACCOUNTPRICE, jo.getString(MAP_KEY_ACCOUNTPRICE));
                            map.put(MAP_KEY_COMPANYID, jo.getString(MAP_KEY_COMPANYID));
                            sendMsg(mHandler, 888, FLAG_SUBMIT_ODER_SUCCESS, map);
                        } else {
                            // A refused submission forwards the server message as obj so the UI
                            // can show the reason.
                            sendMsg(mHandler, 888, FLAG_SUBMIT_ODER_FAIL, baseEntity.getMsg());
                        }
                    } catch (Exception e) {
                        // Any exception, including a null entity from JsonUtil, is reported as -11
                        // with no message.
                        sendMsg(mHandler, 888, -11);
                    }
                }

                @Override
                public void onHttpFailure(Exception e) {
                    sendMsg(mHandler, 888, -11);
                }

            }, String.class);
        }
    }

}
