/*
 * Installs itself as the process-wide uncaught exception handler. It writes each crash's stack
 * trace to the log file, then passes the crash to whichever handler was installed before it.
 */
package com.eldaria.wpn.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * An eager singleton, so every init call works on the same handler and mDefaultHandler.
	 */
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// init 可能被多次调用，不能把自己记成原来的处理器
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logs first and delegates after, so the trace is written before the earlier handler runs.
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		CommonUtil.writeExceptionToLog(sw.toString());
		// If no handler existed before init, nothing runs after logging.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
