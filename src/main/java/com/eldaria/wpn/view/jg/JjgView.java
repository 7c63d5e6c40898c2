/*
 * Registers that a scanned product is being processed. The user scans the product barcode, then a
 * machine, may scan an operator, picks a process in ProcessView, and submits an UpPInfo request.
 * The flag field decides what doBarcode does with the next scan: 2 looks up a machine (ScanDevice,
 * tag 12), 3 checks an operator code (Login, tag 1), and any other value goes to ScanRoughP as a
 * product code. The machine, operator and process buttons require a successful product reply (tag
 * 513) in productResponse. A successful submit (tag 13) drops that reply, so the next product has
 * to be scanned first.
 */
package com.eldaria.wpn.view.jg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.model.Device;
import com.eldaria.wpn.model.MProcess;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.model.ProductUtil;
import com.eldaria.wpn.model.RoughProduct;
import com.eldaria.wpn.model.User;
import com.eldaria.wpn.response.DeviceResponse;
import com.eldaria.wpn.response.LoginResponse;
import com.eldaria.wpn.response.RoughProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.view.ProcessView;
import com.eldaria.wpn.view.UsersView;

import java.util.HashMap;
import java.util.Map;

public class JjgView extends BarcodeActivity implements OnClickListener{

	TextView tvRight, title;
	TextView tv_scan;// 扫描
	RelativeLayout rl_msg;//条码
	LinearLayout ll_msg;// 详细信息
	TextView tv_message ;
	private EditText tv_user;
	private EditText tv_dcode;//扫描的机台

	RelativeLayout rl_process;// 加工工序
	TextView tv_process;// 加工工序
	ImageButton btn_user,btnScan,rl_decode;
	
	/**
	 * The default operator: it starts as the logged-in user, is replaced by a successful Login
	 * lookup of a scanned code, and is sent as puid only when muser is null.
	 */
	User muser2;
	/**
	 * The operator picked in UsersView; it takes precedence over muser2 when doSave builds puid.
	 */
	MUser muser;//选择的操作人
	/**
	 * Non-null and ok only after a successful product lookup; the button guards test it. It is set
	 * back to null after a failed lookup and after a successful submit.
	 */
	RoughProductResponse productResponse;
	/**
	 * Set from a successful ScanDevice reply and cleared on a failed one; doSave refuses to submit
	 * without it.
	 */
	Device device;//机台信息

	MProcess mProcess;// 工序
	TextView  tv_no;
	String process;
	
	int type = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_jjg_view);
		initView();
		
	}
	

	private void initView() {
		tvRight = (TextView) findViewById(R.id.tvRight);
		title = (TextView) findViewById(R.id.title);
		// The "imgId" extra decides the type: "jjg" is 0, anything else 1 (processes offered and submitted).
		String imgId = (String) getIntent().getExtras().get("imgId");
		type = imgId != null && imgId.equals("jjg") ? 0 : 1;

		title.setText("加工登记");

		btn_user = (ImageButton) findViewById(R.id.btn_user);
		btnScan = (ImageButton) findViewById(R.id.btnScan);
		btnScan.setVisibility(View.VISIBLE);
		rl_msg=(RelativeLayout) findViewById(R.id.rl_msg);
		tv_scan=(TextView) findViewById(R.id.tv_scan);
		
		tv_no=(TextView) findViewById(R.id.tv_no);
		tv_dcode=(EditText) findViewById(R.id.tv_dcode);
		tv_user = (EditText) findViewById(R.id.tv_user);
		tv_process = (TextView) findViewById(R.id.tv_process);
		

		tv_user.setText(SharedStatic.user.getName());
		muser2 = SharedStatic.user;

		tv_message = (TextView) findViewById(R.id.tv_message);
		rl_decode = (ImageButton) findViewById(R.id.rl_decode);
		rl_process = (RelativeLayout) findViewById(R.id.rl_process);
		ll_msg=(LinearLayout) findViewById(R.id.ll_msg);
		tv_scan.setOnClickListener(this);
		btnScan.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		rl_decode.setOnClickListener(this);

		btn_user.setOnClickListener(this);
		rl_process.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sets flag to 1, which sends the next barcode through doBarcode's default branch to
		// ScanRoughP.
		case R.id.btnScan:case R.id.tv_scan:// 扫描毛坯条码
			flag=1;
			startScan();
			break;
		case R.id.btn_config://确定
			if (productResponse == null || !productResponse.isOk()) {
				CommonUtil.showToast(mContext, "请先扫描需要加工的制品条码");	
				return ;
			}
			doSave();//提交加工信息
			break;
		case R.id.btn_user:// 人员
			if (productResponse == null || !productResponse.isOk()) {
				CommonUtil.showToast(mContext, "请先扫描需要加工的制品条码");	
				return ;
			}
			// The next scanned code is treated as an operator code and checked through doUser.
			startScan();
			flag=3;
			break;
		case R.id.rl_decode:// 机台
			if (productResponse == null || !productResponse.isOk()) {
				CommonUtil.showToast(mContext, "请先扫描需要加工的制品条码");	
				return ;
			}
			// The next scanned code is treated as a machine code and looked up through
			// doScanDevice.
			flag=2;
			startScan();
			break;
		case R.id.rl_process:// 获取加工的工序
			if (productResponse == null || !productResponse.isOk()) {
				CommonUtil.showToast(mContext, "请先扫描需要加工的制品条码");	
				return ;
			}
			
			// Opens ProcessView with type as a string; the chosen process comes back under request
			// code 17.
			doEnterProcess();
			break;
		case R.id.tvRight:
			finish();
			break;
		default:
			break;
		}

	}

	private void doEnterProcess() {
		Intent intent = new Intent(this, ProcessView.class);
		intent.putExtra("type", this.type + "");
		this.startActivityForResult(intent, 17);
	}

	private void doEnterUser() {
		Intent intent = new Intent(this, UsersView.class);
		startActivityForResult(intent, 16);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; only whether data is present matters, and returns without
		// data leave every selection unchanged.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 16:
			if (data.getSerializableExtra("user") != null) {
				muser = (MUser) data.getSerializableExtra("user");
				tv_user.setText(muser.getName());
			}
			break;
		case 17:
			// The process may come back as an MProcess or as a plain string extra. Either way only
			// its shown name lands in tv_process, which is the text doSave submits.
			if (data.getSerializableExtra("process") instanceof MProcess) {
				mProcess = (MProcess) data.getSerializableExtra("process");
				tv_process.setText(mProcess.getName());
			} else if (data.getStringExtra("process") != null) {
				tv_process.setText(data.getStringExtra("process"));
			}
			break;

		default:
			break;
		}
	}
	/**保存已加工的信息
	 * 
	 */
	private void doSave() {
		// Checks run in the order machine, process, operator, and the first missing one is
		// reported with nothing sent. productResponse is not checked here; the only caller checks
		// it first.
		if (device==null){
			CommonUtil.showToast(mContext, "请扫描机台信息");
			return;
		}
		String process=tv_process.getText().toString().trim();
		if(CommonUtil.isEmpty(process)){
			CommonUtil.showToast(mContext, "请选择加工的工序");
			return;
		}
		if (muser == null&&muser2==null) {
			CommonUtil.showToast(mContext, "请选择加工的操作人");
			return;
			}
		initProgress("提交中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "UpPInfo");
		params.put("uid",SharedStatic.user.getUid()+"");
		params.put("barcode", productResponse.getData().getBarCode());
		params.put("dcode",device.getCode());
		params.put("process",process);
		
		// An operator picked in UsersView wins; otherwise the logged-in or scanned user in muser2
		// is sent.
		if (muser != null) {
			params.put("puid", muser.getUserId() + "");
		} else {
			params.put("puid", muser2.getUid() + "");
		}
		// Recomputes the same 0 or 1 that initView stored in type, from the same imgId extra.
		String imgId = (String) getIntent().getExtras().get("imgId");
		if (imgId != null && imgId.equals("jjg")) {
			params.put("type", "0");
		} else {
			params.put("type", "1");
		}

		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle,
				13, new JsonResponseData());
	}

	/**
	 * Starts at 1, so a scan before any button press is treated as a product barcode.
	 */
	int flag=1;
	@Override
	protected void doBarcode(String code) {
		if (flag==2) {//扫描机台信息
			this.doScanDevice(code);
		}else if (flag==3) {// 扫描人员信息
			// The raw code is shown at once, and a failed Login lookup later blanks it again.
			tv_user.setText(code );
			this.doUser(code);
		} else {//扫描制品信息
			ScanRoughP(code );
		}
	}

	/***
	 * 查询加工了的制品信息
	 */
	protected void scanWithProcess(String code) {
		// Looks up a product together with its process for the current type; the reply is tagged
		// 3.
		initProgress("Loading...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "ScanPWithProcess");
		params.put("uid", SharedStatic.user.getUid()+"");
		params.put("barcode", code);
		params.put("type", this.type + "");
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle,
				3, new RoughProductResponse());
	}

	/***********
	 * 查询用户是否存在
	 * 
	 * @param user
	 */
	private void doUser(String user) {
		initProgress("Loading");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "Login");
		params.put("user", user);
		// Reuses the Login action with only the scanned code, against BASE_ADDRESS. A successful
		// reply replaces muser2, making that user the default operator.
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS, params, mBaseHandle,
				1, new LoginResponse());
	}
	/**扫描机台信息
	 * @param code 
	 */
	private void doScanDevice(String code){
		initProgress("加载中...");
		Map<String,String> params=new HashMap<String, String>();
		params.put("Action", "ScanDevice");
		params.put("uid", SharedStatic.user.getUid()+"");
		params.put("barcode",code);
		// The reply is tagged 12; parseNetData stores the device on success and clears it on
		// failure.
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS,params, mBaseHandle, 12, new DeviceResponse());
	}

	@Override
	protected void parseNetData(Object object, int requestCode) {
		// A failed lookup shows the server error, or a fallback text when that is empty. It then
		// drops productResponse so the guarded buttons stay locked, and renders an empty
		// RoughProduct to blank the details.
		if (requestCode == 513) {
			productResponse = (RoughProductResponse) object;
			if (productResponse.isOk()) {
				tv_message.setText(ProductUtil.toFgProduct(productResponse.getData()));
			} else {
				if (!CommonUtil.isEmpty(productResponse.getErr())) {
					CommonUtil.showToast(mContext, productResponse.getErr());
				} else {
					CommonUtil.showToast(mContext, "该条码无数据！");
				}
				productResponse = null;
				RoughProduct data = new RoughProduct();
				tv_message.setText(ProductUtil.toFgProduct(data));
			}
		} else if (requestCode == 12) {//机台信息
			DeviceResponse response = (DeviceResponse) object;
			if (response.isOk()) {
				this.device=response.getDevice();
				tv_dcode.setText(device.getCode());
			} else {
				// Clearing device on failure keeps doSave from submitting the previously scanned
				// machine.
				device=null;
				CommonUtil.showToast(mContext, response.getErr());
				tv_dcode.setText("");
			}

		} 
		else if (requestCode == 1) {
			LoginResponse response = (LoginResponse) object;
			if (!response.isOk()) {
				CommonUtil.showToast(mContext, response.getErr());
				tv_user.setText("");
			} else {
				// muser is not cleared here, so an operator already picked in UsersView still
				// takes precedence at submit.
				muser2 = response.getUser();
			}
		} else if (requestCode == 13) {
			JsonResponseData response = (JsonResponseData) object;
			if (response.isOk()) {
				String imgId = (String) getIntent().getExtras().get("imgId");
				CommonUtil.showToast(mContext, "开始加工操作");
				if (productResponse!=null) {
					productResponse=null;
				}
				productResponse = null;
				// The blanked details show the form is ready for the next product; the machine,
				// operator and process choices are all kept.
				RoughProduct data = new RoughProduct();
				tv_message.setText(ProductUtil.toFgProduct(data));
			} else {
				CommonUtil.showToast(mContext, response.getErr());
			}
		}
	}

	@Override
	protected void doErrorNet(int requestCode) {
		// Every request code gets the same toast, and no field or selection is reset.
		CommonUtil.showToast(mContext, "世界上最远的距离就是断网！");
	}

	@Override
	protected void doRequestNet(int requestCode) {
		// Clears the operator text whichever request failed. muser and muser2 are kept, so doSave
		// still sends the same operator.
		tv_user.setText("");
		CommonUtil.showToast(mContext, "系统繁忙，请稍后再试");
	}

	

}
