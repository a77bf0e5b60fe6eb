/*
 * Funnels the GET and POST overloads into two worker methods. Each GET builds an HttpGet from the
 * trimmed URL, with params folded in by getUrlWithParams. Each POST wraps an optional body entity
 * in an HttpPost. Both hand the request, type, callback and result class to the inherited
 * sendRequest. Instances come only from getInstance, which lazily creates one shared client, so
 * the log flag set here applies to every caller.
 */
package com.android.support.http;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpClientAsync extends HttpClient
{
    private HttpClientAsync()
    {
    }

    public boolean isPrintLog()
    {
        return mPrintLog;
    }
    
    public void setPrintLog(boolean printLog)
    {
    	this.mPrintLog = printLog;
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards; the
     * private constructor makes this the only way to get one.
     */
    public static HttpClientAsync getInstance()
    {
        if (mHttpClient == null)
        {
            mHttpClient = new HttpClientAsync();
        }
        return mHttpClient;
    }

    private static HttpClientAsync mHttpClient;

    public <T> void get(String url, HttpCallBack listener, Class<T> clazz)
    {
        get(url, null, listener, clazz);
    }

    public void get(String url, HttpParams params, HttpCallBack listener)
    {
        get(url, params, null, listener, null);
    }

    public <T> void get(String url, HttpParams params, HttpCallBack listener, Class<T> clazz)
    {
        get(url, params, null, listener, clazz);
    }

    public <T> void get(String url, HttpParams params, String type, HttpCallBack listener, Class<T> clazz)
    {
        HttpUriRequest mHttpUriRequest = new HttpGet(getUrlWithParams(url.trim(), params));
        sendRequest(mHttpUriRequest, type, listener, clazz);
    }

    public void post(String url, HttpCallBack listener)
    {
        post(url, null, listener);
    }

    public void post(String url, HttpParams params, HttpCallBack listener)
    {
        post(url, params, listener, null);
    }

    /**
     * A null params leaves the entity null, so the final overload sends a POST with no body.
     */
    public <T> void post(String url, HttpParams params, HttpCallBack listener, Class<T> clazz)
    {
        HttpEntity mHttpEntity = null;
        if (params != null)
        {
            mHttpEntity = params.getEntity();
        }
        post(url, mHttpEntity, null, listener, clazz);
    }

    public <T> void post(String url, HttpParams params, String type, HttpCallBack listener, Class<T> clazz)
    {
        HttpEntity mHttpEntity = null;
        if (params != null)
        {
            mHttpEntity = params.getEntity();
        }
        post(url, mHttpEntity, type, listener, clazz);
    }

    public <T> void post(String url, HttpEntity entity, String type, HttpCallBack listener, Class<T> clazz)
    {
        // The URL is used as given here, without the trim applied on the GET path.
        HttpPost mHttpPost = new HttpPost(url);
        if (entity != null)
        {
            mHttpPost.setEntity(entity);
        }
        sendRequest(mHttpPost, type, listener, clazz);
    }
}
