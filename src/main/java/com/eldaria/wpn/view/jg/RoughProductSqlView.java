/*
 * Screen for scanning a barcode and showing the query result for a rough blank or finished
 * product. Clicks on the scan button or either message text start a scan. The decoded string
 * arrives in doBarcode and goes to ScanRoughP. The reply with request code 513 then either fills
 * the scrollable result text or shows its error in the message panel. The spinner offers two types
 * and stores the chosen entry in auditStatus.
 */
package com.eldaria.wpn.view.jg;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.model.AuditTypeSpinner;
import com.eldaria.wpn.model.ProductUtil;
import com.eldaria.wpn.response.RoughProductResponse;
import com.eldaria.wpn.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 成品毛坯查询
 * 
 *
 */
public class RoughProductSqlView extends BarcodeActivity implements View.OnClickListener {

	
	Spinner spinner;//type
	TextView title;/*标题*/
	TextView tvRight;/*返回*/
	RelativeLayout rl_msg;
	TextView tv_scan;
	TextView tv_no;
	TextView tv_scan_rsut;
	ImageButton btnScan;//扫描
	private ArrayAdapter arr_adapter = null;
	private List<AuditTypeSpinner> audList = new ArrayList<AuditTypeSpinner>();
	/**
	 * Stays null until the spinner reports its first selection.
	 */
	AuditTypeSpinner auditStatus = null;
	RoughProductResponse response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rough_product_sql_view);
		initView();
		// Runs after initView because it uses the spinner field that initView assigns.
		setSpinner();

	}

	/**
	 * initView
	 */
	private void initView() {
		spinner = (Spinner) findViewById(R.id.spinner);
		tvRight = (TextView) findViewById(R.id.tvRight);
		title = (TextView) findViewById(R.id.title);title.setText("毛坯成品查询");
		btnScan = (ImageButton) findViewById(R.id.btnScan);btnScan.setVisibility(View.VISIBLE);
		tv_scan_rsut=(TextView)findViewById(R.id.tv_scan_rsut);
		// Lets a long query result scroll inside the text view instead of being cut off.
		tv_scan_rsut.setMovementMethod(ScrollingMovementMethod.getInstance());
		rl_msg=(RelativeLayout)findViewById(R.id.rl_msg);
		tv_scan=(TextView)findViewById(R.id.tv_scan);
		tv_no=(TextView)findViewById(R.id.tv_no);

		// The message texts are clickable so that after an error, tapping the shown message starts
		// a new scan.
		tv_no.setOnClickListener(this);
		tv_scan.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		btnScan.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// All three ids fall through to the same scan call.
			case R.id.btnScan:
			case R.id.tv_no:
			case R.id.tv_scan:
				startScan();
				break;
			case R.id.tvRight:
				finish();
				break;
		}

	}
	@Override
	protected void doBarcode(String result) {
		ScanRoughP(result);
	}

	@Override
	protected void parseNetData(Object data, int requestCode) {
		// 513: rough/finished product query
		if(requestCode==513){
			// Replies with any other request code are ignored here.
			response=(RoughProductResponse)data;
			if(response.isOk()){
				tv_scan_rsut.setText(ProductUtil.toRoughPro(response.getData()));
				tv_scan_rsut.setVisibility(View.VISIBLE);
				rl_msg.setVisibility(View.GONE);
			}else{
				tv_scan_rsut.setVisibility(View.GONE);
				rl_msg.setVisibility(View.VISIBLE);
				tv_scan.setVisibility(View.GONE);
				tv_no.setVisibility(View.VISIBLE);
				tv_no.setText(response.getErr());
			}
		}
	}

	public void setSpinner() {
		//给下拉列表加入值
		audList.add(new AuditTypeSpinner(1,"毛坯"));
		audList.add(new AuditTypeSpinner(2,"成品"));

		arr_adapter = new ArrayAdapter<AuditTypeSpinner>(mContext, R.layout.my_spinner, audList); //加入自定义的sp布局
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //加入sp下拉布局        
		//加载适配器
		spinner.setAdapter(arr_adapter);
		//添加事件Spinner事件监听
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				// Fetches the view for the selected position, reusing itemView, so its text can be
				// restyled with zero padding and 14dip size.
				View selectItem = arr_adapter.getView(position, itemView, spinner);
				TextView txtName = (TextView) selectItem.findViewById(R.id.sp_txt);
				txtName.setPadding(0,0,0,0);txtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);//文字大小
				// Position 0 gives the type-1 entry and position 1 gives the type-2 entry.
				auditStatus = (AuditTypeSpinner) arr_adapter.getItem(position);

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Toast.makeText(mContext, "无选中", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 网络请求异常处理
	 * @param what
	 */
	@Override
	protected void doErrorNet(int what) {
			// Only codes 3 and 5 produce a toast; other codes pass silently.
			if(what==3||what==5){
				CommonUtil.showToast(mContext,
						"网络连接失败，请查看网络设置");
			}
	}
	/**
	 * 网络请求异常处理
	 * @param what
	 */
	@Override
	protected void doRequestNet(int what) {
			// Uses the same code check as doErrorNet but shows a busy message.
			if(what==3||what==5){
				CommonUtil.showToast(mContext,"系统繁忙，请稍后再试!");
			}
	}
}
