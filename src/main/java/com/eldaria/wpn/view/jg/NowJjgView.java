/*
 * Shows a work-in-progress product's title and lets the operator register clock-in or clock-out
 * for a room named by the launching intent. A scan, accepted while flag is 1, goes through ScanP;
 * a successful cmd 3 reply is stored in productResponse and shown in tv_message. Either confirm
 * dialog calls doSave, which sends a RoomRegist request (cmd 13) with that stored product's
 * barcode as RollCode. doSave stops with a prompt if no product has been stored yet.
 */
package com.eldaria.wpn.view.jg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.model.Product;
import com.eldaria.wpn.model.ProductUtil;
import com.eldaria.wpn.response.ProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.HashMap;
import java.util.Map;

public class NowJjgView extends BarcodeActivity implements View.OnClickListener {
	TextView tvRight;
	TextView title;
	/**
	 * Replaced only by a successful cmd 3 reply; doSave needs it to be non-null.
	 */
	ProductResponse productResponse;
	
	TextView tv_no;
	TextView tv_message;
	RelativeLayout rl_decode;
	RelativeLayout rl_user;//结束加工轴

	
	
	LinearLayout ll_msg;
	TextView tv_jin1,tv_jin2;
	TextView tv_rcl;
	/**
	 * Read from the intent extra "name" and sent as RoomName by both dialogs.
	 */
	private String name;
	private Product product;
	int type = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.now_jjgview);
		// This intent product only seeds the title; doSave reads productResponse instead.
		product = (Product)getIntent().getSerializableExtra("product");
		name = getIntent().getStringExtra("name");
		initView();
		initData();
	}
	private void initView() {
		tvRight = (TextView) findViewById(R.id.tvRight);
		title = (TextView) findViewById(R.id.title);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_message = (TextView) findViewById(R.id.tv_message);
		rl_decode = (RelativeLayout) findViewById(R.id.rl_decode);
		rl_user = (RelativeLayout) findViewById(R.id.rl_user);
		ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
		tv_jin1 = (TextView) findViewById(R.id.tv_jin1);
		tv_jin2 = (TextView) findViewById(R.id.tv_jin2);
		tvRight.setOnClickListener(this);
		rl_decode.setOnClickListener(this);
		rl_user.setOnClickListener(this);
	}
	private void initData() {
		if(product != null){
			tv_message.setText(ProductUtil.toTitle(product));	
		}else{
			// When no product was passed, the title is built from a Product whose shown fields are
			// all empty strings.
			Product product=new Product();
			product.setBarcode("");
			product.setLProcess("");
			product.setRollCode("");
			product.setProcess("");
			product.setSummary("");
			tv_message.setText(ProductUtil.toTitle(product));
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			finish();
			break;
 		case R.id.tv_scan:
		case R.id.btnScan://扫码
			// flag 1 lets doBarcode pass the next scan to ScanP.
			flag = 1;
			startScan();
			break;
		case R.id.rl_decode://开班工单
			AlertDialog.Builder builder2=new AlertDialog.Builder(this);
			builder2.setTitle("是否上班？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doSave(name);
				}
			}).setNegativeButton("取消", null).show();
			// Set right after the dialog opens, whatever the answer, so later scans are ignored
			// until a scan button sets flag back to 1.
			flag = 2;
			break;
		case R.id.rl_user://结束轴
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("是否下班？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clock-out sends exactly the same RoomRegist parameters as clock-in.
					doSave(name);
				}
			}).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}
	}
	/**
	 * Uses the product of the last successful ScanP reply for the roll code; before a scan it asks
	 * for one.
	 */
	private void doSave(String roomName) {//开班接口
		if (productResponse == null) {
			CommonUtil.showToast(mContext, "请扫描在制品");
			return;
		}
		initProgress("提交中...");
		Map<String,String> params = new HashMap<String,String>();
		params.put("Action","RoomRegist");
		params.put("uid",SharedStatic.user.getUid()+"");
		params.put("RollCode",productResponse.getProduct().getBarcode());
		params.put("RoomName",roomName);
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 13, new JsonResponseData());
	}
	int flag = 1;//为1时扫码查询制品
	@Override
	protected void parseNetData(Object obj, int cmd) {
		if (cmd == 3) {
			ProductResponse r = (ProductResponse) obj;
			if (r.isOk()) {
				// A failed reply keeps the earlier product, so doSave still uses the last good
				// scan.
				productResponse = r;
				tv_message.setText(ProductUtil.toTitle(r.getProduct()));
			} else {
				CommonUtil.showToast(mContext, r.getErr());
			}
		} else if (cmd == 13 && !((JsonResponseData) obj).isOk()) {
			CommonUtil.showToast(mContext, ((JsonResponseData) obj).getErr());
		}
	}
	@Override
	protected void doErrorNet(int cmd) {
		// Network errors for other commands pass silently.
		if(cmd==3||cmd==13){
			CommonUtil.showToast(mContext,"世界上最远的距离就是断网！");
		}

	}
	@Override
	protected void doRequestNet(int cmd) {
		// Unlike doErrorNet, the busy message also covers cmd 1.
		if(cmd==3||cmd==1||cmd==13){
			CommonUtil.showToast(mContext,"系统繁忙，请稍后再试");
		}
	}
	@Override
	protected void doBarcode(String barcode) {
		if (flag == 1) {
			ScanP(barcode);
		} 
	}
	
}
