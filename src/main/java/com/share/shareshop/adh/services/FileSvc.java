/*
 * Uploads form fields and files as one multipart/form-data POST. buildBody assembles the whole
 * body in memory, and post sends it with ApiClient's client and the shared login and client
 * headers. A 200 response fills Json and ETag; any other status throws AppException, and an
 * IOException becomes Code 1 with a network message. The connection manager is shut down in every
 * case.
 */
package com.share.shareshop.adh.services;

import com.share.shareshop.AppContext;
import com.share.shareshop.AppException;
import com.share.shareshop.adh.model.HttpResult;
import com.share.uitool.base.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 文件上传（multipart/form-data），请求头与 ApiClient 相同（登录 Cookie、ua、Api 版本）
 */
public class FileSvc {

	private static final int TIMEOUT_CONNECTION = 30000;
	private static final String LINE_END = "\r\n";

	/**
	 * 上传
	 * 
	 * @param url
	 * @param params 普通表单字段
	 * @param files 文件字段：key 为字段名
	 * @param version Api 版本（X-ADH-Version 请求头）
	 * @return Json 为响应内容；网络异常时 Code = 1
	 * @throws AppException 响应码不是 200
	 */
	public static HttpResult post(String url, HashMap<String, String> params,
			HashMap<String, File> files, String version) throws AppException {
		AppContext appContext = AppContext.getInstance();
		HttpResult result = new HttpResult();
		DefaultHttpClient httpClient = ApiClient.getHttpClient();
		try {
			// The same boundary string goes into the body and into the Content-Type header, so the
			// server can split the parts.
			String boundary = "----FormBoundary" + Long.toHexString(System.currentTimeMillis());
			ByteArrayEntity entity = new ByteArrayEntity(buildBody(boundary, params, files));
			entity.setContentType("multipart/form-data; boundary=" + boundary);

			HttpPost request = new HttpPost(url);
			request.setHeader("Accept", "application/json");
			request.setHeader(ApiClient.HEADER_KEY, ApiClient.getHeaderValue(appContext));
			request.setHeader(ApiClient.HEADER_AGENT_KEY, ApiClient.getUserAgent(appContext));
			if (!StringUtil.isNullOrEmpty(version)) {
				request.setHeader(ApiClient.HEADER_VERSION, version);
			}
			// The timeouts are set on this request's params, giving 30 seconds for connecting and
			// for each socket read.
			HttpConnectionParams.setConnectionTimeout(request.getParams(), TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(request.getParams(), TIMEOUT_CONNECTION);
			request.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(request);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				result.Json = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				Header[] headerEtag = httpResponse.getHeaders(ApiClient.HEADER_ETAG_KEY);
				if (null != headerEtag && headerEtag.length > 0) {
					result.ETag = headerEtag[0].getValue();
				}
			} else {
				// AppException is not an IOException, so it skips the catch below and reaches the
				// caller, while finally still shuts the client down.
				throw AppException.http(statusCode);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A network failure is returned rather than thrown, so callers must check Code before
			// using Json, which is not filled on this path.
			result.Code = 1;
			result.Msg = "网络异常！请检查网络是否打开！";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 拼 multipart 请求体：先普通字段，再文件
	 */
	static byte[] buildBody(String boundary, Map<String, String> params,
			Map<String, File> files) throws IOException {
		// Each part opens with "--" plus the boundary and ends with CRLF, and the closing line
		// adds "--" after the boundary. With no params and no files, the body is only that closing
		// line.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				write(out, "--" + boundary + LINE_END);
				write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
				write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
				// A null field value is sent as an empty part rather than skipped.
				write(out, entry.getValue() == null ? "" : entry.getValue());
				write(out, LINE_END);
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				// The type is guessed from the file name's extension, for example image/png for
				// a.png; unknown extensions fall back to application/octet-stream.
				String contentType = URLConnection.guessContentTypeFromName(file.getName());
				if (contentType == null) {
					contentType = "application/octet-stream";
				}
				write(out, "--" + boundary + LINE_END);
				write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + file.getName() + "\"" + LINE_END);
				write(out, "Content-Type: " + contentType + LINE_END + LINE_END);
				// The file is copied into the in-memory body in 8 KB chunks, and the stream closes
				// even if a read fails. A missing file throws an IOException, which post reports
				// as Code 1.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				write(out, LINE_END);
			}
		}
		write(out, "--" + boundary + "--" + LINE_END);
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}
}
