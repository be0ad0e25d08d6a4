package com.huawei.appmarket.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The ad (promotion) sign that a card shows beside an app: a text view that cards fill with the
 * sign's text and show or hide.
 */
public class PromotionSignTextView extends TextView {
    public PromotionSignTextView(Context context) {
        super(context);
    }

    public PromotionSignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionSignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
