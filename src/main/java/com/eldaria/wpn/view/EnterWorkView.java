/*
 * Registers scanned items as arriving in the room passed as the intent's name extra, using two
 * requests per scan. doBarcode sends RoomRegist with Type 0 (request code 26), whose JSON reply
 * tells whether and where the item was last registered. The handler then resends RoomRegist with
 * Type 1 (request code 13), asking for confirmation first when the last room equals this one. Only
 * a successful Type 1 reply adds the item to barcodeList and the table. The fields barcode and
 * type carry the current scan between these steps, so a new scan before the replies arrive
 * replaces them.
 */
package com.eldaria.wpn.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.db.HeatDao;
import com.eldaria.wpn.model.HeatHead;
import com.eldaria.wpn.model.RegistInfo;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.widget.CustomerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 制品进入车间登记
 *
 */
public class EnterWorkView extends BarcodeActivity implements OnClickListener {
    TextView title;

    CustomerListView lv;

    LinearLayout lvDetail;

    /**
     * 0 for the lookup request, 1 for the actual registration; doSave chooses the request code and
     * parser from it.
     */
    int type;

    TextView tvMessage;

    TextView tvRight;

    private HeatDao heatDao;

    private String[] title_name_array = {"制品编码", "状态"};
    /**
     * The scan in progress, read again when replies arrive and when the confirmation is accepted.
     */
    private String barcode;

    /**
     * Table rows as {barcode, status}, newest inserted at index 0.
     */
    List<String[]> list = new ArrayList<String[]>();
    /**
     * Filled only after a successful registration, so only completed items are refused as repeats.
     */
    List<String> barcodeList = new ArrayList<String>();

    /**
     * Room name from the intent, shown in tv_message and sent as RoomName with every request.
     */
    private String name;
    private HeatHead heatHead;
    private String noteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enter_work_view);
        // Read before initView because initView puts it on the screen.
        name = getIntent().getStringExtra("name");
        initView();
    }

    @SuppressWarnings("deprecation")
    private void showLv() {
        // Rebuilds the table from the whole list, removing the previous view so copies do not
        // stack.
        lvDetail.removeAllViews();
        CustomerListView view = new CustomerListView(this, title_name_array, list, SharedStatic.mScreenWidth / title_name_array.length);
        view.setTitleTextColor(Color.WHITE);
        view.setTitleBackgroundColor(Color.parseColor("#d1d1d1"));
        lvDetail.addView(view);
    }

    private void initView() {
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setText(name);
        lvDetail = (LinearLayout) findViewById(R.id.lvDetail);
        ImageButton btnScan = (ImageButton) findViewById(R.id.btnScan);
        btnScan.setVisibility(View.VISIBLE);
        btnScan.setOnClickListener(this);
        tvRight.setOnClickListener(this);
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
        }
    }

    @Override
    protected void doRequestNet(int requestCode) {

    }

    @Override
    protected void doErrorNet(int requestCode) {

    }

    @Override
    protected void doBarcode(String s) {
        // Repeats only get a toast; a new barcode starts with the Type 0 lookup.
        if (barcodeList.contains(s)) {
            CommonUtil.showToast(mContext, "该制品在当前批次已转移！");
        } else {
            barcode = s;
            type = 0;
            doSave(name, s);
        }
    }

    /**
     * rollCode receives the scanned barcode. Type 1 replies are parsed as JsonResponseData under
     * code 13; Type 0 is sent with no parser under code 26, and parseNetData reads that reply as
     * raw JSON.
     */
    private void doSave(String roomName, String rollCode) {
        initProgress("提交中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("Action", "RoomRegist");
        params.put("uid", SharedStatic.user.getUid() + "");
        params.put("RollCode", rollCode);
        params.put("RoomName", roomName);
        params.put("Type", type + "");
        if (type == 1) {
            mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 13,
                    new JsonResponseData());
        } else {
            mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 26, null);
        }
    }

    @Override
    protected void parseNetData(Object result, int requestType) {
        if (requestType == 13) {
            JsonResponseData response = (JsonResponseData) result;
            if (response.isOk()) {
                barcodeList.add(barcode);
                String[] row = {barcode, "已到达"};
                list.add(0, row);
                showLv();
            } else {
                CommonUtil.showToast(mContext, response.getErr());
            }
        } else if (requestType == 26) {// 查询上次登记的车间
            try {
                JSONObject json = new JSONObject(result + "");
                if (json.getBoolean("Ok")) {
                    // A null RegistInfo means no earlier registration, so the item is registered
                    // straight away.
                    if (json.isNull("RegistInfo")) {
                        type = 1;
                        doSave(name, barcode);
                    } else {
                        JSONObject regJson = json.getJSONObject("RegistInfo");
                        RegistInfo reg = new RegistInfo();
                        reg.setRoomName(regJson.getString("RoomName"));
                        reg.setRegistTime(regJson.getString("RegistTime"));
                        // The same room as last time needs confirmation showing the last room and
                        // time; cancelling leaves the item unregistered. A different room is
                        // registered at once.
                        if (reg != null && reg.getRoomName().equals(name)) {
                            new AlertDialog.Builder(this).setMessage(
                                    "该制品确定在同一车间转移？\n上次转移车间：" + reg.getRoomName() + "\n上次转移时间："
                                            + reg.getRegistTime()).setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            type = 1;
                                            doSave(name, barcode);
                                        }
                                    }).setNegativeButton("取消", null).show();
                        } else {
                            type = 1;
                            doSave(name, barcode);
                        }
                    }
                } else {
                    // A false Ok shows the server's Err text and registers nothing.
                    CommonUtil.showToast(mContext, json.getString("Err"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
