// Stand-in for the UI widget SDK's HwSpinner (com.huawei.uikit.phone.hwspinner.widget): the phone variant of com.huawei.uikit.hwspinner.widget.HwSpinner, nothing added.
package com.huawei.uikit.phone.hwspinner.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwSpinner extends com.huawei.uikit.hwspinner.widget.HwSpinner {
    public HwSpinner(Context context) {
        super(context);
    }

    public HwSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
