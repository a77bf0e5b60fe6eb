package com.android.support.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters in the order they were put. Putting a key again replaces its value in place.
 * Values are kept as strings.
 */
public class HttpParams
{
    private static final String ENCODING = "UTF-8";

    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

    public HttpParams()
    {
    }

    public void put(String key, String value)
    {
        mParams.put(key, value);
    }

    public void put(String key, int value)
    {
        mParams.put(key, String.valueOf(value));
    }

    public void put(String key, float value)
    {
        mParams.put(key, String.valueOf(value));
    }

    public void put(String key, double value)
    {
        mParams.put(key, String.valueOf(value));
    }

    public void put(String key, boolean value)
    {
        mParams.put(key, String.valueOf(value));
    }

    /**
     * A copy of the pairs, for callbacks that want to know what was asked.
     */
    public HashMap<String, Object> getUrlParams()
    {
        return new HashMap<String, Object>(mParams);
    }

    /**
     * The pairs as a form-encoded (UTF-8) body for a POST.
     */
    public HttpEntity getEntity()
    {
        try
        {
            return new UrlEncodedFormEntity(getPairs(), ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }

    private List<NameValuePair> getPairs()
    {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : mParams.entrySet())
        {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }

    /**
     * The URL-encoded query string, e.g. "a=1&b=x+y", without a leading "?".
     */
    @Override
    public String toString()
    {
        return URLEncodedUtils.format(getPairs(), ENCODING);
    }
}
