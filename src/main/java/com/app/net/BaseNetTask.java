package com.app.net;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * Base for HTTP helpers; subclasses share the charset name in mEncoding and the Context passed at
 * construction.
 */
public abstract class BaseNetTask {
	protected String mEncoding = "UTF-8"; // 设置编码
	protected Context mContext;
	
	public BaseNetTask(Context context) {
		super();
		this.mContext = context;
	}
	
	/**
	 * 请求WEB数据
	 * @param url 请求地址
	 * @param params 参数
	 * @return 服务器返回内容
	 * @throws Exception
	 */
	public abstract String requestData(String url, Map<String, String> params) throws Exception;
	
	/**
	 * Same request as requestData, without writing the URL to the exception log.
	 */
	public abstract String requestDataWithoutLog(String url, Map<String, String> params) throws Exception;

	/**
	 * 请求WEB数据
	 * @param requestUrl 请求地址
	 * @param isUrl 是否是完整的URL地址,false表示需要加入固定域名
	 * @param params 参数
	 * @return 服务器返回内容
	 * @throws Exception
	 */
	public abstract String postData(String requestUrl, Map<String, String> params, boolean isUrl) throws Exception;
	
	/**
	 * 上传WEB数据
	 * @param url 请求地址
	 * @param files 待上传文件列表
	 * @param params 参数
	 * @return 服务器返回内容
	 * @throws Exception
	 */
	public abstract String postData(String url, Map<String, File> files, Map<String, String> params) throws Exception;

}
