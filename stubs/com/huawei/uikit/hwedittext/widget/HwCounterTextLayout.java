// Stand-in for the UI widget SDK's HwCounterTextLayout: a plain vertical LinearLayout around an
// edit text.
package com.huawei.uikit.hwedittext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HwCounterTextLayout extends LinearLayout {
    public HwCounterTextLayout(Context context) {
        this(context, null);
    }

    public HwCounterTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwCounterTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
