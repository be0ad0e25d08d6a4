package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The star rating bar of comment and report screens, declared in their layouts.
 */
public class RenderRatingBar extends RatingBar {

    public RenderRatingBar(Context context) {
        super(context);
    }

    public RenderRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
