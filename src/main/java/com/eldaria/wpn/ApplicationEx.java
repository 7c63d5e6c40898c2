/*
 * Application subclass that, on process start, installs the crash handler, publishes itself
 * through a static instance and creates a DatabaseHelper; it also holds a WXPayListener set
 * through setWXPayListener.
 */
package com.eldaria.wpn;

import android.app.Application;
import android.content.Context;

import com.eldaria.wpn.db.DatabaseHelper;
import com.eldaria.wpn.util.CrashHandler;

public class ApplicationEx extends Application {

    final String TAG = ApplicationEx.class.getName();
    private static final int MOMORY_SIZE = 1024 * 50;

    DatabaseHelper mDatabaseHelper;

    public void setWXPayListener(WXPayListener listener){
        this.mWXListener=listener;
    }
    private static ApplicationEx application;
    public WXPayListener mWXListener;
    private CrashHandler crashHandler;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static ApplicationEx getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        // getInstance returns null until this line, including while crashHandler.init runs.
        application = this;
        mDatabaseHelper = new DatabaseHelper(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // System.gc only asks the runtime to collect.
        System.gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public interface WXPayListener {
        public void onPayRes();
    }
}
