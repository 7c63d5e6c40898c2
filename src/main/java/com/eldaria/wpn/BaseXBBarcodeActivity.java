/*
 * Base screen for a scanner that works through system broadcasts. A receiver registered in
 * onCreate and removed in onDestroy listens for the scanner service's data broadcast and hands the
 * trimmed code to the subclass's doBarcode. ClickDown and ClickUp broadcast the scanner button
 * down and up actions to start and cancel a scan from on-screen views.
 */
package com.eldaria.wpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

public abstract class BaseXBBarcodeActivity extends BaseActivity {
    public static final String SCANNER_OUTPUT_MODE = "SCANNER_OUTPUT_MODE";
    private static final String SCANNER_CTRL_FILE = "/sys/devices/platform/scan_se955/se955_state";
    public static final String SCN_CUST_ACTION_SCODE = "com.android.server.scannerservice.broadcast";
    public static final String SCN_CUST_EX_SCODE = "scannerdata";
    public static final String SCN_CUST_ACTION_START = "android.intent.action.SCANNER_BUTTON_DOWN";
    public static final String SCN_CUST_ACTION_CANCEL = "android.intent.action.SCANNER_BUTTON_UP";



    /**
     * Unlike BarcodeActivity, this receiver stays registered from creation to destruction, so
     * codes also arrive while the screen is paused.
     */
    private BroadcastReceiver mScanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SCN_CUST_ACTION_SCODE)) {
                String data = intent.getStringExtra(SCN_CUST_EX_SCODE);
                // Trimming strips leading and trailing whitespace, such as line endings, before
                // doBarcode sees the code.
                doBarcode(data.trim());
            }
        }
    };

    protected abstract void doBarcode(String barcode);


    public void ClickDown(View view) {
        try {

            Intent t = new Intent(SCN_CUST_ACTION_START);
            sendBroadcast(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ClickUp(View view) {
        Intent t = new Intent(SCN_CUST_ACTION_CANCEL);
        sendBroadcast(t);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(SCN_CUST_ACTION_SCODE);
        registerReceiver(mScanDataReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mScanDataReceiver != null) {
            try {
                // The catch keeps a failed unregister from crashing onDestroy.
                unregisterReceiver(mScanDataReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
