/*
 * Sends HTTP GET and POST requests through Apache HttpClient and returns the response body as a
 * string when the status is 200; any other status becomes an Exception carrying the status line.
 * Each method builds a fresh client with 60-second connect and read timeouts, an 8 KB socket
 * buffer and redirects followed, then aborts its request in a finally block once the body has been
 * read. The GET methods append URL-encoded parameters as a query string. The form POST encodes
 * parameters with mEncoding and can prefix a base address. The multipart POST sends file parts and
 * text parts. getInstance caches one shared instance.
 */
package com.app.net;

import android.content.Context;
import android.util.Log;

import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WebData extends BaseNetTask {

	private static final String TAG = "WebClient";

	/**
	 * Created by the first getInstance call; later calls return this object whatever Context they
	 * pass.
	 */
	private static WebData instance;

	protected static final String encode = "UTF-8";
	/**
	 * Milliseconds, used as both the connect timeout and the socket read timeout.
	 */
	protected static final int timeout = 60000; // 1分钟
	protected static final int bufferSize = 8192; // 8K

	/**
	 * Returns the cached instance, building it from this context only when none exists yet.
	 */
	public static WebData getInstance(Context context) {
		if (instance == null) {
			instance = new WebData(context);
		}
		return instance;
	}

	public WebData(Context context) {
		super(context);
	}

	/**
	 * 请求WEB数据
	 * 
	 * @param url 请求地址
	 * @param params 参数
	 * @return 服务器返回内容
	 * @throws Exception
	 */
	@Override
	public String requestData(String url, Map<String, String> params) throws Exception {

		// Each call builds its own client and parameters, so concurrent calls on one instance do
		// not share them.
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setSocketBufferSize(httpParams, bufferSize);
		HttpClientParams.setRedirecting(httpParams, true);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		
		// Collects "&key=value" pairs, URL-encoding only the values as UTF-8; keys are appended as
		// given, and a null value throws NullPointerException through toString.
		String stringParameter = "";
		if (params != null) {
			for (Entry<String, String> entry : params.entrySet()) {
				stringParameter += "&" + entry.getKey() + "="
						+ URLEncoder.encode(entry.getValue().toString(), "utf-8");
			}
			// Only the first '&' becomes '?', so {a=1, b="x y"} appends "?a=1&b=x+y" in the map's
			// iteration order; an empty map leaves url unchanged.
			url += stringParameter.length() > 0 ? stringParameter.replaceFirst("&", "?") : stringParameter;
		}
		// Writes the full URL, query included, to the exception log before sending; this is what
		// requestDataWithoutLog leaves out.
		CommonUtil.writeExceptionToLog(url);
		HttpGet httpGet = new HttpGet(url);
		try {
			Log.i(TAG, "doGet:"+url);
			HttpResponse response = httpClient.execute(httpGet);
			// Only 200 counts as success, so other 2xx codes also end in an exception.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is read fully into a string, decoded with the charset the response
				// declares or the library default.
				return EntityUtils.toString(response.getEntity());
			} else {
				throw new Exception("Error Response:"
						+ response.getStatusLine().toString());
			}
		} catch (Exception e) {
			// Every failure is rewrapped here, including the non-200 exception just above, so its
			// message reads "Error Response:java.lang.Exception: Error Response:" followed by the
			// status line.
			throw new Exception("Error Response:"	+ e.toString());
		} finally {
			// Runs after the body is already a string, so aborting only releases the connection.
			httpGet.abort();
		}
	}
	
	/**
	 * 请求WEB数据
	 * @param url 请求地址
	 * @param params 参数
	 * @return 服务器返回内容
	 * @throws Exception
	 */
	@Override
	public String requestDataWithoutLog(String url, Map<String, String> params) throws Exception {

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setSocketBufferSize(httpParams, bufferSize);
		HttpClientParams.setRedirecting(httpParams, true);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		
		String stringParameter = "";
		if (params != null) {
			for (Entry<String, String> entry : params.entrySet()) {
				stringParameter += "&" + entry.getKey() + "="
						+ URLEncoder.encode(entry.getValue().toString(), "utf-8");
			}
			url += stringParameter.length() > 0 ? stringParameter.replaceFirst("&", "?") : stringParameter;
		}
		HttpGet httpGet = new HttpGet(url);
		try {
			Log.i(TAG, "doGet:"+url);
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity());
			} else {
				throw new Exception("Error Response:"
						+ response.getStatusLine().toString());
			}
		} catch (Exception e) {
			throw new Exception("Error Response:"	+ e.toString());
		} finally {
			httpGet.abort();
		}
	}

	/**
	 * 请求WEB数据
	 * 
	 * @param requestUrl 请求地址
	 * @param isUrl 是否是完整的URL地址,false表示需要加入固定域名
	 * @param params 参数
	 * @return 服务器返回内容
	 * @throws Exception
	 */
	@Override
	public String postData(String requestUrl, Map<String, String> params, boolean isUrl)
			throws Exception {
		
		// A false isUrl means requestUrl is a path, appended directly to AppConfig.WEB_ADDRESS
		// with no separator added.
		if (!isUrl) {
			requestUrl = AppConfig.WEB_ADDRESS + requestUrl;
		}
		
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setSocketBufferSize(httpParams, bufferSize);
		HttpClientParams.setRedirecting(httpParams, true);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		
		// The request is a local so finally aborts this call's own request, even when other threads
		// post on the shared instance at the same time.
		HttpPost httpPost = new HttpPost(requestUrl);
		
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();  
		if (params != null) {
			for (Entry<String, String> entry : params.entrySet()) {
				// A null value in params throws NullPointerException here, before any request is
				// sent.
				formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
			}
		}  
        // Form body is encoded with mEncoding; an empty map still sends an empty form body.
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, mEncoding);  
        httpPost.setEntity(entity); 
        
		try {

			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity());

			} else {
				// Logs the status code and then the status line before throwing; unlike the GET
				// methods, exceptions from execute are not rewrapped and reach the caller as
				// thrown.
				CommonUtil.writeExceptionToLog("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+response.getStatusLine().getStatusCode());
				CommonUtil.writeExceptionToLog("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+response.getStatusLine().toString());
				throw new Exception("Error Response:"
						+ response.getStatusLine().toString());
			}
		} finally {
			httpPost.abort();
		}

	}
	
	/**
	 * 上传WEB数据
	 * 
	 * @param url
	 *            请求地址
	 * @param files
	 *            待上传文件列表
	 * @param params
	 *            参数
	 * @return 服务器返回内容
	 * @throws Exception
	 */
	@Override
	public String postData(String url, Map<String, File> files,
			Map<String, String> params) throws Exception {

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setSocketBufferSize(httpParams, bufferSize);
		HttpClientParams.setRedirecting(httpParams, true);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(url);

		// File parts are added before text parts, so they appear first in the multipart body.
		MultipartEntity entity = new MultipartEntity();
		if (files != null) {
			for (Entry<String, File> entry : files.entrySet()) {
				// FileBody streams the file when the entity is written during execute, so the file
				// must still exist at that point.
				entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
			}
		}
		if (params != null) {
			for (Entry<String, String> entry : params.entrySet()) {
				entity.addPart(entry.getKey(),
						new StringBody(entry.getValue().toString(), Charset
								.forName(this.mEncoding)));
			}
		}
		httpPost.setEntity(entity);

		try {
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity());
			} else {
				throw new Exception("Error Response:"
						+ response.getStatusLine().toString());
			}
		} finally {
			httpPost.abort();// 停止请求
		}
	}

}
