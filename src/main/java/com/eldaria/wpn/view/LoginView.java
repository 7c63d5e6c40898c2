/*
 * Handles sign-in. When SharedStatic.user is already set, onCreate goes straight to MainView;
 * otherwise it checks storage permissions and wires the views. An employee number, typed or
 * scanned, is sent as a "Login" request with code 1, and a successful reply stores the user and
 * menu data in SharedStatic before MainView opens and this activity finishes. readFile reads the
 * first line of a file and passes it to logout, which sends a "LoginOut" request with code 55; a
 * successful reply deletes Out.txt. The contact button checks for CALL_PHONE permission and places
 * a call.
 */
package com.eldaria.wpn.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.response.LoginResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class LoginView extends BarcodeActivity implements View.OnClickListener {

	Button btu_name;
	EditText edt_username;

	Button btn_submit;

	CheckBox chkReadAgreement;
	ImageButton img_set;
	private LinearLayout callMe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.exp_login_view);
		// enterMainView finishes this activity, so initView is skipped when a user is already
		// stored.
		if (SharedStatic.user != null) {
			enterMainView();
		} else {
			checkPermission();
			initView();
		}

	}

	private void initView() {
		callMe = (LinearLayout) findViewById(R.id.call_me);
		btu_name = (Button) findViewById(R.id.but_name);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_username.setText("000");
		btn_submit = (Button) findViewById(R.id.btn_submit);
		img_set = (ImageButton) findViewById(R.id.img_set);
		callMe.setOnClickListener(this);
		img_set.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btu_name.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallow the back key on the login screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only the first line is read and used as the uid; an empty file gives a null uid, and any
	 * exception such as a missing file is only printed, so no request is sent.
	 */
	public void readFile(String fileName) {
		String line = null;
		try (FileInputStream fin = new FileInputStream(new File(fileName));
				BufferedReader reader = new BufferedReader(new InputStreamReader(
					fin))) {
			line = reader.readLine();
			logout(line);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code 55 is handled only in parseNetData; doErrorNet and doRequestNet react only to
	 * code 1, so a failed logout shows no toast.
	 */
	private void logout(String uid) {
		initProgress("Loading");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "LoginOut");
		params.put("uid", uid);
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS , params, mBaseHandle, 55,
				new JsonResponseData());
		Log.i("Test", "heh ");
	}

	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_set:
			doSet();
			break;
		case R.id.btn_submit:
			doSubmit();
			break;
		case R.id.but_name:
			startScan();
			break;
		case R.id.call_me:
			// On Android 6.0 and later without CALL_PHONE, the permission is requested with code
			// 301 and the click stops here; onRequestPermissionsResult repeats the click once the
			// permission is granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 301);
				break;
			}
			Intent intent = new Intent();

			// ACTION_CALL places the call directly instead of only opening the dialer.
			intent.setAction(Intent.ACTION_CALL);

			intent.setData(Uri.parse("tel:" + "000-00000000"));

			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * When both storage permissions are granted, a CrashDirectory folder is created on external
	 * storage. mkdirs also returns false when the folder already exists, so the failure log also
	 * appears on later launches. Otherwise the permissions are requested with code 300, and that
	 * result is only logged, so the folder is first created on a later run of this method.
	 */
	private void checkPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

			if (writePermission == PackageManager.PERMISSION_GRANTED
					&& readPermission == PackageManager.PERMISSION_GRANTED) {
				File dir = new File(Environment.getExternalStorageDirectory(),
						"CrashDirectory");

				if (dir.mkdirs()) {
					Log.i("PermissionCheck",
							"permission -------------> "
									+ dir.getAbsolutePath());
				} else {
					Log.i("PermissionCheck", "permission -------------fail to make file ");
				}
			} else {
				requestPermissions(new String[] {
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE }, 300);
			}
		} else {
			Log.i("PermissionCheck",
					"------------- Build.VERSION.SDK_INT < 23 ------------");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		if (requestCode == 300) {
			Log.i("PermissionCheck", "--------------requestCode == 300->" + requestCode
					+ "," + permissions.length + "," + grantResults.length);
		} else if (requestCode == 301 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Runs the call_me branch of onClick again, which now passes the permission check and
			// places the call.
			callMe.performClick();
		} else {
			Log.i("PermissionCheck", "--------------requestCode != 300->" + requestCode
					+ "," + permissions + "," + grantResults);
		}

	}

	private void doSet() {
		Intent intent = new Intent(this, ConfigView.class);
		startActivity(intent);
	}

	private void doSubmit() {
		// The number is trimmed, so input made only of spaces counts as empty and shows a toast
		// instead of sending a request.
		String name = edt_username.getText().toString().trim();
		if (CommonUtil.isEmpty(name)) {
			CommonUtil.showToast(this, "工号不能为空！");
			edt_username.requestFocus();
			return;
		}
		initProgress("Loading");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "Login");
		params.put("user", name);
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS , params, mBaseHandle, 1,
				new LoginResponse());
	}

	@Override
	protected void parseNetData(Object rspData, int requestCode) {
		if (requestCode == 1) {
			LoginResponse res = (LoginResponse) rspData;
			if (res.isOk()) {
				// SharedStatic.user is the value onCreate checks, so once it is set, a later start
				// of this screen goes straight to MainView.
				SharedStatic.MenuListStr = res.getMenuListStr();
				SharedStatic.user = res.getUser();
				SharedStatic.mob = res.getMob_AuthMenuList();
				enterMainView();
			} else {
				CommonUtil.showToast(mContext, res.getErr());

			}
		} else if (requestCode == 55) {
			JsonResponseData response = (JsonResponseData) rspData;
			if (response.isOk()) {
				// Out.txt under WelcomeView.Files_PATH is deleted only after the server confirms
				// the logout; on a failed reply it is kept.
				File f = new File(WelcomeView.Files_PATH + "Out.txt");
				if (f.exists()) {
					f.delete();
				}
			}

		}
	}

	private void enterMainView() {
		Intent intent = new Intent(this, MainView.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void doErrorNet(int requestCode) {
		// Only a failed login request shows this network message; other request codes are ignored
		// here.
		if (requestCode == 1) {
			CommonUtil.showToast(mContext, "网络连接失败，请查看网络设置");
		}
	}

	@Override
	protected void doRequestNet(int requestCode) {
		if (requestCode == 1) {
			CommonUtil.showToast(mContext, "请求失败，请重试！");
		}

	}

	@Override
	protected void doBarcode(String code) {
		// A scanned code replaces whatever was typed and is submitted at once, so an empty scan
		// reaches the empty-number check in doSubmit.
		edt_username.setText(code);
		doSubmit();
	}
}
