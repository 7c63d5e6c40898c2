// Stand-in for the step-list widget com.github.qing.stepviewlib.StepView: one row (dot, line, two texts) per item,
// bound through BindViewListener. Only the members the app calls.
package com.github.qing.stepviewlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StepView<T> extends LinearLayout {

    public interface BindViewListener {
        void onBindView(TextView text, TextView date, Object item);
    }

    private List<T> datas = new ArrayList<T>();
    private BindViewListener bindViewListener;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        refresh();
    }

    public void setBindViewListener(BindViewListener listener) {
        this.bindViewListener = listener;
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);

            LinearLayout mark = new LinearLayout(getContext());
            mark.setOrientation(VERTICAL);
            View dot = new View(getContext());
            dot.setBackgroundColor(i == 0 ? Color.parseColor("#FF6600") : Color.GRAY);
            LayoutParams dotParams = new LayoutParams(dp(8), dp(8));
            dotParams.topMargin = dp(6);
            mark.addView(dot, dotParams);
            View line = new View(getContext());
            line.setBackgroundColor(Color.LTGRAY);
            LayoutParams lineParams = new LayoutParams(dp(1), 0, 1);
            lineParams.leftMargin = dp(3);
            mark.addView(line, lineParams);
            row.addView(mark, new LayoutParams(dp(8), LayoutParams.MATCH_PARENT));

            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            texts.setPadding(dp(10), 0, 0, dp(10));
            TextView text = new TextView(getContext());
            TextView date = new TextView(getContext());
            date.setTextColor(Color.GRAY);
            texts.addView(text);
            texts.addView(date);
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (bindViewListener != null) {
                bindViewListener.onBindView(text, date, datas.get(i));
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
