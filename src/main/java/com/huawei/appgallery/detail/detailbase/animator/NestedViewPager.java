/*
 * A view pager whose height is forced to an exact value: a layout size minus a top offset, a
 * status-bar height in some modes, and the navigator's measured height when one is set.
 * refreshHeight compares that size with the value cached by the last measure and requests layout
 * only when it changed.
 */
package com.huawei.appgallery.detail.detailbase.animator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.device.HwPCUtils;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.UiHelper;

public class NestedViewPager extends HwViewPager {
    private LinearLayout navigatorView;
    private int screenHeight;
    private int topPadding = DetailLayoutSizes.getTopOffset();

    public NestedViewPager(@NonNull Context context) {
        super(context);
    }

    public NestedViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int statusBarHeight;
        screenHeight = DetailLayoutSizes.getContentWidth();
        // Status bar height is subtracted only in PC cast mode or full screen.
        if (HwPCUtils.getInstance().isPcCastMode() || DetailLayoutSizes.isInFullScreen()) {
            statusBarHeight = UiHelper.getStatusBarHeightByIdentifier();
        } else {
            statusBarHeight = 0;
        }
        LinearLayout linearLayout = navigatorView;
        if (linearLayout == null) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((screenHeight - topPadding) - statusBarHeight, View.MeasureSpec.EXACTLY));
        } else {
            // Example: 2000 - 300 - 0 - 120 gives an exact height of 1580, using the navigator's
            // height from its latest measure.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((screenHeight - topPadding) - statusBarHeight) - linearLayout.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        }
    }

    public void setNavigatorView(LinearLayout linearLayout) {
        navigatorView = linearLayout;
    }

    public void refreshHeight() {
        // Re-layout happens only when the size cached by onMeasure differs, so repeated calls with
        // no change cost nothing.
        if (DetailLayoutSizes.getContentWidth() != screenHeight) {
            requestLayout();
        }
    }
}
