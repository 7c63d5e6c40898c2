// Stand-in for the vertical step-view widget com.baoyachi.stepview.VerticalStepView; the app only holds it in a layout.
package com.baoyachi.stepview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VerticalStepView extends LinearLayout {

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
