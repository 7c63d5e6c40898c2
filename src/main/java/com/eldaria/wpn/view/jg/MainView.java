/*
 * Builds a grid menu of shop-floor operations from the user's permission menu list and sends each
 * choice either to another screen or to a barcode scan. The chosen operation is kept in mcmd, and
 * for heat treatment also in type. That state decides what doBarcode requests, how parseNetData
 * reads each reply and which MpInput status setDown submits. A scanned rough product comes back as
 * cmd 513 and is shown in a DialogAssert. Its confirm or reject answer returns through setDown and
 * leads to an MpInput request (cmd 10) or, through the scrap dialog, a Waste request (cmd 11).
 */
package com.eldaria.wpn.view.jg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.adapter.MainViewAdapter;
import com.eldaria.wpn.model.Icon;
import com.eldaria.wpn.model.Mob_AuthMenuList;
import com.eldaria.wpn.model.RoughProduct;
import com.eldaria.wpn.response.DeviceResponse;
import com.eldaria.wpn.response.RoughProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainView extends BarcodeActivity implements View.OnClickListener, ZPListener{

	GridView grid_photo;
	ImageView img_mprk,img_mpdk,img_cprk,img_jjg,img_cjg,img_zh, img_hh;
	LinearLayout ll_mprk,ll_mpdk,ll_cprk,ll_jjg,ll_cjg,ll_zh, ll_hh;
	TextView tvRight;
	TextView title;
	DialogAssert dialog;
	RoughProductResponse productResponse;
	/**
	 * Operation code set by the menu handlers: 7 for 毛坯入库, 8 for 出账打孔, 9 for 成品入库, 12 for both
	 * completion items, 15 for both heat-treatment items, and -1 after opening JjgView. doBarcode,
	 * parseNetData and setDown all branch on it.
	 */
	private int mcmd;
	/**
	 * Heat-treatment variant: 1 for the 正火 items, 2 for 回火热处理 and 0 for 回火出炉. It goes to RhclView
	 * as a string and to RclView as the int extra "hh".
	 */
	private int type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.zpjg_view);
		initView();
		// Created once here so that parseNetData always has a dialog to dismiss before showing the
		// next one.
		dialog = new DialogAssert(mContext,this);
	}

	
	private void initView() {
		tvRight = (TextView) findViewById(R.id.tvRight);
		title = (TextView) findViewById(R.id.title);
		title.setText("在制品加工");
		tvRight.setOnClickListener(this);
		
		// Filled in the same order as the grid's Icon list, so a grid position maps straight to
		// its label in the click listener.
		final List<String> menuNames = new ArrayList<String>();
		// Set here, before onCreate builds DialogAssert with mContext.
		mContext = this;
		//根据权限菜单加载不同模块

		grid_photo = (GridView) findViewById(R.id.grid_photo2);
		// With no menu list, no adapter is set and menuNames stays empty, so the grid shows
		// nothing to click.
		if(SharedStatic.mob!=null){
			List<Icon> data = new ArrayList<Icon>();
			for(Mob_AuthMenuList menu:SharedStatic.mob){
				String menuName = menu.getMenuName();
				// Labels not matched below are dropped from both lists, so they never get a grid
				// cell.
				switch (menuName) {
				case "成品入库":			
					menuNames.add("成品入库");			
					data.add(new Icon(R.drawable.main_cprk,"成品入库"));
					break;
				case "毛坯入库":			
				case "出账打孔":
					menuNames.add(menuName);
					data.add(new Icon(R.drawable.mark,menuName));
					break;
				case "加工登记":			
				case "粗加工":
					menuNames.add(menuName);
					data.add(new Icon(R.drawable.main_jjg,menuName));
					break;	
				case "完工登记":
				case "粗加完工":
					menuNames.add(menuName);
					data.add(new Icon(R.drawable.main_jgwg,menuName));
					break;
				case "正火热处理":
				case "回火热处理":
				case "正火出炉":
				case "回火出炉":
					menuNames.add(menuName);
					data.add(new Icon(R.drawable.main_zp_jg,menuName));
					break;
				default:
					break;
				}

			}

			final MainViewAdapter adapter = new MainViewAdapter<Icon>(data, R.layout.child) {

				@Override
				public void bindView(ViewHolder holder, Icon obj) {
					holder.setImageResource(R.id.img_icon, obj.getiId());
					holder.setText(R.id.txt_icon, obj.getiName());
				}
			};
			grid_photo.setAdapter(adapter);
		}
		grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Example: if the permission list held only 粗加工 and 成品入库, position 0 is 粗加工 and
				// position 1 is 成品入库.
				switch (menuNames.get(position)) {
				case "出账打孔":
					doMpdk();
					break;
				case "毛坯入库":
					doMprk();
					break;
				case "成品入库":
					doCprk();
					break;
				case "加工登记":
					doJjg();
					break;
				case "粗加工":
					doCjg();
					break;
				case "完工登记":
					doJgxc();
					break;
				case "正火热处理":
					// Set before doZH because doZH and doHH share mcmd 15; only type tells them
					// apart when the device reply arrives.
					type = 1;
					doZH();
					break;
				case "回火热处理":
					type = 2;
					doHH();
					break;
				case "粗加完工":
					doJgxc();
					break;
				case "正火出炉":
					type = 1;
					doRhcl();
					break;
				case "回火出炉":
					// Unlike 回火热处理, which uses 2, this item sends type 0 to RhclView.
					type = 0;
					doRhcl();
					break;
				default:
					break;
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void doRhcl() {
		//跳转开始热处理
		Intent intent = new Intent(this,RhclView.class);
		Bundle bundle = new Bundle();
		// Sent as text, e.g. "1" for 正火出炉 and "0" for 回火出炉.
		bundle.putString("type", ""+type);
		intent.putExtras(bundle);
		startActivity(intent);	
	}

	//加工完成
	private void doJgxc() {
		// mcmd 12 makes doBarcode look up a device instead of a product, and the reply then opens
		// JgxcView.
		mcmd = 12;
		startScan();	
	}
	//成品入库
	private void doCprk() {
		mcmd = 9;
		startScan();
	}
	//回火热处理
	private void doHH() {
		// Same code as doZH, so parseNetData reads type (2 here) to fill the "hh" extra.
		mcmd = 15;
		startScan();
	}

	//正火热处理
	private void doZH() {
		mcmd = 15;
		startScan();
	}
	//加工登记
	private void doJjg() {
		// -1 matches no case in setDown or the cmd 10 toasts, so a later scan goes to ScanRoughP
		// and a confirm submits nothing.
		mcmd = -1;
		Bundle bundle = new Bundle();
		bundle.putString("imgId", "jjg");
		Intent i = new Intent(this,JjgView.class);
		i.putExtras(bundle);
		startActivity(i);	
	}
	/**
	 * 粗加工登记
	 */
	private void doCjg() {
		mcmd = -1;
		Bundle bundle = new Bundle();
		bundle.putString("imgId", "cjg");
		Intent i = new Intent(this,JjgView.class);
		i.putExtras(bundle);
		startActivity(i);	
	}

	/**
	 * 毛坯出账打孔
	 */
	private void doMpdk() {
		mcmd = 8;
		startScan();
	}

	//毛坯入库
	private void doMprk() {
		mcmd = 7;
		startScan();
	}


	@Override
	protected void parseNetData(Object obj,int cmd) {
		//显示轴的基本信息
		if(cmd == 513){
			// Kept in the field because doWaste later reads the barcode from it.
			productResponse = (RoughProductResponse)obj;
			if(productResponse.isOk()){
				if(dialog != null){
					// The previous dialog is dismissed before it is replaced, so repeated scans do
					// not stack windows.
					dialog.dismiss(); //重复显示窗口传递空值问题
				}
				dialog = new DialogAssert(mContext,this);
				// The dialog gets the current mcmd, and its confirm or reject answer comes back
				// through setDown.
				dialog.zbShowDialog(productResponse.getData(),mcmd,0); 
			}else{
				CommonUtil.showToast(mContext,"无效条码，制品没有找到！");	
			}
		} else if(cmd == 10){//单独处理
			JsonResponseData response = (JsonResponseData)obj;
			if(response.isOk()){
				// Only codes 7, 8 and 9 get a success toast; any other mcmd succeeds silently.
				switch (mcmd) {
				case 8:CommonUtil.showToast(mContext,"毛坯出库成功");break;
				case 7:CommonUtil.showToast(mContext,"毛坯入账成功");break;
				case 9:CommonUtil.showToast(mContext,"成品入库成功");break;
				}
			}else{
				CommonUtil.showToast(mContext,response.getErr());	
			}
		} 
		else if(cmd == 11){//单独处理
			JsonResponseData response = (JsonResponseData)obj;
			if(response.isOk()){
				CommonUtil.showToast(mContext,"毛坯报废成功");
			}else{
				CommonUtil.showToast(mContext,response.getErr());	
			}
		} else if(cmd == 12) {//获取设备
			// mcmd 15 (heat treatment) opens RclView with type and the device code; every other
			// code, in practice 12, opens JgxcView with the device code.
			if(mcmd != 15) {//完工
				DeviceResponse response = (DeviceResponse)obj;
				if(response.isOk()){
					Intent intent = new Intent(this,JgxcView.class);
					Log.i("Test",response.getDevice().getCode());
					intent.putExtra("device",response.getDevice().getCode());
					startActivity(intent);	
				}else{
					CommonUtil.showToast(mContext,response.getErr());	
				}
			}else {//热处理
				
				DeviceResponse response = (DeviceResponse)obj;
				if(response.isOk()){
					Intent intent = new Intent(this,RclView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("hh", type);
					bundle.putString("device", response.getDevice().getCode());
					intent.putExtras(bundle);
					startActivity(intent);	
				}else{
					CommonUtil.showToast(mContext,response.getErr());	
				}
				
			}
			
		}
	}

	@Override
	protected void doErrorNet(int cmd) {
		CommonUtil.showToast(mContext,"世界上最远的距离就是断网！");
	}

	@Override
	protected void doRequestNet(int cmd) {
		CommonUtil.showToast(mContext,"系统繁忙，请稍后再试");

	}
	
	//解析条码
	@Override
	protected void doBarcode(String barcode) {
		// Example: after 完工登记 (mcmd 12) a scan is treated as a device code, while after 成品入库 (mcmd
		// 9) it is looked up as a rough product.
		if(mcmd == 12 || mcmd == 15) {//加工完成请求
			doDevice(barcode);
		}else {//其他
			ScanRoughP(barcode);
		}
		
		
	}
	
	private void doDevice(String barcode) {
		initProgress("加载中...");	
		Map<String,String> params = new HashMap<String,String>();
		params.put("Action","ScanDevice");
		params.put("uid",SharedStatic.user.getUid()+"");
		params.put("barcode",barcode);
		// Sent to BASE_ADDRESS, unlike the MpInput and Waste requests. The reply arrives in
		// parseNetData as cmd 12, read as a DeviceResponse.
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS, params, mBaseHandle, 12, new DeviceResponse());
	}

	@Override
	public void setDown(RoughProduct product,boolean confirmed) {
		// On confirm, mcmd picks the MpInput status: 9 gives "9", 8 gives "2" and 7 gives "1". Any
		// other mcmd submits nothing.
		if (confirmed == true) {
			switch (mcmd) {
			case 9:
				docprk(product);
				break;
			case 8:
				dompck(product);
				break;
			case 7:
				domprk(product);
				break;
			}
		} else {
			// A rejected product opens the scrap-reason sheet instead.
			showMPBFDialog();
		}
	}
	protected void showMPBFDialog() {
		final Dialog mDialog = new Dialog(mContext, R.style.BottomDialog);
		mDialog.setContentView(R.layout.common_mpbf_dialog);
		Window dialogWindow = mDialog.getWindow();
		// The sheet spans the full stored screen width, with height fitted to its content, and is
		// anchored to the bottom.
		dialogWindow.setLayout(SharedStatic.mScreenWidth,
				WindowManager.LayoutParams.WRAP_CONTENT);// 宽度
		dialogWindow.setGravity(Gravity.BOTTOM);
		TextView tv_photo = (TextView) mDialog.findViewById(R.id.tv_photo);
		TextView tv_sql_photo = (TextView) mDialog.findViewById(R.id.tv_sql_photo);
		TextView tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_photo:
					mDialog.dismiss();
					// Each reason button closes the sheet first and then sends its reason text as
					// "msg".
					doWaste("尺寸不合格");
					break;
				case R.id.tv_sql_photo:
					mDialog.dismiss();
					doWaste("有裂痕");
					break;
				case R.id.tv_cancel:
					mDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};

		tv_photo.setOnClickListener(click);
		tv_sql_photo.setOnClickListener(click);
		tv_cancel.setOnClickListener(click);
		mDialog.show();
	}

	private void doWaste(String msg) {
		initProgress("提交中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", SharedStatic.user.getUid() + "");
		params.put("Action", "Waste");
		// Scraps the product from the last 513 reply; productResponse must already be set when this
		// runs.
		params.put("barcode", productResponse.getData().getBarCode());
		params.put("msg", msg);
		// The reply arrives in parseNetData as cmd 11.
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 11, new JsonResponseData());
	}
	private void docprk(RoughProduct product) {
		input(product.getBarCode(), "9");
	}
	private void dompck(RoughProduct product) {
		input(product.getBarCode(), "2");
	}
	//条码毛坯入账1
	private void domprk(RoughProduct product) {
		input(product.getBarCode(), "1");
	}
	//请求接口
	private void input(String barcode,String status) {
		initProgress("提交中...");	
		Map<String,String> params = new HashMap<String,String>();
		params.put("Action", "MpInput");
		params.put("barcode", barcode);
		params.put("status", status);//1毛坯入账2毛坯出库9成品入库
		params.put("oid", "0");
		params.put("uid", SharedStatic.user.getUid()+"");
		// The reply arrives in parseNetData as cmd 10, whose toast text is chosen from mcmd.
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 10, new JsonResponseData());

	}	
}
