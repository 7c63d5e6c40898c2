/*
 * Provides one shared dispatcher that runs HTTP tasks on a thread pool and reports results through
 * the caller's Handler. Each request method first checks connectivity; without it the handler gets
 * a message and nothing is submitted. A URL not starting with "http" is not sent either. The
 * handler gets what 258, and commonRequest also rebuilds the global server addresses from the
 * stored IP and port. Otherwise a task is built around the shared WebData and submitted to a pool
 * that is created lazily. After stop, the next request creates a new pool.
 */
package com.eldaria.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.net.IResponseData;
import com.app.net.WebData;
import com.eldaria.core.task.CommonTask;
import com.eldaria.core.task.PostFileTask;
import com.eldaria.core.task.PostTask;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.PreferencesUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoadData{

	/**
	 * Thread priorities run from 1 to 10 with 5 as normal, so pool threads run slightly below
	 * normal priority.
	 */
	public static final int DEFAULT_THREAD_PRIORITY = 4;
	
	private int threadPoolSize = 10;

	private static final String TAG = LoadData.class.getName();

	/**
	 * Volatile is required for the double-checked locking in getInstance, so other threads never
	 * see a partly built instance.
	 */
	private volatile static LoadData instance;

	private Context ctx;
	
	private WebData webData;

	private ExecutorService loadingExecutor;

	private ThreadFactory loadDataThreadFactory;

	private PreferencesUtil mPreferencesUtil;


	protected LoadData(Context ctx) {
		this.ctx = ctx;
		mPreferencesUtil = PreferencesUtil.getInstance(ctx);
		webData = WebData.getInstance(ctx);
		loadDataThreadFactory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r);
				thread.setPriority(DEFAULT_THREAD_PRIORITY);				
				return thread;
			}
		};
	}

	/**
	 * Only the context from the first call is kept; contexts passed later are ignored.
	 */
	public static LoadData getInstance(Context context) {
		if (instance == null) {
			synchronized (LoadData.class) {
				if (instance == null) {
					instance = new LoadData(context);
				}
			}
		}
		return instance;
	}

	public Future<?> commonRequest(String url, Map<String, String> params, Handler mHandler, int requestCode,
			IResponseData mResponseData) {
		
		// With no network the handler gets what 257 and the caller's requestCode in obj, and null is
		// returned instead of a Future.
		if (!CommonUtil.isNetworkAvailable(ctx)) {
			Message msg = new Message();
			msg.what = 257;
			msg.obj = requestCode;
			mHandler.sendMessage(msg);
			return null;
		}

		// A URL not starting with "http" sends no request and only refreshes the configured server
		// addresses.
		if(!url.startsWith("http")) {
			String address = "";
			if(CommonUtil.isEmpty(mPreferencesUtil.getPort())) {
				address = mPreferencesUtil.getIp();
			} else{
				address = mPreferencesUtil.getIp()+":"+mPreferencesUtil.getPort();
			}
			if(!address.contains("/")){//zbgt
				address = address+"/zbgt";
			}
			// These are shared static fields, so every later request that reads AppConfig uses the
			// new addresses.
			AppConfig.WEB_ADDRESS = "http://" + address + "/Api/ServiceHandler.ashx";//生产环境服务器地址
			AppConfig.BASE_ADDRESS = "http://" + address + "/Api/Services.ashx";
			Message msg = new Message();
			msg.what = 258;
			msg.obj = requestCode;
			mHandler.sendMessage(msg);
			return null;
		}else {
			
			CommonTask task = new CommonTask(url, params, mHandler, requestCode, webData, mResponseData);
			// 初始化加载任务executor
			initExecutorsIfNeed();
			return loadingExecutor.submit(task);
		}
		
	}

	public Future<?> commonPost(String url, Map<String, String> params, Handler mHandler, int requestCode,
			IResponseData mResponseData) {
		
		if (!CommonUtil.isNetworkAvailable(ctx)) {
			Message msg = new Message();
			msg.what = 257;
			msg.obj = requestCode;
			mHandler.sendMessage(msg);
			return null;
		}
		
		// Unlike commonRequest, this branch leaves AppConfig unchanged; the handler just gets what
		// 258.
		if(!url.startsWith("http")) {
			String address = "";
			if(CommonUtil.isEmpty(mPreferencesUtil.getPort())) {
				address = mPreferencesUtil.getIp();
			} else{
				address = mPreferencesUtil.getIp()+":"+mPreferencesUtil.getPort();
			}
			Message msg = new Message();
			msg.what = 258;
			msg.obj = requestCode;
			mHandler.sendMessage(msg);
			return null;
		}else {

			PostTask task = new PostTask(url, params, mHandler, requestCode, webData, mResponseData);
			initExecutorsIfNeed();
			return loadingExecutor.submit(task);
		}
	}

	public Future<?> commonPostToUrl(String url, Map<String, String> params, Handler mHandler, int requestCode,
			IResponseData mResponseData) {
		
		if (!CommonUtil.isNetworkAvailable(ctx)) {
			Message msg = new Message();
			msg.what = 257;
			msg.obj = requestCode;
			mHandler.sendMessage(msg);
			return null;
		}

		// No "http" check is made here, so any URL is submitted, and the task is flagged through
		// setIsUrl.
		PostTask task = new PostTask(url, params, mHandler, requestCode, webData, mResponseData);
		task.setIsUrl(true);
		initExecutorsIfNeed();
		return loadingExecutor.submit(task);
	}

	// 通过post方法上传带有File对象的参数
	public void commonPostFile(String url, Map<String, File> files, Map<String, String> params, Handler mHandler,
			int requestCode, IResponseData mResponseData) {
		// The Future from submit is discarded, so callers cannot cancel an upload.
		if (!CommonUtil.isNetworkAvailable(ctx)) {
			Message msg = new Message();
			msg.what = 257;
			msg.obj = requestCode;
			mHandler.sendMessage(msg);
			return;
		}
		PostFileTask task = new PostFileTask(url, files, params, mHandler, requestCode, webData, mResponseData);
		initExecutorsIfNeed();
		loadingExecutor.submit(task);

	}

	/**
	 * A pool shut down by stop is replaced here, so requests keep working after stop.
	 */
	private void initExecutorsIfNeed() {
		if (loadingExecutor == null || loadingExecutor.isShutdown()) {
			loadingExecutor = createExecutor();
		}
	}

	private ExecutorService createExecutor() {
		LIFOLinkedBlockingDeque<Runnable> lifo = new LIFOLinkedBlockingDeque<>();
		// Core and max sizes are equal and the queue is unbounded, so at most threadPoolSize tasks
		// run at once; the rest wait and are taken newest first.
		return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0, TimeUnit.MILLISECONDS, lifo, loadDataThreadFactory);
	}

	/**
	 * shutdownNow interrupts running tasks and drops queued ones, so their handlers may never get
	 * a result.
	 */
	public void stop() {
		if(loadingExecutor != null) {
			loadingExecutor.shutdownNow();
		}
	}
}
