/*
 * Sends a JSON string as an HTTP POST to one URL and returns the response body as text. The
 * constructor picks the target and builds the client and request once. Each post call reuses that
 * request, records start and end times, and sets an outcome code that callers read afterwards
 * through the getters.
 */
package com.eldaria.wpn.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ApiHttpClient {
	private static final String WECHAT_API = AppConfig.WEB_ADDRESS;
	/**
	 * Shared by every instance. It starts as the configured web address, and the constructor may
	 * overwrite it.
	 */
	private static String apiURL = AppConfig.WEB_ADDRESS;
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private long startTime = 0L;
	private long endTime = 0L;
	private int status = 0; // 1：服务器返回非200，3：IO异常，0：执行正常
	
	public ApiHttpClient(String url) {
		if(url !=null){
			// apiURL is static, so a non-null URL here also becomes the target of every later
			// ApiHttpClient built with null.
			apiURL = url;
		}
		
		// With no URL, httpPost stays null and post always returns null without touching the
		// network.
		if(apiURL!=null){
			httpClient = new DefaultHttpClient();		
			httpPost = new HttpPost(apiURL);
		}			
	}

	/**
	 * 
	 * @param json
	 *            要传递的json数据
	 * @return String 返回值，默认为null
	 */
	public String post(String json) {
		String result = null;
		// A null or blank body skips the call entirely: it returns null and leaves status and the
		// timestamps from any earlier post untouched.
		if ((httpPost != null) & (json != null) && !"".equals(json.trim())) {
			try {
				// 解决中文乱码问题
				httpPost.setHeader("Content-type", "application/json; charset=utf-8"); 
	            httpPost.setHeader("Accept", "application/json");
				httpPost.setEntity(new StringEntity(json, "Utf-8"));
				// Reset here so an earlier failure code does not carry over. A non-200 reply still
				// has its body read and returned below.
				status = 0;
				startTime = System.currentTimeMillis();
				HttpResponse response = httpClient.execute(httpPost);
				endTime = System.currentTimeMillis();
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					status = 1;
				}
				// 取出应答字符串
				result = EntityUtils.toString(response.getEntity());
			} catch (IOException e) {
				// If execute itself throws, endTime keeps its value from the previous call, so the
				// timings only match this call when status is 0 or 1.
				status = 3;
			}
		}
		return result;
	}

	public static void main(String[] args) {
		ApiHttpClient api = new ApiHttpClient(null);
		JsonArray ja = new JsonArray();
		
		JsonObject jo = new JsonObject();
        jo.addProperty("aa", "123");
        jo.addProperty("bb", "218");
        ja.add(jo);
        
        jo = new JsonObject();
        jo.addProperty("aa", "456");
        jo.addProperty("bb", "2.2");
        ja.add(jo);
		
		jo = new JsonObject();
        // The array is added as a string, so the body sent is
        // {"list":"[{\"aa\":\"123\",\"bb\":\"218\"},{\"aa\":\"456\",\"bb\":\"2.2\"}]","mm":"mmVal"},
        // with the list quoted rather than nested.
        jo.addProperty("list", ja.toString());
        jo.addProperty("mm", "mmVal");
		
		System.out.println(api.post(jo.toString()));
	}

	public int getStatus() {
		return status;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
