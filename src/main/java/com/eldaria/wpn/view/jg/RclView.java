/*
 * Records a heat-treatment batch of scanned work items for one furnace (the "device" extra),
 * showing the batch total, how many are done and how many remain. postNum saves the batch header
 * (noteCode, total, type) as JSON in preferences. Each confirmed item is stored through HeatDao
 * under noteCode, so an unfinished batch of the same type can be resumed on the next start. A scan
 * flows doBarcode → heatQuery (request 26) → parseNetData, which may ask for confirmation →
 * doInput (request 15) → parseNetData, which stores the row and refreshes the counters and table.
 * When the remaining count reaches zero, the stored rows and the saved header are cleared.
 */
package com.eldaria.wpn.view.jg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.eldaria.wpn.view.TotalNumDialog;
import com.eldaria.wpn.widget.CustomerListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RclView extends BarcodeActivity implements View.OnClickListener,
        TotalNumDialog.CallBackNum {
    /**
     * Table column headers; each column's width is the screen width divided by their count.
     */
    private String[] title_name_array = { "制品编码", "状态" };
    /**
     * Table rows, newest first because rows are inserted at index 0; each row is {rollcode, status
     * text}.
     */
    List<String[]> list = new ArrayList<String[]>();
    /**
     * Barcodes already accepted in the current batch, checked by doBarcode to reject repeats.
     */
    List<String> barcodeList = new ArrayList<String>();
    CustomerListView lv;
    TextView tv_total_num, tv_pded_num, tv_unpd_num, tvRight, deviceText;
    /**
     * total is the batch size from the dialog, paddNum the items recorded, and unpadNum = total -
     * paddNum, recomputed after every change to either.
     */
    int total, paddNum = 0, unpadNum;
    LinearLayout lvDetail;
    /**
     * Header restored from preferences in onCreate; postNum builds its own local header and does
     * not replace this field.
     */
    HeatHead heatHead;
    HeatDao heatDao;
    /**
     * Batch key built from DateTool.getNow() + "_" + user id; it ties the stored rows and the
     * saved header together.
     */
    private String noteCode;
    /**
     * Intent extra "hh" (-1 if absent). It is compared with the saved header's type, sent with
     * both requests, and 1 selects the first title.
     */
    private int type;
    /**
     * Barcode of the pending check request, kept so the confirmation dialogs in parseNetData can
     * pass it to doInput.
     */
    private String barcode;
    private String device;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.heat_view);
        type = getIntent().getIntExtra("hh", -1);
        device = getIntent().getStringExtra("device");
        // Views must be bound before any dialog, because postNum and showNum write into these
        // TextViews.
        initView();
        try {
            heatDao = new HeatDao(mDatabaseHelper);
            // The saved header JSON; it is set to "" after a batch is finished or discarded.
            String headerJson = mPreferencesUtil.getHeatNote();
            if (CommonUtil.isNotEmpty(headerJson)) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                heatHead = gson.fromJson(headerJson, new TypeToken<HeatHead>() {
                }.getType());
                // A saved batch is resumed only when it has the same type; otherwise a new key is
                // made and the total is asked for, and postNum then overwrites the saved header.
                if (heatHead.getType() == type) {
                    noteCode = heatHead.getNoteCode();
                    // Counts the stored rows of the saved batch; the resume dialog is offered only
                    // while the saved total is larger. For example, total 20 with 12 rows offers
                    // it, while total 20 with 20 rows does not.
                    paddNum = heatDao.count(heatHead.getNoteCode());
                    if (heatHead.getTotal() > paddNum) {
                        showDialog();
                    }
                } else {
                    noteCode = DateTool.getNow() + "_" + SharedStatic.user.getUid();
                    TotalNumDialog totalDialog = new TotalNumDialog(RclView.this,
                            RclView.this, "本批总数");
                    totalDialog.showDialog();
                }
            } else {
                noteCode = DateTool.getNow() + "_" + SharedStatic.user.getUid();
                TotalNumDialog totalDialog = new TotalNumDialog(RclView.this,
                        RclView.this, "本批总数");
                totalDialog.showDialog();
            }
        } catch (SQLException e) {
            CommonUtil.showToast(mContext, "数据库操作失败！");
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the counters and table from the saved header and the stored rows. For example,
     * total 20 and paddNum 12 give unpadNum 8.
     */
    private void loadDbData() {
        total = heatHead.getTotal();
        unpadNum = total - paddNum;
        showNum();
        try {
            List<Heat> heatList = heatDao.queryList(heatHead.getNoteCode());
            for (Heat heat : heatList) {
                barcodeList.add(heat.getBarcode());
                String[] row = { heat.getRollcode(), "已热处理" };
                // Rows are prepended, so the last stored row ends up first in the table.
                list.add(0, row);
            }
            showLv();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers to continue the unfinished batch or discard it. Continue loads the stored rows;
     * cancel deletes them, clears the saved header, makes a new key and asks for a new total.
     */
    private void showDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("上次热处理尚未处理完毕是否继续?");
            builder.setPositiveButton("继续",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadDbData();
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // Reset before the total dialog so postNum does not compare the
                                // new total with the old batch's count.
                                paddNum = 0;
                                heatDao.delete(heatHead.getNoteCode());
                                mPreferencesUtil.setHeatNote("");
                                noteCode = DateTool.getNow() + "_" + SharedStatic.user.getUid();
                                showNumDialog();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                    });

            builder.show();
        } catch (Exception ex) {

        }
    }

    /**
     * The entered value comes back through postNum.
     */
    private void showNumDialog() {
        TotalNumDialog totalDialog = new TotalNumDialog(RclView.this, RclView.this,
                "本批总数");
        totalDialog.showDialog();
    }

    /**
     * Replaces the whole table view each time, passing the full row list.
     */
    private void showLv() {
        lvDetail.removeAllViews();
        lv = new CustomerListView(RclView.this, title_name_array, list,
                SharedStatic.mScreenWidth / title_name_array.length);
        lv.setTitleTextColor(Color.WHITE);
        lv.setTitleBackgroundColor(Color.parseColor("#d1d1d1"));
        lvDetail.addView(lv);
    }

    private void initView() {
        deviceText = (TextView) findViewById(R.id.textView1);
        deviceText.setText("炉编号：" + device);
        tvRight = (TextView) findViewById(R.id.tvRight);
        title = (TextView) findViewById(R.id.title);
        // Type 1 shows the first title; any other value, including -1, shows the second.
        if (type == 1) {
            title.setText("正火热处理");
        } else {
            title.setText("回火热处理");
        }
        tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        tv_pded_num = (TextView) findViewById(R.id.tv_pded_num);
        tv_unpd_num = (TextView) findViewById(R.id.tv_unpd_num);
        lvDetail = (LinearLayout) findViewById(R.id.lvDetail);
        ImageButton btnScan = (ImageButton) findViewById(R.id.btnScan);
        btnScan.setVisibility(View.VISIBLE);
        // Tapping the total reopens the size dialog, so the batch size can be changed; postNum
        // keeps it from going below paddNum.
        tv_total_num.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnScan:
                startScan();
                break;
            case R.id.tvRight:
                finish();
                break;
            case R.id.tv_total_num:
                TotalNumDialog totalDialog = new TotalNumDialog(RclView.this,
                        RclView.this, "本批总数");
                totalDialog.showDialog();
                break;
        }
    }

    @Override
    protected void doBarcode(String barcode) {
        if (barcodeList.contains(barcode)) {
            CommonUtil.showToast(mContext, "该制品已在当前批次已热处理！");
            return;
        }
        if (unpadNum == 0) {
            try {
                heatDao.delete(noteCode);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            mPreferencesUtil.setHeatNote("");
            CommonUtil.showToast(mContext, "本批已全部处理完毕了!");
        } else {
            heatQuery(barcode);
        }
    }

    /**
     * Asks the server about the scanned item; the reply comes back to parseNetData with request
     * code 26.
     */
    private void heatQuery(String barcode) {
        this.barcode = barcode;
        initProgress("Loading...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("Action", "HeatQuery");
        params.put("uid", "" + SharedStatic.user.getUid());
        params.put("barcode", barcode);
        params.put("type", "" + type);
        mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 26,
                new ProductResponse());
    }

    /**
     * Records the item on the server for this batch and furnace; the reply returns with code 15.
     * number is unpadNum + 1, e.g. total 20 with 12 done gives unpadNum 8 and number 9.
     */
    private void doInput(String barcode) {
        initProgress("Loading...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("Action", "Heat");
        params.put("uid", "" + SharedStatic.user.getUid());
        params.put("barcode", barcode);
        params.put("type", "" + type);
        params.put("noteCode", "" + noteCode);
        params.put("total", "" + total);
        params.put("number", "" + (unpadNum + 1));
        params.put("Dcode", device);
        mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 15,
                new HeatResponse());
    }

    @Override
    protected void parseNetData(Object obj, int reqCode) {
        // Record reply: on success the row is stored locally, then added to memory, and the
        // counters are recomputed.
        if (reqCode == 15) {
            HeatResponse result = (HeatResponse) obj;
            if (result.isOk()) {
                String[] row = { result.getRollcode(), "已热处理" };
                Heat heat = new Heat();
                heat.setBarcode(result.getBarcode());
                heat.setNoteCode(noteCode);
                heat.setRollcode(result.getRollcode());
                try {
                    // A database failure is only logged; the in-memory list and counters are still
                    // updated.
                    heatDao.create(heat);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                barcodeList.add(result.getBarcode());
                list.add(0, row);
                // For example, paddNum 12→13 with total 20 gives unpadNum 7.
                paddNum++;
                unpadNum = total - paddNum;
                showLv();
                // showNum may end the batch when unpadNum reaches 0.
                showNum();
            } else {
                CommonUtil.showToast(mContext, result.getErr());
            }
        } else if (reqCode == 26) {
            ProductResponse result = (ProductResponse) obj;
            if (result.isOk()) {
                // Status 11 stops the scan with a toast and nothing is recorded.
                if (result.getProduct().getStatus() == 11) {
                    CommonUtil.showToast(mContext, "该在制品已报废，请转正后进行热处理！");
                    return;
                }
                // Registration info means the item has an earlier entry. A set end time shows one
                // message, a missing end time another; confirming records it with the stored
                // barcode, and cancelling does nothing.
                if (result.getRegistInfo() != null) {
                    if (result.getRegistInfo().getEndTime() != null) {
                        new AlertDialog.Builder(this)
                                .setMessage(
                                        "该制品已热处理过，是否继续？\n制品编号："
                                                + result.getRegistInfo()
                                                        .getRollCode()
                                                + "\n上次热处理时间："
                                                + result.getRegistInfo()
                                                        .getHeatTime())
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                doInput(barcode);
                                            }

                                        }).setNegativeButton("取消", null)
                                .show();

                    } else {
                        new AlertDialog.Builder(this)
                                .setMessage(
                                        "该制品上次热处理未完工，是否继续？\n制品编号："
                                                + result.getRegistInfo()
                                                        .getRollCode()
                                                + "\n上次热处理时间："
                                                + result.getRegistInfo()
                                                        .getHeatTime())
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                doInput(barcode);
                                            }

                                        }).setNegativeButton("取消", null)
                                .show();
                    }
                } else {
                    // No earlier entry, so the item is recorded without asking.
                    doInput(barcode);
                }
            } else {
                CommonUtil.showToast(mContext, result.getErr());
            }
        }
    }

    /**
     * Writes the three counters. At zero it deletes the stored rows and clears the saved header,
     * so the next start begins a new batch.
     */
    private void showNum() {
        tv_total_num.setText("" + total);
        tv_pded_num.setText("" + paddNum);
        tv_unpd_num.setText("" + unpadNum);
        if (unpadNum == 0) {
            try {
                heatDao.delete(noteCode);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            mPreferencesUtil.setHeatNote("");
            CommonUtil.showToast(mContext, "本批共" + total + "个，全部处理完毕!");
        }
    }

    @Override
    protected void doRequestNet(int reqCode) {
    }

    @Override
    protected void doErrorNet(int reqCode) {
    }

    @Override
    public void postNum(String num) {
        try {
            total = Integer.parseInt(num);
            if (total < paddNum) {
                total = paddNum;
                CommonUtil.showToast(mContext, "处理总数需大于已处理数");
            }
            unpadNum = total - paddNum;
            tv_total_num.setText("" + total);
            tv_pded_num.setText("" + paddNum);
            tv_unpd_num.setText("" + unpadNum);
            HeatHead heatHead = new HeatHead();
            // Covers the case where no batch key has been set yet.
            if (CommonUtil.isEmpty(noteCode)) {
                noteCode = DateTool.getNow() + "_" + SharedStatic.user.getUid();
            }
            heatHead.setNoteCode(noteCode);
            heatHead.setTotal(total);
            heatHead.setType(type);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String headerJson = gson.toJson(heatHead);
            // Falls back to the shared instance if the preferences helper is missing.
            if (mPreferencesUtil == null) {
                CommonUtil.showToast(mContext, "mPreferencesUtil==为空");
                mPreferencesUtil = PreferencesUtil.getInstance(mContext);
            }
            mPreferencesUtil.setHeatNote(headerJson);
        } catch (Exception e) {
            CommonUtil.showToast(mContext, e.toString());
            CommonUtil.writeExceptionToLog(e.toString());
        }
    }
}
