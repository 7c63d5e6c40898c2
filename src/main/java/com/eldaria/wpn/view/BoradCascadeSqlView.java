/*
 * Search screen that sends a keyword to the server and shows the matching products as a six-column
 * table. The keyword comes from the text box. doSearch posts it with the signed-in user's uid as
 * request 20, and parseNetData rebuilds list from the reply and puts a new CustomerListView inside
 * lvDetail. Replies with action 3 carry a ProductResponse and open a DialogAssert with that
 * product. A scanned code goes to ScanP instead of the text box. A spinner offers three categories
 * and keeps the chosen one in auditStatus.
 */
package com.eldaria.wpn.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.model.AuditTypeSpinner;
import com.eldaria.wpn.model.Product;
import com.eldaria.wpn.model.ProductUtil;
import com.eldaria.wpn.response.ProductResponse;
import com.eldaria.wpn.response.SqlResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;
import com.eldaria.wpn.view.jg.DialogAssert;
import com.eldaria.wpn.widget.CustomerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoradCascadeSqlView extends BarcodeActivity implements
		View.OnClickListener {
	Spinner spinner;
	Button findsearch_button;
	ImageButton btn_scan;
	ImageButton findsearch_clear;
	AutoCompleteTextView findsearch_text;
	HorizontalScrollView hscv;
	CustomerListView lv;
	LinearLayout lvDetail;
	TextView tv_clear_key, tv_error;
	View view_key_foot;
	private ArrayAdapter arr_adapter = null;
	/**
	 * Column headers for three table layouts; the product set is the one that the search result
	 * fills.
	 */
	private String[] rough_title_name_array = {  "材质","时间（出窑时间）", "序号",
			"母坯砖好", "分割信息", "最终砖号" };
	private String[] work_title_name_array = { "辊身编号", "概况", "当前状态", "机台编号",
			"当前工序", "上一级工序" };
	private String[] product_title_name_array = { "辊身编号", "概况", "当前状态", "机台编号",
			"当前工序", "上一级工序" };
	/**
	 * Table rows, one String array per product. The list is cleared at the start of each search
	 * and again before a successful reply is copied in.
	 */
	List<String[]> list = new ArrayList<String[]>();


	static final String Type = "product";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cascade_list_view);
		initView();
		setSpinner();
	}

	private void initView() {
		spinner = (Spinner) findViewById(R.id.spinner);
		findsearch_button = (Button) findViewById(R.id.findsearch_button);
		btn_scan = (ImageButton) findViewById(R.id.btn_scan);
		findsearch_clear = (ImageButton) findViewById(R.id.findsearch_clear);
		findsearch_text = (AutoCompleteTextView) findViewById(R.id.findsearch_text);
		lvDetail = (LinearLayout) findViewById(R.id.lvDetail);
		hscv = (HorizontalScrollView) findViewById(R.id.hscv);
		findsearch_text.addTextChangedListener(textWatcher);

		tv_error = (TextView) findViewById(R.id.tv_error);
		// Focus goes to the search box so typing can start at once.
		findsearch_text.requestFocus();

		btn_scan.setOnClickListener(this);

	}

	TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			try {
				// The button label doubles as state. With an empty box it shows the label that
				// onClick treats as close; otherwise it shows the label that runs the search.
				if (CommonUtil.isEmpty(s.toString())) {
					findsearch_button.setText("取消");
					findsearch_clear.setVisibility(View.GONE);
				} else {
					findsearch_clear.setVisibility(View.VISIBLE);
					findsearch_button.setText("确定");
				}
			} catch (Exception e) {
			}

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findsearch_button:
			// Compares against the exact label the watcher sets for an empty box, so the two
			// literals must stay identical.
			if (findsearch_button.getText().toString().equals("取消")) {
				finish();
			} else {
				doSearch();
			}
			
			break;
		case R.id.findsearch_clear:
			findsearch_text.setText("");
			break;
		case R.id.btn_scan:
			startScan();
			break;
		}
	}

	DialogAssert dialog;

	private void doSearch() {
		// The key is trimmed, so a box of spaces sends an empty key.
		String key = findsearch_text.getText().toString().trim();
		list.clear();
		initProgress("正在获取数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "SqlP");
		// Needs SharedStatic.user to be set before this runs, since getUid is called on it.
		params.put("uid", SharedStatic.user.getUid() + "");
		params.put("key", key);
		// 20 is the action id that parseNetData receives along with the SqlResponse result.
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 20,
				new SqlResponse());

	}

	@Override
	protected void doRequestNet(int action) {

	}

	@Override
	protected void parseNetData(Object data, int action) {
		// Action 3 carries a ProductResponse and action 20 a SqlResponse; other ids are ignored.
		if (3 == action) {

			ProductResponse pr = (ProductResponse) data;
			if (pr.isOk()) {
				// Dismissing the earlier dialog first keeps at most one product dialog on screen.
				if (null != dialog) {
					dialog.dismiss();
				}
				dialog = new DialogAssert(mContext, null);
				dialog.showDialog(pr.getProduct(), 20, 0);
			} else {
				CommonUtil.showToast(mContext, pr.getErr());
			}

		} else if (20 == action) {

			SqlResponse sr = (SqlResponse) data;
			if (sr.isOk()) {
				list.clear();
				for (Product p : sr.getPlist()) {
					// The array has seven slots but only six are filled, in the same order as
					// product_title_name_array; the last slot stays null.
					String[] group = new String[7];
					group[0] = p.getRollCode();
					group[1] = p.getSummary();
					group[2] = ProductUtil.getStatus(p);
					group[3] = p.getDeviceCode();
					group[4] = p.getProcess();
					group[5] = p.getLProcess();
					list.add(group);
				}
				showProductTitleNameArray();
				tv_error.setVisibility(View.GONE);
				hscv.setVisibility(View.VISIBLE);
			} else {
				// On failure the table is hidden and tv_error is shown in its place.
				CommonUtil.showToast(mContext, sr.getErr());
				hscv.setVisibility(View.GONE);
				tv_error.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	protected void doErrorNet(int action) {

	}

	private void showRoughTitleNameArray() {
		lvDetail.removeAllViews();
		CustomerListView lv = new CustomerListView(this,
				rough_title_name_array, list, SharedStatic.mScreenWidth
						/ rough_title_name_array.length);
		lv.setTitleTextColor(Color.WHITE);
		lv.setTitleBackgroundColor(Color.parseColor("#d1d1d1"));
		lvDetail.addView(lv);
	}

	private void showWorkTitleNameArray() {
		lvDetail.removeAllViews();
		CustomerListView lv = new CustomerListView(this, work_title_name_array,
				list, SharedStatic.mScreenWidth / work_title_name_array.length);
		lv.setTitleTextColor(Color.WHITE);
		lv.setTitleBackgroundColor(Color.parseColor("#d1d1d1"));
		lvDetail.addView(lv);
	}

	private void showProductTitleNameArray() {
		// The old table is removed first, so lvDetail holds only the latest result.
		lvDetail.removeAllViews();
		// Each column gets an equal share of the screen width. For example, 720 px across 6 titles
		// gives 120 px; integer division drops any remainder.
		CustomerListView lv = new CustomerListView(this,
				product_title_name_array, list, SharedStatic.mScreenWidth
						/ product_title_name_array.length);
		lv.setTitleTextColor(Color.WHITE);
		lv.setTitleBackgroundColor(Color.parseColor("#d1d1d1"));
		lvDetail.addView(lv);
	}

	@Override
	protected void doBarcode(String code) {
		// A scanned code goes to ScanP in the parent activity rather than into the text box.
		ScanP(code);
	}

	private List<AuditTypeSpinner> audList = new ArrayList<AuditTypeSpinner>();
	AuditTypeSpinner auditStatus = null;

	/**
	 * Fills the spinner with three categories, ids 1 to 3; onCreate calls it once after initView
	 * has bound spinner.
	 */
	public void setSpinner() {
		audList.add(new AuditTypeSpinner(1, "毛坯"));
		audList.add(new AuditTypeSpinner(2, "加工"));
		audList.add(new AuditTypeSpinner(3, "成品"));

		arr_adapter = new ArrayAdapter<AuditTypeSpinner>(mContext,
				R.layout.my_spinner, audList);
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arr_adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// Restyles the selected row's view with zero padding and 14 dip text, passing v as
				// the view to reuse.
				View view = arr_adapter.getView(position, v, spinner);
				TextView textview = (TextView) view.findViewById(R.id.sp_txt);
				textview.setPadding(0, 0, 0, 0);
				textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				// Keeps the chosen category in auditStatus; it stays null until the first
				// selection.
				auditStatus = (AuditTypeSpinner) arr_adapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Toast.makeText(mContext, "无选中", Toast.LENGTH_SHORT).show();
			}
		});

	}

}
