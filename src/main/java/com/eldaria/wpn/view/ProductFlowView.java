/*
 * Looks up the process history of a product by its code, whether typed or scanned, and shows it as
 * a vertical list of steps. A scan result from BarcodeActivity arrives in doBarcode, which fills
 * the search box and runs doSearch, the method onClick also calls for the search button. doSearch
 * sends a GetProcessDetailList request tagged 514. parseNetData acts on that tag: it writes the
 * main summary to tv_message, then rebuilds the shared datas list, either through initData or with
 * a single placeholder step. showSteps hands datas to stepView, so a change to datas appears only
 * after showSteps runs again.
 */
package com.eldaria.wpn.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baoyachi.stepview.VerticalStepView;
import com.github.qing.stepviewlib.StepView;
import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.model.ProcessData;
import com.eldaria.wpn.model.ProductUtil;
import com.eldaria.wpn.model.StepItemData;
import com.eldaria.wpn.response.CurProcessDelResponse;
import com.eldaria.wpn.util.AppConfig;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.util.SharedStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 制品查询
 * 
 *
 */
public class ProductFlowView extends BarcodeActivity implements View.OnClickListener {
	/* 匹配手机号码 */
	private static final String PATTERN_PHONE = "((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8}";
	/* Url Scheme Type */
	private static final String SCHEME_TEL = "tel:";
	/**
	 * Holds the summary text that ProductUtil.toProcessMain builds from the last successful reply.
	 */
	TextView tv_message;
	TextView tvRight;
	private VerticalStepView mStepView0;

	StepView stepView;
	Button findsearch_button;
	ImageButton findsearch_clear;
	ImageButton btn_scan;

	AutoCompleteTextView findsearch_text;

	/**
	 * Step rows read by the bind listener set in showSteps. initView seeds this list, and initData
	 * and parseNetData clear and refill it.
	 */
	List<StepItemData> datas = new ArrayList<StepItemData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts requestWindowFeature only before content is added, so this call must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_vertical_stepview);
		initView();

	}
	
	private void initView() {
		tvRight = (TextView) findViewById(R.id.tvRight);
		tv_message=(TextView) findViewById(R.id.tv_message);
		mStepView0 = (VerticalStepView) findViewById(R.id.step_view0);
		 stepView = (StepView) findViewById(R.id.stepView);
		findsearch_button = (Button) findViewById(R.id.findsearch_button);
		btn_scan = (ImageButton) findViewById(R.id.btnScan);
		btn_scan.setVisibility(View.VISIBLE);
		findsearch_clear = (ImageButton) findViewById(R.id.findsearch_clear);
		findsearch_text = (AutoCompleteTextView) findViewById(R.id.findsearch_text);
		// The watcher keeps the search and clear buttons in step with the box contents from the
		// first keystroke.
		findsearch_text.addTextChangedListener(textWatcher);
		findsearch_text.requestFocus();

		btn_scan.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		
		// Seeds datas with one prompt step, so the step view has a row to show before the first
		// search.
		StepItemData stepItemData = new StepItemData();
		stepItemData.setMsg("请扫描！");
		datas.add(stepItemData);
		showSteps();
	}
	
	/**
	 * Passes the whole datas list to stepView and registers a listener that puts each item's
	 * message in the main text view and its date field in the second one. The listener is
	 * registered again on every call.
	 */
	public void showSteps(){
	
			stepView.setDatas(datas);
			stepView.setBindViewListener(new StepView.BindViewListener() {
				@Override
				public void onBindView(TextView view, TextView viewDate, Object data) {
					StepItemData stepItemData=(StepItemData)data;
					view.setText(stepItemData.getMsg());
					viewDate.setText(stepItemData.getDate());
				}
			});
	}

	/**
	 * Walks the reply list from its last element to its first, so the steps appear in reverse of
	 * server order: entries A, B, C become steps C, B, A. A step gets a second line only when its
	 * failed reason is non-empty, and that line holds the failure reason with a label instead of a
	 * date.
	 */
	private void initData(List<ProcessData> processDetailList) {
		datas.clear();
		for (int i = processDetailList.size() - 1; i >= 0; i--) {
			StepItemData stepItemData = new StepItemData();
			stepItemData.setMsg(ProductUtil
					.toProcessList(processDetailList.get(i)));
			if(!CommonUtil.isEmpty(processDetailList.get(i).getFailedReason()))
			{
				stepItemData.setDate("不合格原因："+processDetailList.get(i).getFailedReason());
			}
			datas.add(stepItemData);
		}
		showSteps();

	}

	/**
	 * Wraps message in a spannable and turns each match of PATTERN_PHONE into a link with the tel:
	 * scheme. Setting LinkMovementMethod on textView makes such links react to taps. The caller
	 * must still set the returned text on textView.
	 */
	private SpannableStringBuilder formatPhoneNumber(TextView textView,
			String message) {
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		/* 初始化消息,使其与TextView绑定 */
		SpannableStringBuilder messageSpan = new SpannableStringBuilder(message);
		Pattern p = Pattern.compile(PATTERN_PHONE);
		Linkify.addLinks(messageSpan, p, SCHEME_TEL);
		URLSpan[] urlSpans = messageSpan.getSpans(0, messageSpan.length(),
				URLSpan.class);
		return messageSpan;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findsearch_button:
			// The label that textWatcher sets decides the action: 取消, shown for an empty box,
			// closes the screen, and any other label runs the search.
			if (findsearch_button.getText().toString().equals("取消")) {
				finish();
			} else {
				doSearch();
			}
			break;
		case R.id.findsearch_clear:
			findsearch_text.setText("");
			break;
		case R.id.tvRight:
			finish();
			break;
		case R.id.btnScan:
			startScan();
			break;
		}
	}

	/**
	 * With text that CommonUtil.isEmpty judges empty, the button shows the cancel label and the
	 * clear button is hidden. With any other text, clear is shown and the button shows the confirm
	 * label.
	 */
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
		// The key is trimmed before the check, so surrounding spaces are neither judged by
		// CommonUtil.isEmpty nor sent as BarCode.
		String key = findsearch_text.getText().toString().trim();
		if (CommonUtil.isEmpty(key)) {
			CommonUtil.showToast(mContext, "制品编号不能为空！");
			return;
		}
		initProgress("正在获取数据...");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("Action", "GetProcessDetailList");
		maps.put("uid", SharedStatic.user.getUid() + "");
		maps.put("BarCode", key);
		// parseNetData handles only the reply whose tag matches the 514 passed here, reading it as
		// a CurProcessDelResponse.
		mLoadData.commonRequest(AppConfig.WEB_ADDRESS, maps,
				mBaseHandle, 514, new CurProcessDelResponse());
	}
	@Override
	protected void doBarcode(String content) {
		// The scanned code goes into the box first because doSearch reads the key from there. The
		// watcher also updates the buttons just as it does for typed text.
		findsearch_text.setText(content);
		doSearch();
		
	}

	/**
	 * Network failures get no handling on this screen.
	 */
	@Override
	protected void doErrorNet(int what) {
		
		
	}



	@Override
	protected void doRequestNet(int what) {
		
		
	}

	@Override
	protected void parseNetData(Object obj, int what) {
		if (514 == what) {
			CurProcessDelResponse response = (CurProcessDelResponse) obj;
			if (response.isOk()) {
			tv_message.setText(ProductUtil.toProcessMain(response.getData()));
			// A successful reply with a null or empty detail list still updates the summary. It
			// then replaces the steps with one placeholder row and returns before initData.
			if(response.getProcessDetailList()==null||response.getProcessDetailList().size()==0)
			{
				datas.clear();
				StepItemData stepItemData = new StepItemData();
				stepItemData.setMsg("暂无信息！");
				datas.add(stepItemData);
				showSteps();
				return;
			}
			initData(response.getProcessDetailList());
			} else {
				CommonUtil.showToast(mContext, response.getErr());
			}
		}
	}




}
