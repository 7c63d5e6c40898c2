/*
 * Base screen for barcode input with three scan paths picked by the constant scanType, set to 2
 * (camera). startScan checks the camera permission and then calls goScan, which restarts a
 * ScanDevice, opens WeChatCaptureActivity for a result, or restarts the BarcodeUtility module.
 * Camera results come back through onActivityResult, hardware results through a receiver
 * registered in onResume and removed in onPause; both pass a non-empty code to the subclass's
 * doBarcode. ScanP and ScanRoughP send lookups whose replies reach parseNetData with codes 3 and
 * 513.
 */
package com.eldaria.wpn;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.device.ScanDevice;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.barcode.BarcodeUtility;
import com.eldaria.wpn.response.ProductResponse;
import com.eldaria.wpn.response.RoughProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.zxinglite.WeChatCaptureActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BarcodeActivity extends BaseActivity {

    /**
     * Overrides BaseActivity.ScanP with the same request; the ProductResponse reply goes to
     * parseNetData with request code 3.
     */
    protected void ScanP(String barcode) {
        initProgress("Loading...");
        Map<String, String> params = new HashMap<>();
        params.put("Action", "ScanP");
        params.put("uid", SharedStatic.user.getUid() + "");
        params.put("barcode", barcode);
        mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 3, new ProductResponse());
    }


    protected void ScanRoughP(String barcode) {
        initProgress("Loading...");
        Map<String, String> params = new HashMap<>();
        params.put("Action", "GetMpDetail");
        params.put("uid", SharedStatic.user.getUid() + "");
        params.put("BarCode", barcode);
        // Code 513 is in MyHandler's parseNetData list, so the RoughProductResponse reaches the
        // subclass with that code.
        mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 513, new RoughProductResponse());
    }

    private static final String SCAN_ACTION = "scan.rcv.message";
    BarcodeUtility barcodeUtility = null;
    /**
     * Chooses both the scanning path and, in onCreate, which hardware object is built; with 2
     * neither scanDevice nor barcodeUtility is created.
     */
    private final static Integer scanType = 2; // 1: ScanDevice, 2: camera capture, 3: BarcodeUtility module

    protected void startScan() {
        checkPermission();
    }


    public void goScan() {
        try {

            if (scanType == 1) {

                // Stopping an open scan first makes each call start a fresh scan.
                if (scanDevice.isScanOpened()) {
                    scanDevice.stopScan();
                }
                scanDevice.startScan();

            } else if (scanType == 2) {

                Intent openCameraIntent = new Intent(mContext, WeChatCaptureActivity.class);
                // Request code 17 must match the check in onActivityResult.
                startActivityForResult(openCameraIntent, 17);

            } else if (scanType == 3) {
                if (null != barcodeUtility) {
                    barcodeUtility.stopScan(mContext, BarcodeUtility.ModuleType.BARCODE_2D);
                    barcodeUtility.startScan(mContext, BarcodeUtility.ModuleType.BARCODE_2D);
                }
            }
        } catch (Exception e) {
            CommonUtil.writeExceptionToLog("扫描异常==" + e.toString());
        }
    }

    private void checkPermission() {
        //==0 有权限；==-1 无权限
        if (Build.VERSION.SDK_INT >= 23 && scanType == 2) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under code 300; until then
                // nothing is scanned.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 300);
            } else {
                goScan();
            }
        } else {
            goScan();
            Log.i("wytings","------------- Build.VERSION.SDK_INT < 23 ------------");
        }
    }

    // 只有授予相机权限时才打开扫描
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or cancelled request (empty grantResults) only logs, so startScan must be
        // called again.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goScan();
            Log.i("wytings","--------------requestCode == 300->" + requestCode+","+permissions.length+","+grantResults.length);
        }else{
            Log.i("wytings","--------------requestCode != 300->" + requestCode+","+permissions+","+grantResults);
        }
    }

    protected abstract void doBarcode(String barcode);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;

        // The extra key "barocode" is the same key the receiver and the BarcodeUtility setup use.
        if (requestCode == 17 && data.getStringExtra("barocode") != null) {
            String barcode = data.getStringExtra("barocode");
            CommonUtil.writeExceptionToLog("Test==" + barcode);
            if (CommonUtil.isEmpty(barcode))
                return;
            doBarcode(barcode);
            return;
        }
    }

    protected void onPause() {
        super.onPause();

        if (scanType == 1) {
            if (scanDevice != null) {
                scanDevice.stopScan();
            }
        } else if (scanType == 3) {
            if (barcodeUtility != null) {
                barcodeUtility.stopScan(mContext, BarcodeUtility.ModuleType.BARCODE_2D);
            }
        }

        // Pairs with registerReceiver in onResume, so the receiver is only active while the screen
        // is in front.
        unregisterReceiver(mScanReceiver);
    }

    ScanDevice scanDevice;

    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(SCAN_ACTION);
        registerReceiver(mScanReceiver, filter);

    }

    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String barcodeStr="";
            if (scanType == 1) {

                byte[] barcode = intent.getByteArrayExtra("barocode");
                int barcodeLen = intent.getIntExtra("length", 0);
                // Decodes only the first length bytes with the platform default charset; a missing
                // length extra gives 0 and an empty string, which is then dropped.
                barcodeStr =  new String(barcode, 0, barcodeLen);

            } else if (scanType == 2 || scanType == 3) {
                barcodeStr=  intent.getStringExtra("barocode");
            }

            CommonUtil.writeExceptionToLog("Test==" + barcodeStr);
            if (CommonUtil.isEmpty(barcodeStr))
                return;
            doBarcode(barcodeStr);

            // Hardware scanners are stopped after each delivered code, so one scan yields at most
            // one doBarcode call.
            if (scanType == 1) {
                scanDevice.stopScan();
            }else if (scanType == 3) {
                barcodeUtility.stopScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (scanType == 1) {
            scanDevice = new ScanDevice();
            scanDevice.setOutScanMode(0);

        } else if (scanType == 3) {
            barcodeUtility = BarcodeUtility.getInstance();

            // mContext is valid here because super.onCreate set it in BaseActivity.
            barcodeUtility.setOutputMode(mContext, 2);

            // Makes the module deliver results as SCAN_ACTION broadcasts with the code under
            // "barocode", which is what mScanReceiver reads.
            barcodeUtility.setScanResultBroadcast(mContext, SCAN_ACTION, "barocode");

            barcodeUtility.open(mContext, BarcodeUtility.ModuleType.BARCODE_2D);
            barcodeUtility.setReleaseScan(mContext, false);
            barcodeUtility.setScanFailureBroadcast(mContext, true);
            barcodeUtility.enableContinuousScan(mContext, false);
            barcodeUtility.enablePlayFailureSound(mContext, false);
            barcodeUtility.enablePlaySuccessSound(mContext, false);
            barcodeUtility.enableEnter(mContext, false);
        }
    }
}
