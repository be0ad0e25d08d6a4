package com.huawei.appmarket.service.appdetail.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Row of the detail header whose children stay against its right (end) edge, whatever width the
 * header gives it while it collapses.
 */
public class FixedRightLinearLayout extends LinearLayout {
    public FixedRightLinearLayout(Context context) {
        this(context, null);
    }

    public FixedRightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }
}
