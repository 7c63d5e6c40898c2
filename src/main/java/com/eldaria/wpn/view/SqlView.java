/*
 * Searches products by a typed key or shows a scanned product, and lays the search results out as
 * a table. doSearch sends an SqlP request tagged 20. On success, parseNetData turns each Product
 * into a row of strings in list, and showLvData rebuilds the table in lvDetail. A scan result goes
 * to ScanP, and a reply tagged 3 is shown in a DialogAssert that replaces any dialog still open.
 * The text watcher switches the search button label between cancel and confirm, and onClick reads
 * that label to choose between closing the screen and searching.
 */
package com.eldaria.wpn.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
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

/**
 * 布蚕视图（SQL）
 * 
 *
 */
public class SqlView extends BarcodeActivity implements View.OnClickListener {

	static final String Type = "product";
	Button findsearch_button;
	ImageButton findsearch_clear, btn_scan;

	AutoCompleteTextView findsearch_text;

	TextView tv_error;
	LinearLayout lvDetail;
	HorizontalScrollView hscv;
	View view_key_foot;
	CustomerListView lv;
	DialogAssert dialog;
	TextView tv_clear_key;
	/**
	 * Column headers. Their count also sets the column width in showLvData.
	 */
	private String[] title_name_array = { "辊身编号", "概况", "当前状态", "机台编号", "当前工序",
			"上一级工序" };
	/**
	 * One String array per table row, in the column order of title_name_array.
	 */
	List<String[]> list = new ArrayList<String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_search_listview_view);
		initView();
	}

	private void initView() {
		findsearch_button = (Button) findViewById(R.id.findsearch_button);
		btn_scan = (ImageButton) findViewById(R.id.btn_scan);
		findsearch_clear = (ImageButton) findViewById(R.id.findsearch_clear);

		findsearch_text = (AutoCompleteTextView) findViewById(R.id.findsearch_text);
		lvDetail = (LinearLayout) findViewById(R.id.lvDetail);
		hscv = (HorizontalScrollView) findViewById(R.id.hscv);
		findsearch_text.addTextChangedListener(textWatcher);
		tv_error = (TextView) findViewById(R.id.tv_error);
		findsearch_text.requestFocus();
		btn_scan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.findsearch_button:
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

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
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

	private void doSearch() {
		// Unlike the search in ProductFlowView, the key is not checked for emptiness here and is
		// sent as it is after trimming.
		String key = findsearch_text.getText().toString().trim();
		list.clear();
		initProgress("正在获取数据...");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("Action", "SqlP");
		maps.put("uid", SharedStatic.user.getUid() + "");
		maps.put("key", key);
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, maps,
				mBaseHandle, 20, new SqlResponse());
	}

	@Override
	protected void parseNetData(Object obj, int what) {
		if (3== what) {
			// 制品查询布蚕项目
			ProductResponse productResponse = (ProductResponse) obj;
			if (productResponse.isOk()) {
				// The previous dialog is dismissed first, so a new reply does not stack a dialog
				// on top of an old one.
				if (null != dialog) {
					dialog.dismiss();
				}
				dialog = new DialogAssert(mContext, null);
				dialog.showDialog(productResponse.getProduct(), 20, 0);
			} else {
				CommonUtil.showToast(mContext, productResponse.getErr());
			}
		} else if(20 == what) {
			SqlResponse response = (SqlResponse) obj;
			if (response.isOk()) {
				list.clear();
				// Each product becomes one row; ProductUtil.getStatus supplies the status column
				// from the whole product.
				for (Product product : response.getPlist()) {
					String[] row = { product.getRollCode(),
							product.getSummary(),
							ProductUtil.getStatus(product), product.getDeviceCode(),
							product.getProcess(), product.getLProcess(), null };
					list.add(row);
				}
				showLvData();
				// On success the table area is shown and the error text hidden. On failure the
				// reverse happens after the toast.
				tv_error.setVisibility(View.GONE);
				hscv.setVisibility(View.VISIBLE);
			} else {
				CommonUtil.showToast(mContext, response.getErr());
				hscv.setVisibility(View.GONE);
				tv_error.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void doErrorNet(int what) {
	}

	@Override
	protected void doBarcode(String content) {
		// Scan results skip the search box and go straight to ScanP.
		ScanP(content);
	}

	@Override
	protected void doRequestNet(int what) {
	}

	/**
	 * Removes the previous table and builds a new CustomerListView from list on every call. Column
	 * width is the screen width divided by the number of titles: for example, 720 px over 6 titles
	 * gives 120 px, and integer division drops any remainder.
	 */
	private void showLvData() {
		lvDetail.removeAllViews();
		CustomerListView table = new CustomerListView(this, title_name_array,
				list, SharedStatic.mScreenWidth / title_name_array.length);
		table.setTitleTextColor(Color.WHITE);
		table.setTitleBackgroundColor(Color.parseColor("#d1d1d1"));
		lvDetail.addView(table);
	}
}
