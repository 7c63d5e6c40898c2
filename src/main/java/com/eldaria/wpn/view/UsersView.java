/*
 * Shows the local employee list from MUserDao, lets the user jump to an initial letter with the
 * side letter bar, and returns the chosen MUser to the caller as the "user" extra with RESULT_OK.
 * The list is loaded in onCreate. It is replaced on a search and after a successful request code 2
 * response, and each reload is followed by initMap so the letter index matches the new order. A
 * barcode picks the first matching user directly.
 */
package com.eldaria.wpn.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldaria.wpn.adapter.MUserBookAdapter;
import com.eldaria.wpn.db.MUserDao;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.response.MProcessResponse;
import com.eldaria.wpn.util.ChineseCharToEn;
import com.eldaria.wpn.util.CommonUtil;
import com.eldaria.wpn.widget.LetterListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UsersView extends BaseBookView implements AdapterView.OnItemClickListener {
	ArrayList<MUser> userList = new ArrayList<MUser>();
	MUserBookAdapter adapter;
	/**
	 * Maps a first-letter string to the Integer position of the first user with that letter; the
	 * map is raw, so values are read back through toString.
	 */
	HashMap alphaIndexer = new HashMap();
	MUserDao muserDao;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("职员");
		adapter = new MUserBookAdapter(UsersView.this);
		isCreateEvent = getIntent().getBooleanExtra("isCreateEvent", false);
		lv_message.setAdapter(adapter);
		lv_message.setOnItemClickListener(UsersView.this);	
		try {
			muserDao = new MUserDao(mDatabaseHelper);
			// An empty key loads every user; if the query fails the list stays empty and the
			// progress layout stays visible.
			List<MUser> list = muserDao.queryList("");
			if(!list.isEmpty()){
				userList.addAll(list);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(!userList.isEmpty()){
			progress_layout.setVisibility(View.GONE);
			lv_message.setVisibility(View.VISIBLE);
			adapter.setList(userList);
			initMap();
		}
		
		alb_list_view
		.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
	
			@Override
			public void onTouchingLetterChanged(final String letter, final float y, final float x) {
				// Letters with no user are ignored, so the list does not move for them.
				if(alphaIndexer.get(letter) != null){
					int index = Integer.parseInt(alphaIndexer.get(letter).toString());
					lv_message.setSelection(index);
				}
			}

			@Override
			public void onTouchingLetterEnd() {
				
			}
		});
	}

	@Override
	protected void netRequestData() {
	}
	ChineseCharToEn cte = new ChineseCharToEn();
	// Records the first list position of each initial letter
	private void initMap() {
		alphaIndexer.clear();
		for (int i = 0; i < userList.size(); i++) {
			MUser user = userList.get(i);
			String sortKey = cte.getFirstLetter(user.getName());
			// Index 0 compares against a single space, so the first user's letter is always
			// recorded. Only a change from the previous name's letter adds an entry. For letters
			// A, A, B, A the map gets A at 0 and B at 2, then A is overwritten with 3, so the
			// index relies on users already being grouped by letter.
			String previousKey = (i - 1) >= 0 ? cte.getFirstLetter(userList.get(i - 1).getName()) : " ";
			if(!previousKey.equals(sortKey)){
				alphaIndexer.put(sortKey, i);
			}
		}
		
	}
	boolean isCreateEvent = false;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MUser item = (MUser) parent.getAdapter().getItem(position);
		Intent intent = new Intent();
		intent.putExtra("user", item);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void doSearch(String key) {
		try {
			userList.clear();
			// If the query throws, userList stays cleared and neither the adapter nor the index is
			// refreshed.
			userList.addAll(muserDao.queryList(key));
			adapter.setList(userList);
			initMap();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doBarcode(String barcode) {
		try {
			List<MUser> list = muserDao.queryList(barcode);
			// Only the first of several matches is returned; with no match this screen stays open
			// and shows a toast.
			if(list.isEmpty()){
				CommonUtil.showToast(mContext, "未找到该职员或条码错误！");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("user", list.get(0));
			setResult(RESULT_OK, intent);
			finish();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void parseNetData(Object data, int requestCode) {
		// Request code 2 reloads the full local list once the response reports success.
		if (requestCode == 2) {
			progress_layout.setVisibility(View.GONE);
			MProcessResponse response = (MProcessResponse) data;
			if (response.isOk()) {
				tv_message.setVisibility(View.GONE);
				lv_message.setVisibility(View.VISIBLE);
				try {
					userList.clear();
					userList.addAll(muserDao.queryList(""));
					adapter.setList(userList);
					initMap();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else{
				tv_message.setVisibility(View.VISIBLE);
				tv_message.setText("没有任何数据,点击重新获取！");
				progress_layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void doErrorNet(int requestCode) {
		
	}

	@Override
	protected void doRequestNet(int requestCode) {
		
	}
}
