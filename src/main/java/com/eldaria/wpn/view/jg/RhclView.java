/*
 * Handles taking heat-treated items out of the furnace. Scanning a roll code sends a lookup
 * (request 25) filtered by the "type" extra, and the returned items are appended to a list shown
 * through RhclAdapter. Tapping a row remembers it and, after confirmation, doSave sends EndHeat
 * (request 24). On success that row is removed, and a message appears once the list is empty.
 */
package com.eldaria.wpn.view.jg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.adapter.RhclAdapter;
import com.eldaria.wpn.model.Jgxc;
import com.eldaria.wpn.response.JgxcResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RhclView extends BarcodeActivity implements View.OnClickListener{
    private TextView tvRight;
    private TextView title;
    private ListView lv_message;
    private TextView tv_message;
    private TextView rh_title ;
    private LinearLayout progress_layout;
    private RhclAdapter adapter ;
    private ImageButton btnScan ;
    /**
     * Intent extra "type", sent as Type in the lookup.
     */
    private String type ;
    private String device;
    private TextView tv_type ;
    private TextView btn_other_function ;
    private int flag;
    /**
     * Row chosen by tapping; doSave sends it and a successful reply removes it, so it must be set
     * before the confirm dialog.
     */
    private Jgxc jgxc ;
    /**
     * Rows on screen; the adapter is given this same list, so removing from it and notifying
     * updates the view.
     */
    ArrayList<Jgxc> list = new ArrayList<Jgxc>();
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jgxc_view);
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView(){   	
    	btnScan = (ImageButton) findViewById(R.id.btnScan);
    	btnScan.setVisibility(View.VISIBLE);
    	tv_message = (TextView)findViewById(R.id.tv_message);
    	tv_message.setText("请扫描出炉制品！");
    	tv_message.setVisibility(View.VISIBLE);
    	tvRight = (TextView)findViewById(R.id.tvRight);
		title = (TextView)findViewById(R.id.title);
		title.setText("热处理出炉");
		tvRight.setOnClickListener(this);
	    rh_title = (TextView)findViewById(R.id.jg_title);
	    progress_layout = (LinearLayout)findViewById(R.id.progress_layout);
	    progress_layout.setVisibility(View.GONE);
	    rh_title.setText("未出炉制品");
	    lv_message = (ListView) findViewById(R.id.lv_message);
	    lv_message.setVisibility(View.VISIBLE);
	    adapter = new RhclAdapter(RhclView.this);
	    
	    btnScan.setOnClickListener(this);
	    tv_message.setOnClickListener(this);
	    lv_message.setAdapter(adapter);
	    lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Remember the tapped row for doSave and the removal after success.
				RhclView.this.jgxc = (Jgxc) parent.getAdapter().getItem(position);
				showConfirmDialog();
			}
		});
    }

	public void showConfirmDialog(){
		new AlertDialog.Builder(this).setTitle("确定制品出炉？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {				
						doSave();
					}
				}).setNegativeButton("取消",null).show();
	}

	@Override
	protected void doBarcode(String str) {	
		if(list != null && list.size()>0)
		for(int i=0;i<list.size();i++){
			if(list.get(i).getRollCode().equals(str)){
				CommonUtil.showToast(RhclView.this, "制品条码在当前批次已存在！");
				return;
			}
		}
		
	    queryByRollCode(str);
	}

	/**
	 * Needs jgxc, which is set by tapping a row; the reply arrives with code 24.
	 */
	public void doSave(){
		initProgress("提交中...");
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("Action", "EndHeat");
    	map.put("uid", "" + SharedStatic.user.getUid());
    	map.put("Id", jgxc.getId());
    	map.put("RollCode",jgxc.getRollCode());
    	mLoadData.commonRequest(AppConfig.WEB_ADDRESS, map, mBaseHandle, 24, new JsonResponseData());
	}
	
	
	@Override
	protected void parseNetData(Object obj, int reqCode) {
		// Lookup reply: all returned rows are appended, and the message shows only if the list is
		// still empty.
		if(reqCode==25){
			JgxcResponse result = (JgxcResponse) obj ;
			if(result.isOk()){				
				for(int i=0;i<result.getDataList().size();i++){
					Jgxc jgxc = result.getDataList().get(i);
					list.add(jgxc);
				}
				if(list==null||list.size()==0){
					tv_message.setVisibility(View.VISIBLE);
					tv_message.setText("全部出炉完成！");
				}else{
					tv_message.setVisibility(View.GONE);
				}
				adapter.setList(list);					
			}else{
				CommonUtil.showToast(mContext, result.getErr());
			}	
		}else if(reqCode==24){
			JsonResponseData jData = (JsonResponseData) obj;
			if(jData.isOk()){
				CommonUtil.showToast(RhclView.this, "在制品已出炉！");
				if(jgxc!=null&&list!=null){
					list.remove(jgxc);
					adapter.notifyDataSetChanged(); 
		        }	
				if(list==null||list.size()==0){
					tv_message.setVisibility(View.VISIBLE);
					tv_message.setText("全部出炉完成！");
				}else{
					tv_message.setVisibility(View.GONE);
				}
			}else{
				CommonUtil.showToast(mContext, jData.getErr());
			}
		}
	}

	@Override
	protected void doErrorNet(int reqCode) {
        if(reqCode == 22||reqCode == 24){
        	tv_message.setVisibility(View.VISIBLE);
        	tv_message.setText("网络连接失败，点击重试！");
        	progress_layout.setVisibility(View.GONE);
        }
	}

	@Override
	protected void doRequestNet(int reqCode) {
        if(reqCode == 22||reqCode == 24){
        	progress_layout.setVisibility(View.GONE);
        	tv_message.setVisibility(View.VISIBLE);
    		tv_message.setText("出错了，点击刷新重试！");
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnScan:
			flag = 1;
			startScan();
			break;
		case R.id.tvRight:
			finish();
			break;
		// Tapping the message swaps it for the progress layout.
		case R.id.tv_message:
			progress_layout.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.GONE);
			break;
		default:
			break;
		}	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (list != null) {
			// Drops the list reference when the screen is destroyed.
			list = null;
		}
	}
	
	/**
	 * Looks up a scanned roll code; results return to parseNetData with code 25.
	 */
	private void queryByRollCode(String rollCode) {
    	initProgress("加载中...");
    	Log.i("Test", rollCode);
    	Map<String, String> map = new HashMap<String, String>();
    	map.put("Action", "GetHeatProductByRollCode");
    	map.put("uid", "" + SharedStatic.user.getUid());
    	map.put("Type", ""+type);
    	map.put("RollCode",rollCode);
    	mLoadData.commonRequest(AppConfig.WEB_ADDRESS, map, mBaseHandle, 25, new JgxcResponse());
	}
}
