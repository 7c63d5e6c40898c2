/*
 * Runs a product split screen. Scanning a whole product goes through doBarcode with flag 1, and a
 * response with request code 513 fills product and the info text. The split count comes from
 * TotalNumDialog through postNum, and length, width and height come from three text fields; doSave
 * sends them as a "Split" request with code 17, and a successful reply clears the screen. Adapter
 * rows work through scanFg: a row scan (flag 2) whose response has code 3 gets a barcode, with
 * duplicate roll codes rejected, and tapping a row opens CodeDialog, whose result postCode writes
 * back.
 */
package com.eldaria.wpn.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.adapter.FGAdapter;
import com.eldaria.wpn.model.Fg;
import com.eldaria.wpn.model.ProductUtil;
import com.eldaria.wpn.model.RoughProduct;
import com.eldaria.wpn.response.ProductResponse;
import com.eldaria.wpn.response.RoughProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FgView extends BarcodeActivity implements View.OnClickListener,
		TotalNumDialog.CallBackNum,CodeDialog.CallBackCode {

	TextView title, tvRight;

	/**
	 * Row targeted by the latest row scan or row tap; onClick takes it from the clicked view's
	 * tag, and the code 3 response branch and postCode write into it.
	 */
	Fg scanFg;
	EditText tvWidth, tvHigh, tvLong;
	
	ImageButton	 btn_scan;
	TextView tv_num, tv_info, tv_no;
	Button btn_config;
	LinearLayout ll_note;
	RelativeLayout rl_msg,rl_num;
	ArrayList<Fg> list = new ArrayList<Fg>();
	/**
	 * Starts as an empty RoughProduct so the info text and doSave have an object before any scan;
	 * the 513 response replaces it and a successful split resets it.
	 */
	RoughProduct product;

	FGAdapter adapter;
TextView tv_scan;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fg_view);
		initView();
	}
	 /**
	  * Roll codes already accepted by the code 3 response; entries are added but not removed here,
	  * so a repeated roll code is rejected for the life of this activity.
	  */
	 private List<String> scannedRollCodes = new ArrayList<String>();
	private void initView() {
		tv_no=(TextView) findViewById(R.id.tv_no);
		rl_msg=(RelativeLayout) findViewById(R.id.rl_msg);
		tvLong = (EditText) findViewById(R.id.tv_long);
		tvWidth = (EditText) findViewById(R.id.tv_width);
		tvHigh = (EditText) findViewById(R.id.tv_high);
		btn_config = (Button) findViewById(R.id.btn_config);
		btn_scan = (ImageButton) findViewById(R.id.btnScan);
		btn_scan.setVisibility(View.VISIBLE);
		tvRight=(TextView) findViewById(R.id.tvRight);
		
		
		title=(TextView) findViewById(R.id.title);
		title.setText("制品分割");
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_num = (TextView) findViewById(R.id.tv_num);
		rl_num = (RelativeLayout) findViewById(R.id.rl_num);
		rl_num.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		product=new RoughProduct();
		tv_scan=(TextView) findViewById(R.id.tv_scan);
		tv_scan.setOnClickListener(this);
		tv_no.setOnClickListener(this);
		tv_info.setText(ProductUtil.toFgProduct(product));

		// The adapter reports row clicks to this activity's onClick, which handles them in the
		// btn_scanbutton case and the default case.
		adapter = new FGAdapter(this);
		adapter.setOnClickListener(this);
		btn_scan.setOnClickListener(this);
	}

	/**
	 * Decides how doBarcode routes the next scan: 1 for the whole product, 2 for the row in
	 * scanFg; the initial 0 takes the whole-product path.
	 */
	private int flag;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnScan:
		case R.id.tv_no:
		case R.id.tv_scan:
			flag = 1;
			startScan();
			break;
		case R.id.btn_config:
			doSave();
			break;
		// Row scan button inside the adapter; its tag carries the Fg row the scanned code will be
		// written to.
		case R.id.btn_scanbutton:
			flag = 2;
			scanFg = (Fg) v.getTag();
			startScan();
			break;
		case R.id.rl_num:
			showNum();
			break;
		case R.id.tvRight:
			finish();
			break;
		default:
			// Any other clicked view that carries an Fg tag opens the code editor for that row;
			// views without a tag are ignored.
			scanFg = (Fg) v.getTag();
			if (scanFg == null) {
				return;
			}
			showChangeCode();
			break;
		}

	}

	private void showNum() {
		new TotalNumDialog(this, this,"本次分割数量").showDialog();
	}

	private void doSave() {
		String splitNum = tv_num.getText().toString();
		// Nothing is sent until the split count and all three dimensions are filled in; each
		// missing value only shows a toast.
		if (CommonUtil.isEmpty(splitNum)) {
			CommonUtil.showToast(mContext, "请输入分割数目！");
			return;
		}
		String length=tvLong.getText().toString();
		String width=tvWidth.getText().toString();
		String height = tvHigh.getText().toString();
		if(CommonUtil.isEmpty(length)||CommonUtil.isEmpty(width)||CommonUtil.isEmpty(height)){
			CommonUtil.showToast(mContext, "请输入分割规格！");
			return;
		}
		initProgress("提交中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "Split");
		params.put("uid", SharedStatic.user.getUid() + "");
		params.put("BarCode",product.getBarCode());
		params.put("SplitNum", splitNum );
		
		// Dimensions are joined as length*width*height; for example length 120, width 40 and
		// height 10 give "120*40*10".
		String splitModel="";
		//长度
		splitModel=splitModel+length+"*";
		//宽度
		splitModel=splitModel+width+"*";
		//高度
		splitModel=splitModel+height;
				
		
		params.put("SplitModel", splitModel );
		
		// Request code 17 is the one the parseNetData branch for the split reply checks.
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 17,
				new JsonResponseData());
		
		
	}

	@Override
	protected void doRequestNet(int requestCode) {

	}

	@Override
	protected void doErrorNet(int requestCode) {

	}

	@Override
	protected void doBarcode(String code) {
		switch (flag) {
		case 1:
			ScanRoughP(code);
			break;
		case 2:
			ScanP(code);
			break;
		default:
			ScanRoughP(code);
			break;
		}
		
	}

	@Override
	protected void parseNetData(Object rspData, int requestCode) {
		// Row scan reply: the product must have status 0 and a roll code not scanned before; only
		// then is its barcode stored on scanFg.
		if (requestCode == 3) {
			ProductResponse res = (ProductResponse) rspData;
			if (res.isOk()) {
				int startIndex = res.getProduct().getRollCode().indexOf("-");
				int endIndex = res.getProduct().getRollCode()
						.lastIndexOf("-");
					if(res.getProduct().getStatus()!=0){
					CommonUtil.showToast(mContext, "该在制品不是分割后的产品");
					return;
					}
					if(scannedRollCodes!=null){
						for (String rollCode : scannedRollCodes) {
							if(rollCode.equals(res.getProduct().getRollCode())){
								CommonUtil.showToast(mContext, "该在制品已扫描！");
								return;
							}
						}
						
					}
					// The roll code is recorded before the row is updated, so scanning the same
					// roll again is rejected by the loop above.
					scannedRollCodes.add(res.getProduct().getRollCode());
				
					scanFg.setBarcode(res.getProduct().getBarcode());
					adapter.notifyDataSetChanged();
				
			} else {
				CommonUtil.showToast(mContext, res.getErr());
			}
		} 
		if(requestCode==17){
			JsonResponseData response = (JsonResponseData) rspData;
			if (response.isOk()) {
				
				// A successful split puts the screen back in its blank state: an empty product, an
				// empty info text, and cleared dimension and count fields.
				product=null;
				product=new RoughProduct();
				tv_info.setText(ProductUtil.toFgProduct(product));
				tvHigh.setText("");
				tvLong.setText("");
				tvWidth.setText("");
				tv_num.setText("");
				
				CommonUtil.showToast(mContext, "分割操作成功！");
			} else {

				CommonUtil.showToast(mContext, response.getErr());
			}
		}
		else if (513 == requestCode) {
			// Whole-product scan reply: on success the info text is shown and the message area
			// hidden; on failure the error goes into tv_no, and tapping tv_no starts a new scan.
			RoughProductResponse res = (RoughProductResponse) rspData;
			if (res.isOk()) {
				product = res.getData();

				tv_info.setText(ProductUtil.toFgProduct(product));
				tv_info.setVisibility(View.VISIBLE);
				rl_msg.setVisibility(View.GONE);
			} else {
				tv_info.setText("");
				rl_msg.setVisibility(View.VISIBLE);
				tv_scan.setVisibility(View.GONE);
				tv_no.setVisibility(View.VISIBLE);
				tv_no.setText(res.getErr());
				// A fixed message is shown when the server gives no error text.
				if(!CommonUtil.isEmpty(res.getErr())){
					CommonUtil.showToast(mContext, res.getErr());
				}else{
					CommonUtil.showToast(mContext, "该条码无数据！");

				}
			}
		}

	}

	@Override
	@SuppressLint("SetTextI18n")
	public void postNum(String num) {
		tv_num.setText(num);

	}

	private void showChangeCode() {
		// The dialog opens pre-filled with the row's current roll code.
		new CodeDialog(this, this).showDialog(scanFg.getRollcode());
	}

	@Override
	public void postCode(String code) {
		// Stores the edited roll code on the row chosen in onClick and redraws the list.
		scanFg.setRollcode(code);
		adapter.notifyDataSetChanged();
	}



}
