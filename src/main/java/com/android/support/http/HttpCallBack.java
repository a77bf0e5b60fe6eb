package com.android.support.http;

/**
 * Result of a request sent by HttpClientAsync. All three methods are called on the main thread.
 */
public interface HttpCallBack
{
    /** Called before the request is sent. */
    public void onHttpStarted();

    /**
     * Called with the response body parsed into the class given to get/post: the body text itself
     * when that class is String or null, and null when the body is empty.
     */
    public void onHttpSuccess(Object result);

    /** Called when the request fails, the server answers with a status other than 2xx, or the body does not parse. */
    public void onHttpFailure(Exception error);
}
