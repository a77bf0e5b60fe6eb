package com.android.support.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests with Apache's HttpClient on a background thread and reports to an HttpCallBack on
 * the main thread.
 */
public class HttpClient
{
    private static final String TAG = "HttpClient";
    private static final int TIMEOUT_MS = 20 * 1000;
    private static final String ENCODING = "UTF-8";

    protected boolean mPrintLog = false;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected HttpClient()
    {
    }

    /**
     * The URL with the params appended as a query string; the URL itself when there are none.
     */
    protected String getUrlWithParams(String url, HttpParams params)
    {
        if (params == null)
        {
            return url;
        }
        String query = params.toString();
        if (query.length() == 0)
        {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    /**
     * onHttpStarted is posted before the request runs. The body is parsed into clazz with fastjson (the envelopes keep "data" and "rows" as JSON text);
     * with clazz null or String the body text is passed on as it is. type only tags the log.
     */
    protected <T> void sendRequest(final HttpUriRequest request, final String type, final HttpCallBack listener,
            final Class<T> clazz)
    {
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onHttpStarted();
            }
        });
        mExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String body = execute(request);
                    if (mPrintLog)
                    {
                        Log.d(TAG, "[" + type + "] " + request.getURI() + "\n" + body);
                    }
                    final Object result;
                    if (clazz == null || clazz == String.class)
                    {
                        result = body;
                    }
                    else
                    {
                        result = JSON.parseObject(body, clazz);
                    }
                    mMainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onHttpSuccess(result);
                        }
                    });
                }
                catch (final Exception e)
                {
                    if (mPrintLog)
                    {
                        Log.e(TAG, "[" + type + "] " + request.getURI(), e);
                    }
                    mMainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onHttpFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the request and returns the body; a status outside 2xx throws HttpResponseException.
     */
    private String execute(HttpUriRequest request) throws Exception
    {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        try
        {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), ENCODING);
            if (status < 200 || status >= 300)
            {
                throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
            }
            return body;
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
    }
}
