/*
 * Process picker that asks the server for the processes of the type passed in the "type" extra
 * (request code 21) and lists them. Because no response object is given, the reply is read as raw
 * JSON text in parseNetData and turned into MProcess rows for the adapter. The result is returned
 * to the caller with RESULT_OK under the key "process": tapping a row returns that MProcess, while
 * the confirm button returns the adapter's selection string. Load failures show tv_message, and
 * tapping it repeats the request.
 */
package com.eldaria.wpn.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.wpn.BaseActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.adapter.ProcessAdapter;
import com.eldaria.wpn.db.MProcessDao;
import com.eldaria.wpn.model.MProcess;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessView extends BaseActivity implements View.OnClickListener{

	MProcessDao dao;

	String type;
	/**
	 * Reused across reloads; parseNetData clears it before refilling, so a retry does not
	 * duplicate rows.
	 */
	ArrayList<MProcess> list=new ArrayList<MProcess>();
	ListView lv_message;
	TextView tv_message,btn_other_function;
	TextView tvRight;
	LinearLayout progress_layout;
	ProcessAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_listview);
		initView();
		initData();
	}

	private void initData() {
		type=this.getIntent().getStringExtra("type");
		initProgress("Loading");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "GetProcess");
		params.put("uid", ""+SharedStatic.user.getUid());
		params.put("type", type);
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS, params, mBaseHandle, 21, null);
	}
	private void initView() {
		TextView title=(TextView) findViewById(R.id.title);
		title.setText("工序");
		tvRight=(TextView) findViewById(R.id.tvRight);
		lv_message=(ListView) findViewById(R.id.lv_message);
		tv_message=(TextView) findViewById(R.id.tv_message);
		progress_layout=(LinearLayout) findViewById(R.id.progress_layout);
		progress_layout.setVisibility(View.GONE);
		lv_message.setVisibility(View.VISIBLE);
		adapter=new ProcessAdapter(ProcessView.this);
		btn_other_function=(TextView) findViewById(R.id.btn_other_function);
		btn_other_function.setText("确定");
		btn_other_function.setVisibility(View.VISIBLE);
		lv_message.setAdapter(adapter);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Returns the tapped MProcess object under the same "process" key that doSave
				// fills with a String, so the caller must expect either type.
				MProcess process=(MProcess) parent.getAdapter().getItem(position);
				Intent intent=new Intent();
				intent.putExtra("process", process);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		tv_message.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		btn_other_function.setOnClickListener(this);
	}

	@Override
	protected void parseNetData(Object response, int requestCode) {
		if(requestCode==21){
			progress_layout.setVisibility(View.GONE);
			try {
				// Expects an object with a boolean "Ok" and a "Process" array whose items hold
				// "ID", "Memo" and "Name". A missing key or malformed text throws JSONException
				// and shows the error message.
				JSONObject jo=new JSONObject(""+response);
				if(jo.getBoolean("Ok")){
					tv_message.setVisibility(View.GONE);
					lv_message.setVisibility(View.VISIBLE);
					list.clear();
					JSONArray ja=jo.getJSONArray("Process");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject j=ja.getJSONObject(i);
						MProcess process=new MProcess();
						process.setID(j.getInt("ID"));
						process.setMemo(j.getString("Memo"));
						process.setName(j.getString("Name"));
						list.add(process);
					}
					adapter.setList(list);
				}else{
					tv_message.setVisibility(View.VISIBLE);
					tv_message.setText("没有任何数据,点击重新获取！");
					progress_layout.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				tv_message.setVisibility(View.VISIBLE);
				tv_message.setText("出错了，点击刷新重试！");
			}
		}
	}

	@Override
	protected void doErrorNet(int requestCode) {
		if(requestCode==21){
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText("网络连接失败，点击重试！");
			progress_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void doRequestNet(int requestCode) {
		// Covers the request-failure path for code 21 with the same retry message as a parse
		// error.
		if(requestCode == 21){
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
		case R.id.btn_other_function://确定
			doSave();
			break;
		case R.id.tv_message:
			// Shows the progress bar and hides the message before reloading; parseNetData hides
			// the bar again.
			progress_layout.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.GONE);
			initData();
			break;
		default:
			break;
		}
	}

	private void doSave() {
		String processes=adapter.getProcess();
		// The empty check also guards the substring below, which would throw on an empty string
		// because the end index would be -1.
		if(CommonUtil.isEmpty(processes)){
			CommonUtil.showToast(mContext, "请选择工序！");
			return;
		}
		// Drops the last character of the selection, so for example "3,5," becomes "3,5".
		processes=processes.substring(0, (processes.length()-1));
		Log.i("Test", processes);
		Intent intent=new Intent();
		intent.putExtra("process", processes);
		setResult(RESULT_OK,intent);
		finish();
	}
}
