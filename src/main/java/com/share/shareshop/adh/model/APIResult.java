/*
 * Holds the server's response envelope and fills it from an HttpResult. A transport failure copies
 * only its message; otherwise the JSON body's CacheTimeOut, Code, raw Data text and Msg are read,
 * and the ETag is copied from the HTTP result. The typed Data field is never set by parse.
 */
package com.share.shareshop.adh.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回数据体
 */
public class APIResult<T> {
    public final static int Code_OK = 0;
    public final static int Code_Failed = 1;
    public final static int Code_NotFound = 2;//资源未找到
    public final static int Code_NoAuth = 3;//没有权限


    public int CacheTimeOut;
    public int Code;
    public T Data;
    public String JsonData;
    public String Msg;
    /**
     * 标识变化
     */
    public String ETag;

    public void parse(HttpResult result) {
        JSONObject jsonObj;
        try {
            if (result.Code == Code_Failed) {
                Code = Code_Failed;
                Msg = result.Msg;
            } else {
                // Code is set to failed before parsing, so a JSON error hit before the Code key is
                // read leaves the result marked as failed.
                Code = Code_Failed;
                jsonObj = new JSONObject(result.Json);

                CacheTimeOut = jsonObj.getInt("CacheTimeOut");
                Code = jsonObj.getInt("Code");
                JsonData = jsonObj.getString("Data");
                // A Data value that reads as the literal text "null" is turned into a Java null.
                if ("null".equals(JsonData)) {
                    JsonData = null;
                }
                Msg = (String) jsonObj.getString("Msg");
                ETag = result.ETag;
            }
        } catch (JSONException e) {
            // A JSON error is only printed, and fields already read keep their values.
            e.printStackTrace();
        }
    }

}
