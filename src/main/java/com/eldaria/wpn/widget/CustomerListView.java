/*
 * Builds a simple table in code. A fixed title row comes first, and a scrolling body below it has
 * one row per String[], every cell a centered TextView of the given width. The title row sits
 * outside the ScrollView, so it stays in place while the body scrolls. Title colors can be set
 * after construction.
 */
package com.eldaria.wpn.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 简单表格：一行标题，下面每个 String[] 一行；每行取与标题同样多的格，每格宽 width。
 */
public class CustomerListView extends LinearLayout {

	private LinearLayout titleRow;

	public CustomerListView(Context context, String[] titles, List<String[]> list, int width) {
		super(context);
		// Must run before the titles are added, because it creates titleRow and places it first.
		init();
		for (String title : titles) {
			titleRow.addView(newCell(title, width));
		}
		ScrollView scroll = new ScrollView(context);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(VERTICAL);
		for (int r = 0; r < list.size(); r++) {
			String[] row = list.get(r);
			LinearLayout line = new LinearLayout(context);
			line.setOrientation(HORIZONTAL);
			// Striped rows: even indexes are white and odd ones light gray. For example, rows 0
			// and 2 are white and row 1 is gray.
			line.setBackgroundColor(r % 2 == 0 ? Color.WHITE : Color.parseColor("#f2f2f2"));
			// The cell count follows titles.length, not the row's length. Each row needs at least
			// that many entries, and any extra entries are not shown.
			for (int i = 0; i < titles.length; i++) {
				TextView cell = newCell(row[i], width);
				cell.setTextColor(Color.parseColor("#333333"));
				line.addView(cell);
			}
			body.addView(line);
		}
		scroll.addView(body);
		// A weight of 1 lets the scroll area take the height left under the title row.
		addView(scroll, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
	}

	private void init() {
		setOrientation(VERTICAL);
		titleRow = new LinearLayout(getContext());
		titleRow.setOrientation(HORIZONTAL);
		addView(titleRow);
	}

	private TextView newCell(String text, int width) {
		TextView tv = new TextView(getContext());
		// Uses this class's LayoutParams, the LinearLayout kind, which both the title row and the
		// body rows expect. The padding values are raw pixels.
		tv.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(4, 12, 4, 12);
		tv.setText(text);
		return tv;
	}

	public void setTitleTextColor(int color) {
		// The cast holds because titleRow only ever receives cells from newCell.
		for (int i = 0; i < titleRow.getChildCount(); i++) {
			((TextView) titleRow.getChildAt(i)).setTextColor(color);
		}
	}

	public void setTitleBackgroundColor(int color) {
		titleRow.setBackgroundColor(color);
	}
}
