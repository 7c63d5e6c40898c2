/*
 * Static helpers for string emptiness, short toasts, an append-only log file and a connectivity
 * check. CrashHandler sends stack traces through writeExceptionToLog.
 */
package com.eldaria.wpn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	public static boolean isEmpty(String str) {
		// Besides null and "", the literal text "null" also counts as empty. Whitespace-only
		// strings do not count as empty.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmptyDouble(Double d) {
		return d == null;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 追加一行到 com.eldaria.pdda/Log/log.txt；出错时不抛出。
	 */
	public static void writeExceptionToLog(String msg) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "com.eldaria.pdda/Log");
			dir.mkdirs();
			// Opens in append mode so earlier lines are kept. Each call adds one line of the form
			// "time message".
			FileWriter fw = new FileWriter(new File(dir, "log.txt"), true);
			try {
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				fw.write(time + " " + msg + "\n");
			} finally {
				// Closing in finally releases the file even when the write fails. Failures of
				// either step end in the silent catch below.
				fw.close();
			}
		} catch (Throwable e) {
			// 没有外部存储时不记录
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network gives false, and so does a network that exists but is not yet
		// connected.
		return info != null && info.isConnected();
	}
}
