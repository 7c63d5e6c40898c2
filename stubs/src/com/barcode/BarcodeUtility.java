// Stand-in for the scan-module SDK class com.barcode.BarcodeUtility; no module here. Only the members the app calls.
package com.barcode;

import android.content.Context;

public class BarcodeUtility {

    public enum ModuleType {
        BARCODE_2D
    }

    private static final BarcodeUtility INSTANCE = new BarcodeUtility();

    public static BarcodeUtility getInstance() {
        return INSTANCE;
    }

    public void open(Context context, ModuleType type) {
    }

    public void startScan(Context context, ModuleType type) {
    }

    public void stopScan(Context context, ModuleType type) {
    }

    public void setOutputMode(Context context, int mode) {
    }

    public void setScanResultBroadcast(Context context, String action, String extraName) {
    }

    public void setReleaseScan(Context context, boolean release) {
    }

    public void setScanFailureBroadcast(Context context, boolean enable) {
    }

    public void enableContinuousScan(Context context, boolean enable) {
    }

    public void enablePlayFailureSound(Context context, boolean enable) {
    }

    public void enablePlaySuccessSound(Context context, boolean enable) {
    }

    public void enableEnter(Context context, boolean enable) {
    }
}
