/*
 * A LinearLayout that rewrites its width spec before measuring. When maxWidthEnabled is set, the
 * width is capped at maxWidth. Otherwise, in landscape orientation, the width is forced to exactly
 * the value from UiHelper.getShortSideLength, and in portrait the parent's spec passes through
 * unchanged.
 */
package com.huawei.appgallery.search.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;

public class MaxWidthLinearLayout extends LinearLayout {
    private int maxWidth;

    private boolean maxWidthEnabled = false;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (maxWidthEnabled) {
            // AT_MOST lets the children settle narrower than maxWidth but never wider.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                                                           MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Orientation is read from the application context's resources, not from this view's
            // context.
            Resources resources = ApplicationWrapper.getInstance().getContext().getResources();
            if (resources != null &&
                    Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation) {
                maxWidth = UiHelper.getShortSideLength(getContext());
                // EXACTLY ignores the parent's width, so in landscape the layout is always this
                // wide. maxWidth is overwritten on every landscape measure.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                                                               MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
