/*
 * Runs the final inspection step for a scanned work-in-progress item. A scanned barcode goes to
 * ScanP, a response with request code 3 is kept in response and shown, and the agree or disagree
 * actions then submit the result with request code 19. The visible views switch between the scan
 * prompt, the product details and an error message, depending on which response arrived. doSave
 * reads the stored lookup, so a lookup must come before any submit.
 */
package com.eldaria.wpn.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.net.util.JsonResponseData;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.model.ProductUtil;
import com.eldaria.wpn.response.ProductResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.HashMap;
import java.util.Map;

public class ZZjView extends BarcodeActivity implements View.OnClickListener {
	TextView title;
	TextView tvRight;
	ImageButton btnScan;
	RelativeLayout rl_project;
	TextView tv_product_item;
	TextView tv_scan_rsut;
	TextView tv_info;
	TextView tv_alarm;
	RelativeLayout rl_msg;
	TextView tv_scan;
	TextView tv_no;
	/**
	 * Last product lookup result, failed ones included; each code 3 response replaces it and
	 * doSave reads it.
	 */
	ProductResponse response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zj_view);
		initView();
	}

	private void initView() {
		tvRight = (TextView) findViewById(R.id.tvRight);
		title = (TextView) findViewById(R.id.title);
		title.setText("终检");
		btnScan = (ImageButton) findViewById(R.id.btnScan);
		btnScan.setVisibility(View.VISIBLE);
		rl_project = (RelativeLayout) findViewById(R.id.rl_project);
		tv_product_item = (TextView) findViewById(R.id.tv_product_item);
		// The project row starts hidden and nothing in this class shows it again.
		rl_project.setVisibility(View.GONE);
		tv_scan_rsut = (TextView) findViewById(R.id.tv_scan_rsut);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_alarm = (TextView) findViewById(R.id.tv_alarm);
		tv_alarm.setText("确定是否进行终检");
		rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
		tv_scan = (TextView) findViewById(R.id.tv_scan);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_scan.setOnClickListener(this);
		rl_project.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		btnScan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The scan button and the prompt text both start a new scan; the agree and disagree ids
		// submit with a qualified value of true or false.
		switch (v.getId()) {
		case R.id.tvRight:
			this.finish();
			break;
		case R.id.btnScan:
			startScan();
			break;
		case R.id.tv_scan:
			startScan();
			break;
		case R.id.btn_agree:
			doSave(true);
			break;
		case R.id.btn_unagree:
			doSave(false);
			break;
		}
	}

	private void doSave(boolean isQualified) {
		// A submit needs a successful request code 3 lookup. A failed lookup also blocks it,
		// because the stored response is replaced by the failed one.
		if ((response != null) && (response.isOk())) {
			initProgress("提交中...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("Action", "UpZQc");
			// SharedStatic.user must be set; the ids are turned into strings by concatenation, and
			// isQ becomes "true" or "false".
			params.put("uid", "" + SharedStatic.user.getUid());
			params.put("barcode", response.getProduct().getBarcode());
			params.put("isQ", isQualified + "");
			// The order id is sent only when the lookup returned an order.
			if (response.getOrder() != null)
				params.put("oid", response.getOrder().getID() + "");
			mLoadData.commonRequest(AppConfig.WEB_ADDRESS, params, mBaseHandle,
					19, new JsonResponseData());
		} else {
			CommonUtil.showToast(mContext, "请扫描在制品");
		}
	}

	@Override
	protected void doBarcode(String barcode) {
		ScanP(barcode);
	}

	@Override
	protected void parseNetData(Object data, int requestCode) {
		if (requestCode == 3) {
			response = (ProductResponse) data;
			// A good lookup shows status and details and hides the message row; a failed one shows
			// its error text in place of the scan prompt.
			if (response.isOk()) {
				tv_info.setText(ProductUtil.getStatus(response.getProduct()));
				tv_scan_rsut.setText(ProductUtil.toString(response.getProduct()));
				tv_info.setVisibility(View.VISIBLE);
				tv_scan_rsut.setVisibility(View.VISIBLE);
				rl_msg.setVisibility(View.GONE);
			} else {
				rl_msg.setVisibility(View.VISIBLE);
				tv_scan.setVisibility(View.GONE);
				tv_no.setVisibility(View.VISIBLE);
				tv_no.setText(response.getErr());
			}
		} else if (requestCode == 19) {
			// The stored product lookup is left as it is, so it stays stored after a submit and can
			// be submitted again.
			JsonResponseData submitResponse = (JsonResponseData) data;
			if (submitResponse.isOk()) {
				// A successful submit hides the details and brings back the scan prompt for the
				// next item.
				tv_info.setVisibility(View.GONE);
				tv_scan_rsut.setVisibility(View.GONE);
				rl_msg.setVisibility(View.VISIBLE);
				tv_scan.setVisibility(View.VISIBLE);
				tv_no.setVisibility(View.GONE);
				CommonUtil.showToast(mContext, "终检结果提交成功！");
			} else {
				CommonUtil.showToast(mContext, submitResponse.getErr());
			}
		}
	}

	@Override
	protected void doErrorNet(int requestCode) {
		// Network errors are shown only for lookup request codes 3 and 4. A failed submit with
		// request code 19 shows no message here.
		if (requestCode == 3 || requestCode == 4) {
			CommonUtil.showToast(mContext,"网络连接失败，请查看网络设置");
		}
	}

	@Override
	protected void doRequestNet(int requestCode) {
		// As in doErrorNet, only lookup codes 3 and 4 show a busy message; code 19 shows none.
		if (requestCode == 3 || requestCode == 4) {
			CommonUtil.showToast(mContext,"系统繁忙，请稍后再试!");
		}
	}
}
