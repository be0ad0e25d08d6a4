// Stand-in for the UI widget SDK's HwSwitch (com.huawei.uikit.phone.hwswitch.widget): the phone variant of com.huawei.uikit.hwswitch.widget.HwSwitch, nothing added.
package com.huawei.uikit.phone.hwswitch.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwSwitch extends com.huawei.uikit.hwswitch.widget.HwSwitch {
    public HwSwitch(Context context) {
        super(context);
    }

    public HwSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
