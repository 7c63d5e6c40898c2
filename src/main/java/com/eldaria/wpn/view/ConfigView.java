/*
 * Settings screen that edits the server IP and port, saves them through mPreferencesUtil and
 * rebuilds the global AppConfig request addresses from them. Saving with a non-empty IP stores
 * both values, updates AppConfig.WEB_ADDRESS and AppConfig.BASE_ADDRESS, and closes with
 * RESULT_OK. The right title text also closes with RESULT_OK but saves nothing.
 */
package com.eldaria.wpn.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaria.wpn.BaseActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;

public class ConfigView extends BaseActivity implements View.OnClickListener {
	TextView tvRight;
	TextView title;
	EditText txtIp;
	EditText txtPort;
	Button butSet;
	Button butClose;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.syssetting_layout);
		initView();
	}

	private void initView() {
		tvRight = (TextView) findViewById(R.id.tvRight);
		title = (TextView) findViewById(R.id.title);
		txtIp = (EditText) findViewById(R.id.txtIp);
		txtPort = (EditText) findViewById(R.id.txtPort);
		butSet = (Button) findViewById(R.id.butSet);

		title.setText("设置");
		txtIp.setText(mPreferencesUtil.getIp());
		// With no stored IP the field offers the address from the setting AppConfig.SERVER_IP.
		if (CommonUtil.isEmpty(mPreferencesUtil.getIp())) {
			txtIp.setText(AppConfig.SERVER_IP);
		}
		txtPort.setText(mPreferencesUtil.getPort());

		tvRight.setOnClickListener(this);
		butSet.setOnClickListener(this);
	}

	@Override
	protected void doRequestNet(int action) {

	}

	@Override
	protected void parseNetData(Object data, int action) {

	}

	@Override
	protected void doErrorNet(int action) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.butSet) {
			handleSet();
		} else if (id == R.id.tvRight) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void handleSet() {
		// Only an empty IP field blocks saving; nothing is stored in that case.
		if (txtIp.getText().toString().equals("")) {
			txtIp.requestFocus();
			CommonUtil.showToast(mContext, "Ip地址不能为空");
		} else {
			// 修改连接的ip和port
			mPreferencesUtil.setIp(txtIp.getText().toString());
			mPreferencesUtil.setPort(txtPort.getText().toString());

			CommonUtil.showToast(mContext, "设置成功");
			// The address is built from the stored values. For example, IP "host" and port "81"
			// give "host:81" and then "host:81/zbgt"; an empty port leaves just the IP.
			String address = "";
			if (CommonUtil.isEmpty(mPreferencesUtil.getPort())) {
				address = mPreferencesUtil.getIp();
			} else {
				address = mPreferencesUtil.getIp() + ":"
						+ mPreferencesUtil.getPort();
			}
			// Any "/" in the address is taken as a path already given, so the default path is not
			// added.
			if (!address.contains("/")) {
				address = address + "/zbgt";
			}
			
			// These static fields are read when later requests are built; for example,
			// BoradCascadeSqlView's search posts to WEB_ADDRESS.
			AppConfig.WEB_ADDRESS = "http://" + address + "/Api/ServiceHandler.ashx";
			AppConfig.BASE_ADDRESS = "http://" + address + "/Api/Services.ashx";
			setResult(RESULT_OK);
			finish();
		}

	}
}
