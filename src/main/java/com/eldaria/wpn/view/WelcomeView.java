/*
 * Serves as the start screen: it first sends a logout for a user id found in an Out.txt file on
 * external storage, then routes to configuration, login or the main screen. onResume runs the
 * routing each time the screen resumes. A missing server address opens ConfigView, and returning
 * from it with data repeats the check. A successful logout response with request code 55 deletes
 * the file, so that logout is not sent again on a later start.
 */
package com.eldaria.wpn.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BaseActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class WelcomeView extends BaseActivity {
	/**
	 * Built once when the class loads, from the external storage root.
	 */
	public static String Files_PATH = Environment.getExternalStorageDirectory()
			+ "/com.eldaria.pdda/Out/";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.loading_layout);
		File file = new File(Files_PATH + "Out.txt");
		// 判断文件是否存在
		if (file.exists()) {
			readFile(Files_PATH + "Out.txt");
		} 
	}
    @Override
    public void onResume() {
    	super.onResume();
    	startView();
    }
    public void readFile(String filepath) {
		try (FileInputStream fin = new FileInputStream(new File(filepath));
				BufferedReader reader = new BufferedReader(new InputStreamReader(fin))) {
			// Only the first line is sent as the uid; an empty file gives null, which is still put
			// into the request.
			String line = reader.readLine();
			logout(line);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    private void logout(String uid) {
		initProgress("Loading");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "LoginOut");
		params.put("uid",uid);
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS, params, mBaseHandle, 55,
				new JsonResponseData());
		Log.i("Test", "heh "); 
	}
	private void startView() { 
        //判断是否已经设置服务器ip地址
        if (CommonUtil.isEmpty(mPreferencesUtil.getIp())) {
            CommonUtil.showToast(mContext,"请先设置服务器地址！");
            Intent intent = new Intent(WelcomeView.this, ConfigView.class);
            startActivityForResult(intent, 16);
        } else {
            enterView();
        }
    }
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When ConfigView ends without result data, the server address is not checked again.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 16:
                startView();
                break;
        }
    }
	private void enterView() { 
        // A user already held in SharedStatic skips the login screen; both branches finish this
        // screen so back does not return to it.
        if (SharedStatic.user != null) {
        	enterMainView();
		} else {
            startActivity(new Intent(WelcomeView.this, LoginView.class));
            finish();
		}
    }

    private void enterMainView() {
        startActivity(new Intent(WelcomeView.this, MainView.class));
        finish();
    }


	@Override
	protected void parseNetData(Object data, int requestCode) {
		// Request code 6 runs the routing again; code 55 is the logout request sent by logout.
		if (requestCode == 6) {
			enterView();
		} else if (requestCode == 55) {
			JsonResponseData response =  (JsonResponseData) data;
			if(response.isOk()){
				Log.i("Test","删除");
				File file = new File(Files_PATH + "Out.txt");
				if(file.exists())
				file.delete();
				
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
