/*
 * Base screen for list pages with a search box. It inflates a shared layout with a title bar,
 * search box, message text, list and letter index, and routes user actions to two hooks that
 * subclasses must implement. Typing calls doSearch. Tapping the message text shows the progress
 * area and calls netRequestData to load again. The scan button starts a barcode scan through the
 * parent activity, and the right title text closes the screen.
 */
package com.eldaria.wpn.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.wpn.BarcodeActivity;
import com.eldaria.wpn.R;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.widget.LetterListView;

public abstract class BaseBookView extends BarcodeActivity implements
		View.OnClickListener {
	protected TextView title;
	protected TextView tvRight;
	protected TextView tv_message;
	protected ListView lv_message;
	protected LetterListView alb_list_view;
	protected LinearLayout progress_layout;
	protected LinearLayout ll_bottom;
	protected CheckBox chkAll;
	ImageButton btnScan;
	AutoCompleteTextView findsearch_text;
	ImageButton findsearch_clear;
	/**
	 * True once non-empty text has been searched. It lets the watcher run one extra search when
	 * the box is cleared, and no more.
	 */
	boolean hasSearchedText = false;
	
	TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

			// Any exception from the visibility change or from a subclass's doSearch is swallowed
			// here, so typing never crashes the screen.
			try {
				if (CommonUtil.isEmpty(s.toString())) {
					findsearch_clear.setVisibility(View.GONE);
					// Only the first clear after a real search calls doSearch with the empty key.
					// For example, typing "ab" and deleting it searches "a", "ab", "a", and then
					// "" once.
					if (hasSearchedText) {
						hasSearchedText = false;
						doSearch(s.toString());
					}
				} else {
					findsearch_clear.setVisibility(View.VISIBLE);
					hasSearchedText = true;
					doSearch(s.toString());
				}
			} catch (Exception e) {
			}

		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before initView, because every findViewById there looks it up.
		setContentView(R.layout.common_book);
		initView();

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tv_message = (TextView) findViewById(R.id.tv_message);
		lv_message = (ListView) findViewById(R.id.lv_message);
		alb_list_view = (LetterListView) findViewById(R.id.alb_list_view);
		btnScan = (ImageButton) findViewById(R.id.btnScan);
		findsearch_text = (AutoCompleteTextView) findViewById(R.id.findsearch_text);
		findsearch_clear = (ImageButton) findViewById(R.id.findsearch_clear);
		progress_layout = (LinearLayout) findViewById(R.id.progress_layout);
		tv_message.setOnClickListener(this);
		btnScan.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		findsearch_clear.setOnClickListener(this);
		findsearch_text.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_message:
			progress_layout.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.GONE);
			netRequestData();
			break;
		case R.id.btnScan:
			startScan();
			break;
		case R.id.tvRight:
			finish();
			break;
		case R.id.findsearch_clear:
			// Clearing goes through the watcher, which hides this button and triggers the
			// empty-key search when a search had been made.
			findsearch_text.setText("");
			break;
		}
	}

	protected abstract void netRequestData();
	
	protected abstract void doSearch(String key);

}
