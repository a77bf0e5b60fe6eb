/*
 * Sends HTTP GET and POST requests that accept JSON and carry the login cookie, a user-agent
 * string, an ETag and an optional API version as headers, and turns each response into an
 * HttpResult. The GET method and the http_post overloads read the cookie and user agent from
 * static caches, build the request with getHttpGet or getHttpPost, run it on a fresh
 * DefaultHttpClient and shut that client down afterwards. A 200 response fills Json and ETag, any
 * other status throws AppException, and an IOException becomes Code 1 with a message. Of the
 * request methods, only http_post updates the shared cookie, from the response's ck_m header, and
 * it also persists the cookie so later requests of either kind send it. makeGetUrl builds query
 * strings from a SparseArray that holds keys and values in turn.
 */
package com.share.shareshop.adh.services;

import android.os.Build;
import android.util.SparseArray;

import com.velrotor.tools.util.PackageUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.AppException;
import com.share.shareshop.adh.model.HttpResult;
import com.share.uitool.base.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ApiClient {
	// 请求头:存放登陆Cookie的值
	public static final String HEADER_KEY = "ck_m";
	// 请求头:存放客户端的版本信息
	public static final String HEADER_AGENT_KEY = "ua";
	// 请求头:存放客户端的ETag信息
	public static final String HEADER_ETAG_KEY = "ETag";
	// 请求头:存放Api的版本信息
	public static final String HEADER_VERSION = "X-ADH-Version";
	/**
	 * Used in milliseconds as both the connect timeout and the socket read timeout, so a request
	 * can wait up to 30 seconds for each.
	 */
	private static final int TIMEOUT_CONNECTION = 30000;
	/**
	 * Built once by getUserAgent and then reused for as long as the class stays loaded.
	 */
	private static String appUserAgent;
	/**
	 * In-memory copy of the cookie sent as ck_m. getHeaderValue fills it lazily from the stored
	 * property, and http_post overwrites it when the server returns a new cookie.
	 */
	public static String appHeaderValue;

	public static void cleanHeaderValue() {
		// Resets only the in-memory copy and leaves the stored property as it is, so the next
		// getHeaderValue call reads the property back from appContext.
		appHeaderValue = "";
	}

	public static String getHeaderValue(AppContext appContext) {
		// While the cache is null or empty, every call goes back to the stored property, so a
		// missing property is looked up again on each request.
		if (null == appHeaderValue || appHeaderValue == "") {

			appHeaderValue = appContext.getProperty("appHeaderValue");
			return appHeaderValue;
		}

		return appHeaderValue;
	}

	public static String getUserAgent(AppContext appContext) {
		if (null == appUserAgent || appUserAgent == "") {
			// Joins the fields with '|' in this order: AdhApp, version name, version code,
			// Android, OS release, device model, app id. For example, name 2.1, code 15, release
			// 4.4, model M1 and app id a1 give AdhApp|2.1|15|Android|4.4|M1|a1.
			StringBuilder ua = new StringBuilder(String.valueOf('|'));
			ua.append(PackageUtils.getAppVersionName(appContext));
			StringBuilder appVer = new StringBuilder(String.valueOf('|'));
			appVer.append(PackageUtils.getAppVersionCode(appContext));
			String osVersion = "|" + Build.VERSION.RELEASE;// 设备系统版本

			String deviceName = "|" + Build.MODEL; // 设备型号
			String baseLineVersion = "|" + appContext.getAppId();
			appUserAgent = "AdhApp" + ua + appVer + "|Android" + osVersion
					+ deviceName + baseLineVersion;
		}
		return appUserAgent;

	}

	/**
	 * 创建HttpClient对象
	 * 
	 * @return
	 */
	public static DefaultHttpClient getHttpClient() {
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		return defaultHttpClient;
	}

	/**
	 * 返回带有必要参数的HttpGet对象
	 * 
	 * @param url
	 * @param cookie
	 * @param appUserAgent
	 * @param etag
	 * @param version
	 * @return
	 */
	private static HttpGet getHttpGet(String url, String cookie,
			String appUserAgent, String etag, String version) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("Accept", "application/json");
		httpGet.setHeader("Content-type", "application/json");
		httpGet.setHeader(ApiClient.HEADER_KEY, cookie);
		httpGet.setHeader(ApiClient.HEADER_AGENT_KEY, appUserAgent);
		// 增加请求头部Etag HttpHeaders.ETAG
		httpGet.setHeader(ApiClient.HEADER_ETAG_KEY, etag);
		// The version header is added only for a non-empty value, so passing "" or null leaves it
		// out.
		if (!StringUtil.isNullOrEmpty(version)) {
			httpGet.setHeader(ApiClient.HEADER_VERSION, version);
		}
		HttpParams httpParams = httpGet.getParams();
		// The timeouts are set on this request's own parameters, so each GET built here gets the
		// 30-second limits.
		HttpConnectionParams
				.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_CONNECTION);
		return httpGet;
	}

	/**
	 * 返回带有必要信息的HttpPost实例
	 * 
	 * @param url
	 * @param cookie
	 * @param appUserAgent
	 * @param etag
	 * @param version
	 * @return
	 */
	public static HttpPost getHttpPost(String url, String cookie,
			String appUserAgent, String etag, String version) {
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("Content-type", "application/json");
		httpPost.setHeader(ApiClient.HEADER_KEY, cookie);
		// charset is set both as a request header and, further down, as a request parameter.
		httpPost.addHeader("charset", HTTP.UTF_8);
		httpPost.setHeader(ApiClient.HEADER_AGENT_KEY, appUserAgent);
		// 增加请求头部Etag HttpHeaders.ETAG
		httpPost.setHeader(ApiClient.HEADER_ETAG_KEY, etag);
		if (!StringUtil.isNullOrEmpty(version)) {
			httpPost.setHeader(ApiClient.HEADER_VERSION, version);
		}
		httpPost.getParams().setParameter("charset", HTTP.UTF_8);
		HttpParams httpParams = httpPost.getParams();
		HttpConnectionParams
				.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_CONNECTION);
		return httpPost;
	}

	/**
	 * 生成GET请求的URL
	 * 
	 * @param p_url
	 * @param params
	 * @return
	 */
	public static String makeGetUrl(String p_url, SparseArray<String> params) {
		// When params is null, the URL is returned unchanged.
		String result = p_url;
		if (params != null) {
			StringBuilder sb = new StringBuilder(p_url);
			// Adds '?' only when the URL has none, so a base URL that already has a query, such as
			// ...?a=1, becomes ...?a=1&cityId=5.
			if (sb.indexOf("?") < 0)
				sb.append('?');
			// 参数按 键、值 依次成对存放
			for (int i = 0; i < params.size(); i += 2) {
				// valueAt(i) is written as the name and valueAt(i + 1) as its value, which is why
				// the loop steps by two.
				sb.append('&').append(params.valueAt(i)).append('=')
						.append(params.valueAt(i + 1));
			}
			// Empties the caller's array, so the same ParamsArray can't be used to build a second
			// URL.
			params.clear();
			result = sb.toString().replace("?&", "?");
		}
		return result;
	}

	/**
	 * 处理请求和响应
	 * 
	 * @param appContext
	 * @param url
	 * @param etag
	 * @param version
	 * @return
	 * @throws AppException
	 */
	public static HttpResult http_get(AppContext appContext, String url,
			String etag, String version) throws AppException, HttpException {
		// The cookie may be loaded from the stored property here if the in-memory copy is empty.
		String cookie = getHeaderValue(appContext);
		String userAgent = getUserAgent(appContext);

		HttpResult result = new HttpResult();
		// A new client is created for every call. Its connection manager is shut down in finally,
		// whether the request succeeds, throws AppException or fails with an IOException.
		DefaultHttpClient httpClient = getHttpClient();
		try {
			HttpGet request = getHttpGet(url, cookie, userAgent, etag, version);
			HttpResponse httpResponse = httpClient.execute(request);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only 200 counts as success. Any other status, including 304, is thrown as
			// AppException.http(statusCode) and leaves result unreturned.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				String str = EntityUtils.toString(httpEntity);
				result.Json = str;
				// 得到响应头部信息
				Header[] headerEtag = httpResponse
						.getHeaders(ApiClient.HEADER_ETAG_KEY);
				// Only the first ETag header is kept. Without one, result.ETag keeps its default
				// value.
				if (null != headerEtag && headerEtag.length > 0) {
					result.ETag = headerEtag[0].getValue();
				}
			} else {
				throw AppException.http(statusCode);
			}
		} catch (IOException e) {
			// Network failures are reported in the result rather than thrown: Code becomes 1, Msg
			// carries a message for the user, and Json stays unset.
			e.printStackTrace();
			result.Code = 1;
			result.Msg = "网络异常！请检查网络是否打开！";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 处理请求和响应
	 * 
	 * @param appContext
	 * @param url
	 * @param httpEntity
	 * @param etag
	 * @param version
	 * @return
	 * @throws AppException
	 */
	private static HttpResult http_post(AppContext appContext, String url,
			StringEntity httpEntity, String etag, String version)
			throws AppException {
		String cookie = getHeaderValue(appContext);
		String userAgent = getUserAgent(appContext);

		HttpResult result = new HttpResult();
		DefaultHttpClient httpClient = getHttpClient();
		try {
			HttpPost request = getHttpPost(url, cookie, userAgent, etag,
					version);
			request.setEntity(httpEntity);
			HttpResponse httpResponse = httpClient.execute(request);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				String str = EntityUtils.toString(entity);
				result.Json = str;
				// 得到响应头部信息
				Header[] headerCookie = httpResponse
						.getHeaders(ApiClient.HEADER_KEY);
				// A ck_m response header replaces the cookie both in memory and in the stored
				// property, so later GET and POST calls send the new value. A response without
				// this header leaves the old cookie in place.
				if (null != headerCookie && headerCookie.length > 0) {
					cookie = headerCookie[0].getValue();
					appHeaderValue = cookie;
					appContext.setProperty("appHeaderValue", appHeaderValue);
				}
				// 得到响应头部信息
				Header[] headerEtag = httpResponse
						.getHeaders(ApiClient.HEADER_ETAG_KEY);
				if (null != headerEtag && headerEtag.length > 0) {
					result.ETag = headerEtag[0].getValue();
				}
			} else {
				throw AppException.http(statusCode);
			}
		} catch (IOException e) {
			e.printStackTrace();
			result.Code = 1;
			result.Msg = "网络异常！请检查网络是否打开！";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	static HttpResult http_post(AppContext appContext, String url,
			StringEntity httpEntity, String etag) throws AppException {
		// Passes an empty version, so getHttpPost leaves out the version header.
		return http_post(appContext, url, httpEntity, etag, "");
	}

	static HttpResult http_post(AppContext appContext, String url,
			JSONObject p_httpEntity, String etag) throws AppException {
		// A null body is sent as an empty JSON object, {}.
		if (null == p_httpEntity) {
			p_httpEntity = new JSONObject();
		}
		StringEntity httpEntity = null;
		try {
			httpEntity = new StringEntity(p_httpEntity.toString(),
					HTTP.UTF_8);
		} catch (UnsupportedEncodingException e2) {
			// If UTF-8 is rejected, httpEntity stays null and is still passed on to the request.
			e2.printStackTrace();
		}
		return http_post(appContext, url, httpEntity, etag);
	}

}
