package com.huawei.appmarket.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * {@link ExpandScrollLayout} told directly which view is its scrolling content.
 */
public class SimpleExpandScrollLayout extends ExpandScrollLayout {
    public SimpleExpandScrollLayout(Context context) {
        super(context);
    }

    public SimpleExpandScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExpandScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Names the view that scrolls below the head: it fills the layout once the head is away, and
     * the head comes back only when it stands at its top.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        requestLayout();
    }
}
