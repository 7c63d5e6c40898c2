/*
 * Runs a scan-and-submit inspection screen. A scanned barcode goes through doBarcode, which posts
 * a GetProcessDetailList request under code 515. parseNetData then keeps the reply in response and
 * its latest process detail in pro, and fills the result text. Inspection items come back from
 * ProjectView under code 16 into zbList, which the adapter shows; each row can take failure
 * reasons picked in a multi-choice dialog. doSave reads every row into ZjItem objects, turns them
 * into JSON with Gson and posts an UpQc request under code 5. A successful reply clears the chosen
 * reasons and the held scan.
 */
package com.eldaria.wpn.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.google.gson.GsonBuilder;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.adapter.ZjItemAdapter;
import com.eldaria.wpn.model.ProcessData;
import com.eldaria.wpn.model.ProductUtil;
import com.eldaria.wpn.model.ZbQcp;
import com.eldaria.wpn.model.ZjItem;
import com.eldaria.wpn.response.CurProcessDelResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZjView extends BarcodeActivity implements View.OnClickListener {
	ListView lv_message;
	TextView title, tv_scan, tv_product_item, tv_info, tv_scan_rsut, tv_no;
	ImageButton btnScan;
	RelativeLayout rl_msg, rl_project;

	/**
	 * Sent as the type parameter on save, and picks which success toast appears; it is read from
	 * the launching intent and defaults to 1.
	 */
	int type = 1;

	TextView tvRight;

	ZbQcp zQcp;
	/**
	 * Reply to the latest scan. Null means there is no usable scan, and doSave refuses to submit
	 * until this is set and ok.
	 */
	CurProcessDelResponse response;
	/**
	 * Last entry of the scan reply's process detail list. When set, its roll code and id are
	 * submitted; otherwise the barcode from the reply data is sent with detail id 0.
	 */
	ProcessData pro;
	/**
	 * Summary built for the latest scan, kept so the confirm dialog's button can show it later.
	 */
	StringBuffer resultText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zj_view);
		type = getIntent().getIntExtra("type", 1);
		initView();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		tvRight = (TextView) findViewById(R.id.tvRight);
		title = (TextView) findViewById(R.id.title);
		title.setText("质检");
		btnScan = (ImageButton) findViewById(R.id.btnScan);
		btnScan.setVisibility(View.VISIBLE);
		rl_project = (RelativeLayout) findViewById(R.id.rl_project);
		tv_product_item = (TextView) findViewById(R.id.tv_product_item);
		tv_scan_rsut = (TextView) findViewById(R.id.tv_scan_rsut);
		tv_scan_rsut.setMovementMethod(ScrollingMovementMethod.getInstance());

		// While pressing or dragging, takes the touch stream from the parent so the scrollable
		// result text scrolls itself rather than the enclosing layout; lifting the finger hands
		// control back. Returning false lets the text view still handle the event.
		tv_scan_rsut.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		tv_info = (TextView) findViewById(R.id.tv_info);
		rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
		tv_scan = (TextView) findViewById(R.id.tv_scan);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_scan.setOnClickListener(this);
		rl_project.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		btnScan.setOnClickListener(this);
		lv_message = (ListView) findViewById(R.id.lv_message);
		lv_message.setVisibility(View.VISIBLE);
		zjAdapter = new ZjItemAdapter(this);
		lv_message.setAdapter(zjAdapter);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				zQcp = (ZbQcp) (parent.getAdapter().getItem(position));
				// Reasons arrive as one comma-separated string, so "a,b" becomes two choices. An
				// empty value or the literal text null offers none, and a toast appears instead of
				// the dialog.
				if (CommonUtil.isEmpty(zQcp.getFailedReason()) || zQcp.getFailedReason().equals("null")) {
					CommonUtil.showToast(mContext, zQcp.getName() + ":未检测到原因！");
				} else {
					String[] items = zQcp.getFailedReason().split("[,]");
					showReasonDialog(zQcp.getName(), items, view, position);
				}
			}
		});
	}

	/**
	 * Shows the reasons as checkboxes, all unchecked at first. On confirm, the checked ones are
	 * joined with commas, minus the trailing one, into the text reason of the zbList entry at
	 * position; checking a and c of [a,b,c] gives "a,c". If nothing is checked, the earlier reason
	 * stays as it was.
	 */
	public void showReasonDialog(String itemName, final String[] items, View view, final Integer position) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(itemName);
		final boolean[] checkedItems = new boolean[items.length];
		builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checkedItems[which] = isChecked;
			}
		});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				String reasons = "";
				for (int i = 0; i < items.length; i++) {
					if (checkedItems[i]) {
						reasons += items[i] + ",";
					}
				}
				if (!CommonUtil.isEmpty(reasons)) {
					zbList.get(position).setTextReason(reasons.substring(0, reasons.length() - 1));
				}
				zjAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public List<ZjItem> readQcResults() {
		ListView listView = (ListView) this.findViewById(R.id.lv_message);
		List<ZjItem> details = new ArrayList<ZjItem>();
		// Every row is read as the adapter builds it, including items scrolled out of view.
		for (int i = 0; i < listView.getCount(); i++) {
			// Passing null as convertView makes the adapter build a fresh row for each position
			// instead of reusing one on screen, so the texts match what the adapter would bind.
			LinearLayout view = (LinearLayout) listView.getAdapter().getView(i, null, listView);
			TextView tvItem = (TextView) view.findViewById(R.id.zjItem);
			TextView tvCause = (TextView) view.findViewById(R.id.itemCause);
			TextView tvProId = (TextView) view.findViewById(R.id.proID);
			ZjItem detail = new ZjItem(tvItem.getText().toString(), tvCause.getText().toString(), tvProId.getText().toString());
			details.add(detail);
		}
		return details;
	}

	@Override
	public void onClick(View v) {
		// btnScan and tv_scan both start a scan, and tvRight closes the screen.
		switch (v.getId()) {
		case R.id.btnScan:
		case R.id.tv_scan:
			startScan();
			break;
		case R.id.btn_agree:
			doSave(true);
			break;
		case R.id.btn_unagree:
			doSave(false);
			break;
		case R.id.rl_project:
			doProject();
			break;
		case R.id.tvRight:
			finish();
			break;
		default:
			break;
		}
	}

	private void doSave(boolean isQualified) {
		List<ZjItem> qcResults = readQcResults();
		// A null zbList means no project list has come back from ProjectView, so the save stops
		// before any request.
		if (zbList == null) {
			CommonUtil.showToast(mContext, "请选择质检项目");
			return;
		}

		// Submits only while an ok scan reply is held. response is reset to null after a failed
		// scan and after a successful save, so each save needs a fresh scan.
		if (response != null && response.isOk()) {
			initProgress("提交中...");
			Map<String, String> params = new HashMap<>();
			params.put("Action", "UpQc");
			params.put("uid", "" + SharedStatic.user.getUid());
			if (pro != null) {
				params.put("barcode", pro.getRollCode());
				params.put("ProcessDetailId", "" + pro.getId());
			} else {
				// If the reply has no data, neither barcode nor ProcessDetailId is sent.
				if (response.getData() != null) {
					params.put("barcode", response.getData().getBarCode());
					params.put("ProcessDetailId", "0");
				}
			}
			params.put("qid", "0");
			params.put("isQ", "" + isQualified);
			params.put("type", "" + type);
			params.put("muids", "");
			// HTML escaping is off, so characters such as < or = in the item texts are sent as
			// written rather than as unicode escapes.
			params.put("qName", (new GsonBuilder().disableHtmlEscaping()).create().toJson(qcResults));

			// The reply comes back to parseNetData under request code 5.
			mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 5, new JsonResponseData());
		} else {
			CommonUtil.showToast(mContext, "请扫描在制品");
		}
	}

	private void doProject() {
		Intent i = new Intent(this, ProjectView.class);
		// Request code 16 is matched in onActivityResult.
		startActivityForResult(i, 16);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return with no intent leaves the current list in place.
		if (data == null) {
			return;
		}
		if (requestCode == 16) {
			// Replaces the item list with the one ProjectView put under item. The adapter and
			// showReasonDialog both work from this same list.
			zbList = (ArrayList<ZbQcp>) data.getSerializableExtra("item");
			zjAdapter.setList(zbList);
		}
	}

	ArrayList<ZbQcp> zbList;
	ZjItemAdapter zjAdapter;

	@Override
	@SuppressLint("SetTextI18n")
	protected void parseNetData(Object object, int requestCode) {
		switch (requestCode) {
		case 515: {
			response = (CurProcessDelResponse) object;
			// The previous scan's process detail never carries over to this one.
			pro = null;
			if (response.isOk()) {
				resultText = new StringBuffer(ProductUtil.toProcessMain(response.getData()));

				// With no process details, only the reply data is shown. If the data is missing
				// too, the error text is shown and response is cleared, so doSave refuses to
				// submit.
				if (response.getProcessDetailList() == null || response.getProcessDetailList().size() <= 0) {
					if (response.getData() != null) {
						tv_scan_rsut.setText(ProductUtil.toProcessMain(response.getData()));
						tv_scan_rsut.setVisibility(View.VISIBLE);
						rl_msg.setVisibility(View.GONE);
					} else {
						tv_scan_rsut.setText("");
						rl_msg.setVisibility(View.VISIBLE);
						tv_scan.setVisibility(View.GONE);
						tv_no.setVisibility(View.VISIBLE);
						tv_no.setText(response.getErr());
						response = null;
					}
					return;
				}

				// Only the last process detail is used.
				pro = response.getProcessDetailList().get(response.getProcessDetailList().size() - 1);

				resultText.append("\n").append(ProductUtil.toZj(pro));

				// An isQualified of null or -1 is treated as not yet inspected, and the result is
				// shown at once. Any other value asks for confirmation first; cancelling keeps the
				// result text hidden but leaves response and pro set.
				if (pro.getIsQualified() == null || pro.getIsQualified() == -1) {
					tv_scan_rsut.setText(resultText);
					tv_scan_rsut.setVisibility(View.VISIBLE);
					rl_msg.setVisibility(View.GONE);
				} else {
					new AlertDialog.Builder(this)
							.setMessage("当前工序已经质检，是否继续？\n\n当前制品：" + pro.getRollCode() + "\n当前工序：" + pro.getProcessName() + "\n质检时间："
									+ (pro.getQcTime() == null ? "" : pro.getQcTime()))
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@SuppressLint("SetTextI18n")
								public void onClick(DialogInterface dialog, int whichButton) {
									tv_scan_rsut.setText(resultText.toString());
									tv_scan_rsut.setVisibility(View.VISIBLE);
									rl_msg.setVisibility(View.GONE);
								}
							}).setNegativeButton("取消", null).show();
				}
			} else {
				// Failed reply: hides the result, shows the error in tv_no, and clears response so
				// no save can go out for this barcode.
				tv_scan_rsut.setText("");
				rl_msg.setVisibility(View.VISIBLE);
				tv_scan.setVisibility(View.GONE);
				tv_no.setVisibility(View.VISIBLE);
				tv_no.setText(response.getErr());
				if (!CommonUtil.isEmpty(response.getErr())) {
					CommonUtil.showToast(mContext, response.getErr());
				} else {
					CommonUtil.showToast(mContext, "该条码无数据！");
				}
				response = null;
			}

			break;
		}

		case 5: {
			JsonResponseData data = (JsonResponseData) object;
			if (data.isOk()) {
				tv_scan_rsut.setVisibility(View.GONE);
				rl_msg.setVisibility(View.VISIBLE);
				tv_scan.setVisibility(View.VISIBLE);
				tv_no.setVisibility(View.GONE);
				// Clears each row's chosen reason and rebinds the list, returning the screen to
				// its scan prompt for the next barcode.
				for (int i = 0; i < zbList.size(); i++) {
					zbList.get(i).setTextReason("");
				}
				zjAdapter.setList(zbList);
				if (type == 1) {
					CommonUtil.showToast(mContext, "质检结果提交成功！");
				} else {
					CommonUtil.showToast(mContext, "终检结果提交成功！");
				}

				// Dropping the held reply means the next save needs a new scan.
				if (response != null) {
					response = null;
				}

			} else {
				CommonUtil.showToast(mContext, data.getErr());
			}
			break;
		}

		}
	}

	@Override
	protected void doErrorNet(int requestCode) {
		// Both failure hooks only show a fixed toast and leave response, pro and zbList as they
		// were.
		CommonUtil.showToast(mContext, "网络连接失败，请查看网络设置");
	}

	@Override
	protected void doRequestNet(int requestCode) {
		CommonUtil.showToast(mContext, "系统繁忙，请稍后再试!");
	}

	@Override
	protected void doBarcode(String code) {
		zjScanProcessP(code);
	}

	/**
	 * Sends the scanned barcode with the user id; the CurProcessDelResponse reply reaches
	 * parseNetData under code 515.
	 */
	protected void zjScanProcessP(String barcode) {
		initProgress("Loading...");
		Map<String, String> params = new HashMap<>();
		params.put("Action", "GetProcessDetailList");
		params.put("uid", "" + SharedStatic.user.getUid());
		params.put("BarCode", barcode);
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle, 515, new CurProcessDelResponse());
	}
}
