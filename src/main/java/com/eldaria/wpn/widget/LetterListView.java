/*
 * Vertical A–Z index bar. It divides its height into 26 equal slots and draws each letter centered
 * in its slot, with the touched one highlighted. Down and move events report a letter only when
 * the touched slot changes. Up and cancel clear the highlight and report the end.
 */
package com.eldaria.wpn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧 A-Z 字母条：按住或滑过字母时回调 onTouchingLetterChanged，抬起时回调 onTouchingLetterEnd。
 */
public class LetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint();
	/**
	 * Index of the highlighted letter; -1 means none is touched.
	 */
	private int choose = -1;

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each slot's height is the view height split evenly over the letters.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// Sets the baseline to the slot top plus (height - ascent - descent) / 2. Because
			// ascent is negative, this centers the glyph's box vertically in the slot.
			float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Maps the touch to a slot. For example, with a height of 520 px, y = 45 gives 45 / 520 *
		// 26 = 2.25, truncated to 2, which is "C". A touch at or below the bottom gives 26 or
		// more.
		int index = (int) (y / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Repeats of the same slot are dropped, so the listener fires once per letter crossed.
			// Indexes outside 0–25 are ignored.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					// Passes the raw touch y and x in that order, matching the interface
					// signature.
					listener.onTouchingLetterChanged(LETTERS[index], y, x);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (listener != null) {
				listener.onTouchingLetterEnd();
			}
			invalidate();
			break;
		}
		// Claiming every event keeps the move and up events coming to this view for the whole
		// gesture.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s, float y, float x);

		void onTouchingLetterEnd();
	}
}
