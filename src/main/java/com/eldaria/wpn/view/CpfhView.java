/*
 * Records a shipping batch by scanning items. Each new barcode is checked with a DriverQuery
 * request (code 3), and if its status, quality-check count and remaining quota allow it, a Driver
 * request (code 16) submits it. On success the returned rollcode is stored through HeatDao under
 * the batch's noteCode and shown in the table. The batch head (noteCode plus total) is kept as
 * JSON through setFHNote, so onCreate can resume an unfinished batch, or start a new one by asking
 * for a total through TotalNumDialog, whose answer arrives in postNum. Each time unpadNum is set
 * it is total minus paddNum, and reaching zero clears the stored rows and the saved head.
 */
package com.eldaria.wpn.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.db.HeatDao;
import com.eldaria.wpn.model.Heat;
import com.eldaria.wpn.model.HeatHead;
import com.eldaria.wpn.response.HeatResponse;
import com.eldaria.wpn.response.ProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.DateTool;
import com.eldaria.wpn.util.PreferencesUtil;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.widget.CustomerListView;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品发货
 *
 */
public class CpfhView extends BarcodeActivity implements OnClickListener,
        TotalNumDialog.CallBackNum {
    TextView title;

    CustomerListView lv;

    LinearLayout lvDetail;

    TextView tv_total_num;

    TextView tv_pded_num;

    TextView tv_unpd_num;

    TextView tvRight;

    /**
     * Created in onCreate; every database step below relies on it, so onCreate must have run
     * first.
     */
    HeatDao heatDao;

    /**
     * Column headers of the table; showLv gives each column the screen width divided by their
     * count, here two.
     */
    private String[] title_name_array = {"在制品编码", "状态"};

    /**
     * Table rows as {rollcode, status}: rows restored from the database are appended in query
     * order, while new successful submits are inserted at index 0.
     */
    List<String[]> list = new ArrayList<String[]>();
    /**
     * Barcodes already shipped or pending in this batch; doBarcode refuses any barcode found here,
     * so restored rows must be loaded into it too.
     */
    List<String> barcodeList = new ArrayList<String>();

    /**
     * total is the batch size entered by the user; paddNum counts the items stored for the current
     * noteCode.
     */
    int total, paddNum = 0;
    /**
     * Remaining items, e.g. total 10 with 3 stored gives 7; parseNetData refuses new submits once
     * it is 0.
     */
    int unpadNum;
    /**
     * Batch key, either restored from the saved head or built from DateTool.getNow() and the
     * user's uid joined by an underscore; it tags every stored Heat row and is sent with each
     * submit.
     */
    private String noteCode;
    /**
     * Only set when a saved head is found in onCreate; loadDbData and the resume dialog's cancel
     * button read it, so they run only on that path.
     */
    HeatHead heatHead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.heat_view);
        initView();
        try {
            Log.i("Test", "int");
            heatDao = new HeatDao(mDatabaseHelper);
            Log.i("Test", "s2:" + mPreferencesUtil.getFHNote());
            // An empty saved head means there is no unfinished batch, so a new noteCode is made
            // and a total is asked for.
            String savedHead = mPreferencesUtil.getFHNote();
            if (CommonUtil.isNotEmpty(savedHead)) {
                Log.i("Test", "s:" + savedHead);
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();

                Type type = new TypeToken<HeatHead>() {
                }.getType();
                heatHead = gson.fromJson(savedHead, type);
                noteCode = heatHead.getNoteCode();
                // Counts rows already stored under the saved noteCode to compare against the saved
                // total.
                paddNum = heatDao.count(heatHead.getNoteCode());
                Log.i("Test", "" + heatHead.getTotal() + " " + paddNum);
                // The resume dialog appears only while stored rows fall short of the saved total;
                // otherwise no dialog opens and total stays unloaded.
                if (heatHead.getTotal() > paddNum) {
                    showDialog();
                }
            } else {
                noteCode = DateTool.getNow() + "_" + SharedStatic.user.getUid();
                showNumDialog();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores a resumed batch: takes total from the saved head, derives unpadNum, then refills
     * barcodeList and the table from stored rows so earlier items are still refused as duplicates.
     * Example: saved total 10 with 4 rows gives unpadNum 6 and four rows shown as shipped.
     */
    private void loadDbData() {
        total = heatHead.getTotal();
        unpadNum = total - paddNum;
        showNum();
        try {
            List<Heat> hlist = heatDao.queryList(heatHead.getNoteCode());
            for (int i = 0; i < hlist.size(); i++) {
                Heat h = hlist.get(i);
                barcodeList.add(h.getBarcode());
                String[] row = {h.getRollcode(), "已发货"};
                list.add(row);
            }

            showLv();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to resume the unfinished batch. Continue loads it; cancel resets paddNum,
     * deletes its stored rows, clears the saved head, makes a new noteCode and asks for a new
     * total. Errors while building the dialog are swallowed.
     */
    private void showDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("上次发货尚未处理完毕是否继续?");
            builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadDbData();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        paddNum = 0;
                        heatDao.delete(heatHead.getNoteCode());
                        mPreferencesUtil.setFHNote("");
                        noteCode = DateTool.getNow() + "_" + SharedStatic.user.getUid();
                        showNumDialog();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
            });
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * This activity is passed as the callback, so the entered value comes back through postNum.
     */
    private void showNumDialog() {
        new TotalNumDialog(this, this, "本批发货总数").showDialog();
    }

    @SuppressWarnings("deprecation")
    private void showLv() {
        // The table is rebuilt from the whole list each time, so the old view is removed first to
        // avoid stacking copies.
        lvDetail.removeAllViews();
        CustomerListView view = new CustomerListView(this, title_name_array, list, SharedStatic.mScreenWidth / title_name_array.length);
        view.setTitleTextColor(Color.WHITE);
        view.setTitleBackgroundColor(Color.parseColor("#d1d1d1"));
        lvDetail.addView(view);
    }

    private void initView() {
        tvRight = (TextView) findViewById(R.id.tvRight);
        title = (TextView) findViewById(R.id.title);
        title.setText("发货");
        tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        tv_pded_num = (TextView) findViewById(R.id.tv_pded_num);
        tv_unpd_num = (TextView) findViewById(R.id.tv_unpd_num);
        lvDetail = (LinearLayout) findViewById(R.id.lvDetail);
        tvRight.setOnClickListener(this);
        // Tapping the total reopens the number dialog, so the total can be changed during a batch.
        tv_total_num.setOnClickListener(this);

        ImageButton btnScan = (ImageButton) findViewById(R.id.btnScan);
        btnScan.setVisibility(View.VISIBLE);
        btnScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                finish();
                break;
            case R.id.btnScan:
                startScan();
                break;
            case R.id.tv_total_num:
                showNumDialog();
                break;
        }
    }

    @Override
    protected void doRequestNet(int requestCode) {
        // Delegates to doErrorNet, so for request code 16 this also drops the last barcode from
        // barcodeList.
        doErrorNet(requestCode);
    }

    @Override
    protected void doErrorNet(int requestCode) {
        // A failed submit leaves its item free to be scanned again.
        if (requestCode == 16) {
            barcodeList.remove(barcodeList.size() - 1);
        }
    }

    @Override
    protected void doBarcode(String barcode) {
        // Barcodes already in this batch only get a toast; all others go to the server check.
        if (barcodeList.contains(barcode)) {
            CommonUtil.showToast(mContext, "该制品在当前批次已发货！");
        } else {
            driverQuery(barcode);
        }
    }

    /**
     * 查询条码对应的制品信息
     */
    protected void driverQuery(String barcode) {
        // Request code 3 routes the reply to the first branch of parseNetData, which decides
        // whether to submit.
        initProgress("Loading...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("Action", "DriverQuery");
        params.put("uid", "" + SharedStatic.user.getUid());
        params.put("barcode", barcode);
        mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 3, new ProductResponse());
    }

    /**
     * Shown when the queried product has status 10.
     */
    private void showAlert() {
        new AlertDialog.Builder(this).setTitle("该制品已发货！").setPositiveButton("确定", null).show();
    }

    @Override
    protected void parseNetData(Object result, int requestCode) {
        if (requestCode == 3) {
            final ProductResponse response = (ProductResponse) result;
            if (response.isOk()) {
                if (response.getProduct().getStatus() == 0) {
                    CommonUtil.showToast(mContext, "该在制品尚未进行毛坯入库，不能进行发货操作");
                } else {
                    if (response.getQcRecordCount() == 0) {
                        CommonUtil.showToast(mContext, "该在制品尚未进行过一次质检！");
                    } else {
                        // A full batch is closed here instead of submitting: stored rows and the
                        // saved head are cleared and the scanned item is not recorded.
                        if (unpadNum == 0) {
                            try {
                                heatDao.delete(noteCode);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            mPreferencesUtil.setFHNote("");
                            CommonUtil.showToast(mContext, "本批已全部处理完毕了!");
                        } else {
                            if (response.getProduct().getStatus() == 10) {
                                showAlert();
                            } else {
                                // The barcode is recorded before the submit reply arrives, so a
                                // second scan of it is refused while the request is pending; a
                                // failed submit removes it again.
                                barcodeList.add(response.getProduct().getBarcode());
                                initProgress("Loading...");
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Action", "Driver");
                                params.put("uid", "" + SharedStatic.user.getUid());
                                params.put("barcode", response.getProduct().getBarcode());
                                params.put("noteCode", noteCode + "");
                                params.put("total", total + "");
                                // number sent is unpadNum + 1, e.g. total 10 with 3 stored gives
                                // unpadNum 7 and number 8.
                                int p = unpadNum + 1;
                                params.put("number", p + "");
                                mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle,
                                        16, new HeatResponse());
                            }
                        }
                    }
                }
            } else {
                CommonUtil.showToast(mContext, response.getErr());
            }
        } else if (requestCode == 16) {// 发货提交结果
            HeatResponse response = (HeatResponse) result;
            if (response.isOk()) {
                String[] row = {response.getRollcode(), "已发货"};
                Heat h = new Heat();
                h.setBarcode(response.getBarcode());
                h.setRollcode(response.getRollcode());
                h.setNoteCode(noteCode);
                try {
                    // A failed insert is only printed; the row is still shown and counted, so the
                    // stored count can trail paddNum.
                    heatDao.create(h);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Newest shipment goes to the top of the table.
                list.add(0, row);
                paddNum++;
                // Example: total 10 and paddNum going from 3 to 4 gives unpadNum 6; showNum then
                // closes the batch when this reaches 0.
                unpadNum = total - paddNum;
                showLv();
                showNum();
            } else {
                barcodeList.remove(barcodeList.size() - 1);
                CommonUtil.showToast(mContext, response.getErr());
            }
        }
    }

    /**
     * Writes the three counters to the screen; when unpadNum is 0 it also deletes the batch's rows
     * and clears the saved head, so reopening the screen starts a new batch.
     */
    private void showNum() {
        tv_total_num.setText(total + "");
        tv_pded_num.setText(paddNum + "");
        tv_unpd_num.setText(unpadNum + "");
        if (unpadNum == 0) {
            try {
                heatDao.delete(noteCode);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            mPreferencesUtil.setFHNote("");
            CommonUtil.showToast(mContext, "本批共" + total + "个，全部处理完毕!");
        }
    }

    @Override
    public void postNum(String num) {
        try {
            Log.i("Test", num);
            total = Integer.parseInt(num);
            if (total < paddNum) {
                total = paddNum;
                CommonUtil.showToast(mContext, "处理总数需大于已处理数");
            }
            unpadNum = total - paddNum;
            tv_total_num.setText(total + "");
            tv_pded_num.setText(paddNum + "");
            tv_unpd_num.setText(unpadNum + "");
            HeatHead heatHead = new HeatHead();
            // Fallback so the saved head never carries an empty batch key.
            if (CommonUtil.isEmpty(noteCode)) {
                noteCode = DateTool.getNow() + "_" + SharedStatic.user.getUid();
            }
            heatHead.setNoteCode(noteCode);
            heatHead.setTotal(total);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String headJson = gson.toJson(heatHead);
            // Obtains the preferences helper if it is missing so the head can still be saved.
            if (mPreferencesUtil == null) {
                CommonUtil.showToast(mContext, "mPreferencesUtil==为空");
                mPreferencesUtil = PreferencesUtil.getInstance(mContext);
            }
            mPreferencesUtil.setFHNote(headJson);
        } catch (Exception e) {
            CommonUtil.showToast(mContext, e.toString());
            CommonUtil.writeExceptionToLog(e.toString());
        }
    }
}
