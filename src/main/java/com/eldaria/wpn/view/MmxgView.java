/*
 * Password-change screen. doSave validates the three trimmed fields, then sends the old and new
 * passwords as MD5 hashes under request code 14. parseNetData closes the screen when the server
 * confirms the change and otherwise shows the server's error text; tvRight closes the screen
 * without saving.
 */
package com.eldaria.wpn.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BaseActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.MD5Tool;
import com.eldaria.wpn.util.SharedStatic;

import java.util.HashMap;
import java.util.Map;

public class MmxgView extends BaseActivity implements View.OnClickListener{
	EditText txtPwd;//密码
	EditText txtOldPwd;//原密码
	EditText txtPwdconfig;//密码确认
	TextView tvRight;
	TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mmxg_view);
		initView();
	}
	private void initView() {
		tvRight=(TextView) findViewById(R.id.tvRight);
		title=(TextView) findViewById(R.id.title);
		title.setText("密码修改");
		txtPwdconfig=(EditText) findViewById(R.id.txtPwdconfig);
		txtPwd=(EditText) findViewById(R.id.txtPwd);
		txtOldPwd=(EditText) findViewById(R.id.txtOldPwd);
		tvRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// tvRight closes the screen and butSet triggers doSave; other views are ignored.
		switch (v.getId()) {
		case R.id.tvRight:
			finish();
			break;
		case R.id.butSet:
			doSave();
			break;
		default:
			break;
		}
	}
	private void doSave() {
		String oldPwd=txtOldPwd.getText().toString().trim();
		String newPwd=txtPwd.getText().toString().trim();
		String confirmPwd=txtPwdconfig.getText().toString().trim();
		// Checks run in order and stop at the first failure: old, new and confirmation must be
		// non-empty, then the new password must equal the confirmation. For example, "abc" with
		// confirmation "abd" gives the mismatch toast and sends no request. Every failure moves
		// focus to the old-password field.
		if(CommonUtil.isEmpty(oldPwd)){
			txtOldPwd.requestFocus();
			CommonUtil.showToast(mContext, "旧密码不能为空");
			return;
		}
		if(CommonUtil.isEmpty(newPwd)){
			txtOldPwd.requestFocus();
			CommonUtil.showToast(mContext, "密码不能为空");
			return;
		}
		if(CommonUtil.isEmpty(confirmPwd)){
			txtOldPwd.requestFocus();
			CommonUtil.showToast(mContext, "密码确认不能为空");
			return;
		}
		if(!newPwd.equals(confirmPwd)){
			txtOldPwd.requestFocus();
			CommonUtil.showToast(mContext, "密码与密码确认不一致");
			return;
		}
		initProgress("提交中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "ChangePwd");
		params.put("uid", ""+SharedStatic.user.getUid());
		params.put("oldPwd", MD5Tool.MD5(oldPwd));
		// Hashes confirmPwd, which the check above has already shown equals newPwd.
		params.put("newPwd", MD5Tool.MD5(confirmPwd));
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS, params, mBaseHandle, 14, new JsonResponseData());
	}
	@Override
	protected void parseNetData(Object response, int requestCode) {
		if(requestCode==14){
			JsonResponseData jrd=(JsonResponseData) response;
			if(jrd.isOk()){
				CommonUtil.showToast(mContext, "密码修改成功！");
				finish();
			}else{
				CommonUtil.showToast(mContext, jrd.getErr());
			}
		}
	}

	@Override
	protected void doErrorNet(int requestCode) {

	}

	@Override
	protected void doRequestNet(int requestCode) {

	}
}
