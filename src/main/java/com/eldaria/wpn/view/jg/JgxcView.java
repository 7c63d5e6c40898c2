/*
 * Lists the work items open on one machine for the logged-in user and lets them end an item by
 * scanning its barcode. onCreate reads the "device" extra, then initData posts
 * GetProductByDeviceCode tagged 22, and parseNetData keeps only rows whose user id equals the
 * current uid. Tapping a row stores it in jgxc, starts a scan and sets flag to 1. doBarcode
 * compares the scanned code with that row's roll code and, on a match, doSave posts EndProcess
 * tagged 24, whose success removes the row. After a failure or an empty list, tapping tv_message
 * reloads.
 */
package com.eldaria.wpn.view.jg;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.adapter.JgxcAdapter;
import com.eldaria.wpn.model.Jgxc;
import com.eldaria.wpn.response.JgxcResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**机工现场
 * 
 * 
 */
public class JgxcView extends BarcodeActivity implements OnClickListener {
	/**
	 * Holds the current user's rows; each successful load clears and refills it, and onDestroy
	 * sets it to null.
	 */
	ArrayList<Jgxc> list=new ArrayList<Jgxc>();
	JgxcAdapter adapter;
	ListView lv_message;
	TextView tvRight, jg_title, title, tv_message,btn_other_function;
	LinearLayout progress_layout;
	String deviceCode;
	/**
	 * Becomes 1 once a row has been picked and a scan requested; while it is 0, doBarcode ignores
	 * scans.
	 */
	int flag = 0;
	private String device;
	/**
	 * The row picked last from the list. doBarcode and doSave both read it, so they depend on a
	 * prior row tap.
	 */
	private Jgxc jgxc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jgxc_view);
		// This machine code feeds both the header text and the DeviceCode parameter of every load.
		deviceCode = getIntent().getStringExtra("device");
		initView();
		// initView must run first, because the load's replies write to tv_message, lv_message and
		// adapter, which it creates.
		initData();
	}

	private void initData() {
		initProgress("Loading");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "GetProductByDeviceCode");
		params.put("uid", SharedStatic.user.getUid()+"");
		params.put("DeviceCode", this.deviceCode);
		// Tag 22 lets parseNetData and the error hooks tell this load apart from the EndProcess
		// request, which uses 24.
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle,
				22, new JgxcResponse());

	}

	private void initView() {
		tv_message = (TextView) findViewById(R.id.tv_message);
		tvRight = (TextView) findViewById(R.id.tvRight);
		title = (TextView) findViewById(R.id.title);
		title.setText("完工登记");
		tvRight.setOnClickListener(this);
		jg_title = (TextView) findViewById(R.id.jg_title);
		progress_layout = (LinearLayout) findViewById(R.id.progress_layout);
		progress_layout.setVisibility(View.GONE);
		jg_title.setText("机台：" + this.deviceCode);
		lv_message = (ListView) findViewById(R.id.lv_message);
		lv_message.setVisibility(View.VISIBLE);
		adapter = new JgxcAdapter(this);
		tv_message.setOnClickListener(this);
		lv_message.setAdapter(adapter);
		lv_message.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				jgxc = (Jgxc) parent.getAdapter().getItem(position);
				startScan();
				flag = 1;
			}
		});
	}

	@Override
	protected void doBarcode(String code) {
		if (flag == 1) {// 扫描需要交接的工序内容
			// The scan must equal the picked row's roll code exactly. A mismatch only shows a
			// toast and leaves flag at 1, so the user can simply scan again.
			if (!code.equals(jgxc.getRollCode())) {
				CommonUtil.showToast(this, "制品条码不匹配！");
				return;
			}
			doSave();
		}
		
	}

	public void doSave() {
		initProgress("提交中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "EndProcess");
		params.put("uid", SharedStatic.user.getUid()+"");
		params.put("Id", jgxc.getId());
		params.put("RollCode", jgxc.getRollCode());
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle,
				24, new JsonResponseData());
	}

	@Override
	protected void parseNetData(Object object, int requestCode) {
		if (requestCode == 22) {
			JgxcResponse response = (JgxcResponse) object;
			if (response.isOk()) {
				tv_message.setVisibility(View.GONE);
				lv_message.setVisibility(View.VISIBLE);
				list.clear();
				ArrayList<Jgxc> rows = (ArrayList<Jgxc>) response.getDataList();
				
				for (Jgxc jgxc : rows) {//查找当前用户未完成的数据
					// Rows of other users are dropped; for example, 5 returned rows of which 2
					// match the uid leave 2 in the list.
					if (jgxc.getUserId()==SharedStatic.user.getUid()) {
						list.add(jgxc);
					}
				}
				// An empty filtered list shows the all-done message, including when the server
				// returned only other users' rows.
				if (list==null||list.size()==0) {//如果全部加工完成
					tv_message.setVisibility(View.VISIBLE);
					tv_message.setText("全部加工完成！");
				} else {
					tv_message.setVisibility(View.GONE);
				}
				Log.i("Test", "list:"+list.size());
				adapter.setList(this.list);
			} else {
				tv_message.setVisibility(View.VISIBLE);
				tv_message.setText("没有任何数据,点击重新获取！");
				progress_layout.setVisibility(View.GONE);
			}
		} else if (requestCode == 24) {
			JsonResponseData response = (JsonResponseData) object;
			if (response.isOk()) {
				CommonUtil.showToast(this, jgxc.getRollCode()+"加工结束！");
				list.remove(jgxc);
				adapter.notifyDataSetChanged();
				// The finished row is no longer picked, so a later scan sends nothing until a row is.
				flag = 0;
			} else {
				// On failure, flag stays 1 and jgxc is kept, so scanning the same barcode again
				// resends EndProcess.
				CommonUtil.showToast(mContext, response.getErr());
			}
		}
	}

	@Override
	protected void doErrorNet(int requestCode) {
		// Both request tags fail the same way: the message becomes a retry prompt and the progress
		// row is hidden.
		if (requestCode==22||requestCode==24) {
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText("网络连接失败，点击重试！");
			progress_layout.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (list!=null) {
			list=null;
		}
		
	}
	@Override
	protected void doRequestNet(int requestCode) {
		// Handles the screen as doErrorNet does, with its own prompt text.
		if (requestCode==22||requestCode==24) {
			progress_layout.setVisibility(View.GONE);
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText("出错了，点击刷新重试！");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			finish();
			break;
		// Any tap on the message reloads, even on the all-done text. Progress is shown and the
		// message hidden before the request goes out.
		case R.id.tv_message:
			progress_layout.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.GONE);
			initData();
			break;
		}

	}
}
