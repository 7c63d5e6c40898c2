/*
 * Base screen for receiving barcodes from two sources: a broadcast with action "scan.rcv.message",
 * and the result of the camera capture screen opened by startScan. Both paths read the "barocode"
 * extra, log it, drop empty values and pass the rest to the subclass's doBarcode. The receiver is
 * registered in onResume and unregistered in onPause, so broadcasts are handled only while the
 * screen is in the foreground. ScanP sends a "ScanP" request with the user id and barcode.
 */
package com.eldaria.wpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.eldaria.wpn.response.ProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.zxinglite.WeChatCaptureActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class PBarcodeActivity extends BaseActivity {

    private static final String SCAN_ACTION = "scan.rcv.message";

    /**
     * Hardware-scanner path; it runs on the main thread once onResume has registered it for
     * SCAN_ACTION.
     */
    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String BARCODE = intent.getStringExtra("barocode");
            CommonUtil.writeExceptionToLog("Test==" + BARCODE);
            if (CommonUtil.isEmpty(BARCODE)) {
                return;
            }
            doBarcode(BARCODE);
        }
    };

    /**
     * Needs SharedStatic.user to be set, or getUid() throws; the reply goes to mBaseHandle, parsed
     * by ProductResponse and tagged with 3.
     */
    @Override
    protected void ScanP(String Barcode) {
        initProgress("Loading...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("Action", "ScanP");
        params.put("uid", SharedStatic.user.getUid() + "");
        params.put("barcode", Barcode);
        mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 3, new ProductResponse());
    }

    protected abstract void doBarcode(String Barcode);

    /**
     * Request code 17 must match the check in onActivityResult, or the scanned code is ignored.
     */
    protected void startScan() {
        startActivityForResult(new Intent(mContext, WeChatCaptureActivity.class), 17);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or back-pressed capture can return no Intent, so null data is dropped before
        // the extras are read.
        if (data == null) {
            return;
        }
        if (requestCode == 17 && data.getStringExtra("barocode") != null) {
            String BARCODE = data.getStringExtra("barocode");
            CommonUtil.writeExceptionToLog("Test==" + BARCODE);
            if (CommonUtil.isEmpty(BARCODE)) {
                return;
            }
            doBarcode(BARCODE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each register has exactly one unregister
        // across the pause/resume cycle.
        unregisterReceiver(mScanReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter scanFilter = new IntentFilter();
        scanFilter.addAction(SCAN_ACTION);
        registerReceiver(mScanReceiver, scanFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
