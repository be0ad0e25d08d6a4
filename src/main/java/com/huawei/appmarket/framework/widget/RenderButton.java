package com.huawei.appmarket.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain button of the store's screens (dialogs, settings steps, error pages).
 */
public class RenderButton extends Button {
    public RenderButton(Context context) {
        super(context);
    }

    public RenderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
