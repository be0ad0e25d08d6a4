// Stand-in for the UI widget SDK's HwFloatingButton: a plain ImageButton.
package com.huawei.uikit.phone.hwfloatingbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HwFloatingButton extends ImageButton {
    public HwFloatingButton(Context context) {
        super(context);
    }

    public HwFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
