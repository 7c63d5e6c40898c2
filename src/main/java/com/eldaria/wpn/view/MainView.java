/*
 * Home screen that builds a grid of function tiles from the permitted menu entries in
 * SharedStatic.mob and opens the matching screen or workflow when a tile is tapped. Most tiles
 * start another activity directly. The warehouse-transfer tile first requests a room list (request
 * code 27) and offers it in a single-choice dialog. The scrap-reversal tile sets flag to 18 and
 * starts a scan; the scanned product's response (code 513) is checked, confirmed in a DialogAssert
 * that calls back setDown, and finally sent as request 18. SharedStatic.isInMain is true from
 * onCreate until onDestroy.
 */
package com.eldaria.wpn.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.adapter.MainViewAdapter;
import com.eldaria.wpn.db.MUserDao;
import com.eldaria.wpn.model.Icon;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.model.Mob_AuthMenuList;
import com.eldaria.wpn.model.RoomList;
import com.eldaria.wpn.model.RoughProduct;
import com.eldaria.wpn.response.RoomListResponse;
import com.eldaria.wpn.response.RoughProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.view.jg.DialogAssert;
import com.eldaria.wpn.view.jg.RoughProductSqlView;
import com.eldaria.wpn.view.jg.ZPListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainView extends BarcodeActivity implements View.OnClickListener, ZPListener{
	TextView findsearch_text;
	TextView tv_user_nick;
	ImageView img_mmxg, img_exit, img_user_head;
	ImageView img_cpfh, img_cpzj, img_cx, img_fg, img_fpzz, img_zpjg, img_zpzj;
	LinearLayout ll_cpfh, ll_cpzj, ll_fpzz, ll_gf, ll_sql, ll_zpjg, ll_zpzj;
	GridView grid_photo;
	/**
	 * Filled together with the local menuNames list in initView, so position N in the grid and
	 * entry N in menuNames describe the same tile.
	 */
	private ArrayList<Icon> mData = null;
	private BaseAdapter mAdapter = null;

	private MUserDao muserDao;
	/**
	 * Chooses what a scan and a code-513 response do: 18 leads to scrap reversal, and 17 opens
	 * FgView with the scanned product.
	 */
	int flag;
	/**
	 * The confirmation dialog currently shown for scrap reversal; it is dismissed before a new one
	 * is created, so at most one is open.
	 */
	DialogAssert dialog;
	int oid;
	private AlertDialog dlg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_view);
		initView();
		fillData();
		SharedStatic.isInMain = true;
	}
	
	/**
	 * 监听按键
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		// Back returns false without reaching super.onKeyDown, so the superclass's back handling
		// is bypassed; every other key falls through to it.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void fillData(){
		try {
			// If building the DAO throws, the exception is only printed and muserDao stays null.
			muserDao = new MUserDao(mDatabaseHelper);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();
		// The nickname label is set only when a user is stored; otherwise it keeps its layout
		// text.
		if(SharedStatic.user != null){
			sb.append(SharedStatic.user.getName());
			tv_user_nick.setText(sb.toString());
		} 
	}

	@Override
	public void onDestroy() {
		//清除模式
		SharedStatic.isInMain = false;
		super.onDestroy();
	}
	
	private void initView() {
		tv_user_nick = (TextView) findViewById(R.id.tv_user_nick);
		findsearch_text = (TextView) findViewById(R.id.findsearch_text);
		findsearch_text.setOnClickListener(this);
		img_mmxg = (ImageView) findViewById(R.id.img_mmxg);
		img_exit = (ImageView) findViewById(R.id.img_exit);
		img_user_head = (ImageView) findViewById(R.id.img_user_head);

		// The click listener dispatches on these labels by position, so it must stay in step with
		// mData.
		final ArrayList<String> menuNames = new ArrayList<String>();
		mContext=this;
		grid_photo = (GridView) findViewById(R.id.grid_photo);
		// With no menu list, no adapter is attached and the grid stays empty, although the click
		// listener is still registered.
		if(SharedStatic.mob != null) {
			mData = new ArrayList<Icon>();
			boolean hasProcessMenu=false;
			for (Mob_AuthMenuList menu : SharedStatic.mob) {
                // Any entry whose parent menu id is 1 enables the extra processing tile, however
                // many such entries there are.
                if (menu.getParentMenuId() == 1) {
                    hasProcessMenu = true;
                }
				// Names not matched here add no tile. Each case appends to both lists, keeping
				// their positions aligned; for example, entries for scrap reversal and split give
				// tiles 0 and 1.
				switch (menu.getMenuName()) {
					case "仓库转移":
						menuNames.add("仓库转移");
						mData.add(new Icon(R.drawable.main_cjzy, "仓库转移"));
						break;
					case "制品质检":
						menuNames.add("制品质检");
						mData.add(new Icon(R.drawable.main_zzj, "制品质检"));
						break;
					case "废品转正":
						menuNames.add("废品转正");
						mData.add(new Icon(R.drawable.main_zz, "废品转正"));
						break;
					case "制品分割":
						menuNames.add("制品分割");
						mData.add(new Icon(R.drawable.main_fg, "制品分割"));
						break;
					case "加工查询":
						menuNames.add("加工查询");
						mData.add(new Icon(R.drawable.main_sql, "加工查询"));
						break;
					case "毛坯成品查询":
						menuNames.add("毛坯成品查询");
						mData.add(new Icon(R.drawable.main_sql, "毛坯成品查询"));
						break;
					case "制品查询":
						menuNames.add("制品查询");
						mData.add(new Icon(R.drawable.main_sql, "制品查询"));
						break;
					case "制品终检":
						menuNames.add("制品终检");
						mData.add(new Icon(R.drawable.main_zzj, "制品终检"));
						break;
					case "成品发货":
						menuNames.add("成品发货");
						mData.add(new Icon(R.drawable.main_cprk, "成品发货"));
						break;
				}
			}
            // Appended once, after all other tiles. The dispatch label stored in menuNames differs
            // from the name shown on the icon, and only the stored label is matched below.
            if(hasProcessMenu){
                menuNames.add("制品加工");
                mData.add(new Icon(R.drawable.main_zp_jg, "在制品加工"));
            }


				mAdapter = new MainViewAdapter<Icon>(mData, R.layout.child) {
					@Override
					public void bindView(ViewHolder holder, Icon obj) {
						holder.setImageResource(R.id.img_icon, obj.getiId());
						holder.setText(R.id.txt_icon, obj.getiName());// 名称
					}
				};
			grid_photo.setAdapter(mAdapter);
		}
		grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Taps are routed by comparing the stored label at the tapped position; an
				// unmatched label does nothing.
				if(menuNames.get(position).equals("制品加工")){
					doZpCj();
				}else if(menuNames.get(position).equals("制品分割")){
					doFg();
				}else if(menuNames.get(position).equals("制品查询")){
					doSql();
				}else if(menuNames.get(position).equals("制品质检")){
					doZj();
				}else if(menuNames.get(position).equals("制品终检")){
					doZZj();
				}else if(menuNames.get(position).equals("废品转正")){
					doFpzz();
				}else if(menuNames.get(position).equals("成品发货")){
					doCpfh();
				}else if(menuNames.get(position).equals("仓库转移")){
					goRoomTransfer();
				}else if(menuNames.get(position).equals("加工查询")){
					goProductFlow();
				}else if(menuNames.get(position).equals("毛坯成品查询")){
					goRoughProductSql();
				}
			}
		});

		img_exit.setOnClickListener(this);
		img_user_head.setOnClickListener(this);
	}

	/*
         跳转到毛坯成品查询
     */
	private void goRoughProductSql() {
		startActivity(new Intent(MainView.this,RoughProductSqlView.class));
	}

	/**
	 * 加工查询
	 */
	private void goProductFlow() {
		startActivity(new Intent(MainView.this, ProductFlowView.class));//跳转到加工查询界面
	}

	/**
	 * 仓库转移
	 */
	private void goRoomTransfer() {
		// Needs a logged-in SharedStatic.user; the room list arrives in parseNetData under code
		// 27.
		initProgress("Loading");
		Map<String, String> params = new HashMap<>();
		params.put("Action", "GetRoomList");
		params.put("uid", ""+SharedStatic.user.getUid());
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 27, new RoomListResponse());
	}

	//点击的dialog
	private void createSingleDialog(final String[] items){
		// Room 0 is preselected; tapping any room opens EnterWorkView with that room's name as the
		// "name" extra.
		dlg = new AlertDialog.Builder(MainView.this).setIcon(R.drawable.zb_icon_main).setTitle("仓库转移")
				.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(MainView.this,EnterWorkView.class);
						intent.putExtra("name", items[which]);
						startActivity(intent);
						return;
					}
				}).setNegativeButton("退出", null).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.findsearch_text://搜索
				goProductFlow();
				break;
			case R.id.img_mmxg://密码修改
				doChangePwd();
				break;
			// The exit icon and the user head both open the exit confirmation.
			case R.id.img_exit:
			case R.id.img_user_head://退出
				doExit();
				break;
		}
	}

	private void doCpfh(){
		startActivity(new Intent(MainView.this,CpfhView.class));
	}
	private void doFg(){
		startActivity(new Intent(MainView.this,FgView.class));

	}
	private void doFpzz(){
		// Only sets the mode and starts scanning; doBarcode then checks flag before looking up the
		// product.
		flag=18;
		startScan();
	}

	private void doZZj(){
		// ZjView receives type 2 here and type 1 from doZj, selecting its mode.
		Intent intent=new Intent(MainView.this,ZjView.class);
		intent.putExtra("type", 2);
		startActivity(intent);
	}
	private void doSql(){

		startActivity(new Intent(MainView.this,SqlView.class));
	}
	private void doChangePwd(){
		startActivity(new Intent(MainView.this,MmxgView.class));
	}
	private void doZpCj(){
		startActivity(new Intent(MainView.this,com.eldaria.wpn.view.jg.MainView.class));
	}
	private void doZj(){
		Intent intent=new Intent(MainView.this,ZjView.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	public void logout(){
		// Asks the server to log out; the reply under code 55 clears the stored user id and
		// restarts at the welcome screen.
		initProgress("Loading");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "LoginOut");
		params.put("uid", ""+SharedStatic.user.getUid());
		mLoadData.commonRequest(AppConfig.BASE_ADDRESS, params, mBaseHandle, 55, new JsonResponseData());
	}
	/**
	 * 退出系统
	 */
	private void doExit() {
		AlertDialog alertDialog = new AlertDialog.Builder(MainView.this)
				.setTitle("提示").setMessage("确定要退出系统?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming clears the local MUser table and the stored user id, closes
						// this screen, starts WelcomeView and then kills the app process.
						muserDao.clearTable(MUser.class);
						mPreferencesUtil.setUserID("");
						finish();
						startActivity(new Intent(MainView.this, WelcomeView.class));
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

	@Override
	protected void parseNetData(Object response, int requestCode) {
		// Code 513 carries a RoughProductResponse; a failed response only shows the server's error
		// text.
		if (513 == requestCode) {
			RoughProductResponse prd=(RoughProductResponse) response;
			if(prd.isOk()){
				if(flag==17){
					Intent intent=new Intent(MainView.this,FgView.class);
					intent.putExtra("product", prd.getData());
					startActivity(intent);
				}else if(flag==18){
					// Scrap reversal is refused for status 0 or for an isWaste string of "false".
					// For example, a product with status 1 and isWaste "true" passes both checks
					// and reaches the dialog.
					if(prd.getData().getStatus()==0){
						CommonUtil.showToast(mContext, "该在制品尚未进行毛坯入库，不能进行废品转正操作！");
						return;
					}
					if(prd.getData().getIsWaste().equals("false")){
						CommonUtil.showToast(mContext, "该在制品并未报废！");
						return;
					}
					if(dialog!=null){
						dialog.dismiss();
					}
					// This activity is the ZPListener, so confirming in the dialog calls setDown.
					dialog=new DialogAssert(mContext,this);
					dialog.zbShowDialog(prd.getData(),flag,0);
				}
			}else{
				CommonUtil.showToast(mContext, prd.getErr());
			}
		} else if(requestCode == 18){
			JsonResponseData jr=(JsonResponseData) response;
			if(jr.isOk()){
				CommonUtil.showToast(mContext, "废品转正成功！");
			}else{
				CommonUtil.showToast(mContext, jr.getErr());
			}

		}else if(requestCode == 55) {
			// Same teardown as doExit, except that the local MUser table is not cleared.
			JsonResponseData jr=(JsonResponseData) response;
			if(jr.isOk()){
				mPreferencesUtil.setUserID("");
				finish();
				startActivity(new Intent(MainView.this, WelcomeView.class));
				android.os.Process.killProcess(android.os.Process.myPid());
			}else{
				CommonUtil.showToast(mContext, "退出失败");
			}

		}else if(requestCode == 27){
			RoomListResponse roomListResponse = (RoomListResponse)response;
			// A null row list shows nothing. Otherwise each room name is copied in order, so three
			// rooms become a three-item choice dialog.
			if(roomListResponse.getRows()!=null){
				List<RoomList> rooms = roomListResponse.getRows();
				//循环把rooms赋值到数组里去
				String[] items = new String[rooms.size()];
				for(int i = 0; i < rooms.size(); i ++){
					items[i] = rooms.get(i).getName();
				}
				createSingleDialog(items);
			}
		}

	}

	@Override
	protected void doErrorNet(int requestCode) {

	}

	@Override
	protected void doRequestNet(int requestCode) {

	}

	@Override
	protected void doBarcode(String barcode) {
		// Scans are ignored unless scrap-reversal mode is active.
		if(this.flag==18){
			ScanRoughP(barcode);
		}
	}
	@Override
	public void setDown(RoughProduct prd, boolean confirmed) {
		// Sends the reversal for the confirmed product's barcode together with the current oid;
		// the result is shown by parseNetData under code 18.
		initProgress("正在转正操作...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "ReWaste");
		params.put("uid", ""+SharedStatic.user.getUid());
		params.put("barcode", prd.getBarCode());
		params.put("oid", ""+oid);
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 18, new JsonResponseData());
	}
}
