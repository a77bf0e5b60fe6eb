/*
 * A singleton controller that toggles a product's favorite state. It sends type "2", the goods id,
 * the current user's id read from ShareCookie and a token, then reports the outcome to the Handler
 * with what 888. The request is the same whether the item is being collected or uncollected, so
 * the server decides which one happens and says so in its message. The string response is parsed
 * with org.json inside the callback.
 */
package com.share.shareshop.controller;

import android.os.Handler;

import com.android.support.http.HttpCallBack;
import com.android.support.http.HttpParams;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.util.DesUtil;

import org.json.JSONObject;

/**
 * 商品详情页面 <br/><br/>
 * 操作类型：<br/>
 * 1.对特价、团购、秒杀进行收藏/取消收藏 <br/>
 * 
 * 
 */
public class GoodsDetailController extends BaseController {

    /** json数据内容是否成功 */
    private final String KEY_JSON_SUCCESS = "success";
    /** json消息内容 */
    private final String KEY_JSON_MSG = "msg";

    /** singleton **/
    private static GoodsDetailController singleton = null;

    /**
     * The constructor is private, so instances can only come from getInstance.
     */
    private GoodsDetailController() {
    }

    public static GoodsDetailController getInstance() {
        if (singleton == null) {
            singleton = new GoodsDetailController();
        }
        return singleton;
    }

    /**
     * 收藏或者取消收藏商品
     * 
     * @param goodsId
     *            商品id
     * @param mHandler
     */
    synchronized public void collectOrUnCollectGoods(String goodsId, final Handler mHandler) {
        HttpParams params = new HttpParams();
        params.put("type", "2");
        params.put("ID", goodsId);
        // The user id is read at call time, so it reflects whoever is signed in when the toggle is
        // requested.
        params.put("UserId", ShareCookie.getUserBean().getUserId());
        params.put("token", DesUtil.getToken());

        // Requesting String.class lets the callback parse the success and msg fields itself.
        client.post(UrlConstant.url_goods_detail, params, new HttpCallBack() {
            @Override
            public void onHttpStarted() {
            }

            @Override
            public void onHttpSuccess(Object t) {
                try {
                    JSONObject jo = new JSONObject(t.toString());
                    boolean isSucced = jo.getBoolean(KEY_JSON_SUCCESS);

                    // On success, arg1 is 0 and obj is the server msg. When success is false,
                    // arg1 is -11 and obj is the server msg.
                    if (isSucced) {
                        // msg is read in both branches. If it is missing, getString throws and the
                        // result becomes -11 with no obj, even when success was true.
                        String info = jo.getString(KEY_JSON_MSG);

                        sendMsg(mHandler, 888, 0, info);
                    } else {
                        String info = jo.getString(KEY_JSON_MSG);

                        sendMsg(mHandler, 888, -11, info);
                    }
                } catch (Exception e) {
                    // 解析出错
                    sendMsg(mHandler, 888, -11);
                }
            }

            @Override
            public void onHttpFailure(Exception e) {
                // A network failure looks the same to the handler as a parse error: arg1 -11 with
                // no message.
                sendMsg(mHandler, 888, -11);
            }

        }, String.class);
    }

}
