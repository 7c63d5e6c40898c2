/*
 * Shows quality-check items from the server in a list, filtered by one of two tabs, and returns
 * the chosen items to the calling activity. initData sends a QcPrject request tagged 2 with the
 * current chosenType. parseNetData turns the JSON reply into ZbQcp objects in list and hands them
 * to ProjectAdapter. Tapping the tab not yet selected switches chosenType, swaps the tab colours
 * and reloads. The confirm button runs doSave, which reads the selection back from the adapter and
 * ends the activity with RESULT_OK.
 */
package com.eldaria.wpn.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.wpn.BaseActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.adapter.ProjectAdapter;
import com.eldaria.wpn.db.QcPDao;
import com.eldaria.wpn.model.ZbQcp;
import com.eldaria.wpn.response.ProjectResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectView extends BaseActivity implements View.OnClickListener {
	ProjectAdapter adapter;
	ListView lv_message;
	TextView tv_message, tvRight, btn_other_function;
	LinearLayout progress_layout, top_bar, id_tab_sc, id_tab_xc;
	QcPDao dao;
	ProjectResponse projectResponse;
	/**
	 * The same instance is refilled on each successful reply and handed to the adapter again,
	 * which is why it is cleared first.
	 */
	ArrayList<ZbQcp> list = new ArrayList<ZbQcp>();
	
     /**
      * Selected tab, 0 for id_tab_sc and 1 for id_tab_xc. It is sent as the type parameter, and
      * onClick uses it to skip reloading the tab already shown.
      */
     int chosenType=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_listview);
		// initView runs first because the reply handlers use progress_layout, tv_message and
		// adapter, which it creates.
		initView();
		initData();
	}

	private void initData() {
		initProgress("Loading");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("Action", "QcPrject");
		maps.put("uid", SharedStatic.user.getUid() + "");
		maps.put("type", chosenType + "");
		// No response parser is passed here, and parseNetData reads obj through its string form.
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS, maps,
				mBaseHandle, 2, null);
	}

	private void initView() {
		top_bar = (LinearLayout) findViewById(R.id.top_bar);
		top_bar.setVisibility(View.VISIBLE);
		id_tab_sc = (LinearLayout) findViewById(R.id.id_tab_sc);
		id_tab_xc = (LinearLayout) findViewById(R.id.id_tab_xc);
		id_tab_sc.setOnClickListener(this);
		id_tab_xc.setOnClickListener(this);
		btn_other_function = (TextView) findViewById(R.id.btn_other_function);
		btn_other_function.setVisibility(View.VISIBLE);
		btn_other_function.setText("确认");
		// The starting colours match chosenType = 0: the sc tab is highlighted and the xc tab is
		// grey.
		id_tab_sc.setBackgroundColor(Color.parseColor("#006db0"));
		id_tab_xc.setBackgroundColor(Color.GRAY);
		((TextView) findViewById(R.id.title)).setText("质检项目");
		tvRight = (TextView) findViewById(R.id.tvRight);
		lv_message = (ListView) findViewById(R.id.lv_message);
		tv_message = (TextView) findViewById(R.id.tv_message);

		progress_layout = (LinearLayout) findViewById(R.id.progress_layout);
		progress_layout.setVisibility(View.GONE);
		lv_message.setVisibility(View.VISIBLE);
		adapter = new ProjectAdapter(this);
		lv_message.setAdapter(adapter);
		tvRight.setOnClickListener(this);
		btn_other_function.setOnClickListener(this);
	}

	


	@Override
	protected void parseNetData(Object obj, int what) {
		if (what == 2) {
			progress_layout.setVisibility(View.GONE);
			try {
				// The reply is read as JSON text. A missing "Ok", "Qcp", "ID", "Name" or
				// "FailedReason" key throws JSONException; the message then offers a retry.
				JSONObject jsonObject = new JSONObject(obj + "");
				if (jsonObject.getBoolean("Ok")) {
					tv_message.setVisibility(View.GONE);
					lv_message.setVisibility(View.VISIBLE);
					// The list is cleared only on an Ok reply, so a reply without Ok leaves the
					// earlier items in the list and in the adapter.
					list.clear();
					JSONArray jsonArray = jsonObject.getJSONArray("Qcp");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						ZbQcp qcp = new ZbQcp();
						qcp.setID(item.getInt("ID"));
						qcp.setName(item.getString("Name"));
						qcp.setFailedReason(item.getString("FailedReason"));
						list.add(qcp);
					}
					adapter.setList(list);
				} else {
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
	protected void doErrorNet(int what) {
		// Only failures of this screen's request, tag 2, switch the view to the retry message.
		if (what == 2) {
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText("网络连接失败，点击重试！");
			progress_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void doRequestNet(int what) {
		if (what == 2) {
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
			case R.id.id_tab_sc:
				// Tapping the tab already selected returns early, so no duplicate request is sent
				// and the colours stay as they are.
				if(chosenType==0)
				{
					return;
				}
				chosenType = 0;
				id_tab_sc.setBackgroundColor(Color.parseColor("#006db0"));
				id_tab_xc.setBackgroundColor(Color.parseColor("#999999"));
				
				initData();
				break;
			case R.id.id_tab_xc:
	             if(chosenType==1)
				{
					return;
				}
				chosenType = 1;
				id_tab_xc.setBackgroundColor(Color.parseColor("#006db0"));
				id_tab_sc.setBackgroundColor(Color.parseColor("#999999"));
				initData();
				break;
			case R.id.btn_other_function:
				doSave();
				break;
			case R.id.tv_message:
				// Shows progress and hides the message before requesting again. initData then
				// sends the current chosenType.
				progress_layout.setVisibility(View.VISIBLE);
				tv_message.setVisibility(View.GONE);
				initData();
				break;
		}
	}

	/**
	 * Checks the adapter's getProject text first: if it is empty, a toast asks the user to pick an
	 * item and the screen stays open. Otherwise the list from getProList goes into the result
	 * intent under the key item.
	 */
	public void doSave()
	{
		ArrayList<ZbQcp> proList=adapter.getProList();
		String project=adapter.getProject();
		if(CommonUtil.isEmpty(project))
		{
			CommonUtil.showToast(mContext, "请选择质检项目！");
			return ;
		}
		 project=project.substring(0, project.length()-1);
   	     Intent intent = new Intent();
   	     intent.putExtra("item", proList);
		//设置返回值
		setResult(RESULT_OK, intent);
		// The result is set before finish so the calling activity receives it when this one
		// closes.
		finish();
	}

	public void setAdapter() {
		
	}
}
