/*
 * Slides a bottom button down by up to bottom_button_offset pixels as the scroll view's
 * translation grows from 66% to 83% of getContentWidth. It returns the button to 0 once the
 * translation falls below the start point.
 */
package com.huawei.appgallery.detail.detailbase.animator.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.appgallery.detail.detailbase.animator.CustomNestedScrollView;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DetailDimenRes;

public class BottomButtonBehavior extends CoordinatorLayout.Behavior {
    /**
     * Read once at class load from the application context.
     */
    private static final int buttonHeight = ApplicationWrapper.getInstance().getContext().getResources()
            .getDimensionPixelOffset(DetailDimenRes.bottom_button_offset);
    /**
     * Both thresholds are fixed when the behavior is constructed.
     */
    private float fadeStartY = DetailLayoutSizes.getContentWidth() * 0.66f;
    private float fadeEndY = DetailLayoutSizes.getContentWidth() * 0.83f;
    private float lastRatio;

    public BottomButtonBehavior() {
        super();
    }

    public BottomButtonBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof CustomNestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Example: a content width of 2000 gives bounds of 1320 and 1660. A translation of 1490
        // gives ratio 0.5, moving the button half of buttonHeight, and anything past 1660 is
        // capped at 1.
        if (dependency.getTranslationY() >= fadeStartY) {
            float translationRatio = Math.min(1.0f,
                    (dependency.getTranslationY() - fadeStartY) / (fadeEndY - fadeStartY));
            // Skips the translation call when the ratio has not changed since the last event.
            if (lastRatio != translationRatio) {
                child.setTranslationY(buttonHeight * translationRatio);
            }
            lastRatio = translationRatio;
        } else if (child.getTranslationY() != 0) {
            child.setTranslationY(0f);
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
