package com.huawei.quickapp.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.quickcard.views.div.CardYogaLayout;

/**
 * Flexbox container of the quick app components: a ViewGroup that lays out its children through
 * a Yoga tree, the same layout that quick cards use.
 */
public class FastYogaLayout extends CardYogaLayout {
    public FastYogaLayout(Context context) {
        super(context);
    }

    public FastYogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastYogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
