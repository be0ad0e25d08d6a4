/*
 * Fades the action bar in from the scroll view's translation using the same startOffset and
 * fadeStartOffset formula as ActionBarBehavior, without changing icon colors or notifying a
 * listener. The title alpha always follows the background alpha and is recomputed on every
 * dependency change. At or above startOffset the background goes transparent and the title is
 * hidden.
 */
package com.huawei.appgallery.detail.detailbase.animator.behavior;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.appgallery.detail.detailbase.animator.CustomNestedScrollView;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.detail.detailbase.widget.DetailActionBar;

/**
 * 无头融合actionbar
 */
public class ActionBarWithoutHeadBehavior extends CoordinatorLayout.Behavior {

    private boolean bringToFrontDone = false; // 控制首次加载移动actionbar到最前
    private float startOffset = DetailLayoutSizes.getScrollRatio(); // 标题开始渐变位置
    private int fadeStartOffset = DetailLayoutSizes.getTopOffset(); // 图片开始渐变位置

    public ActionBarWithoutHeadBehavior() {
        super();
    }

    public ActionBarWithoutHeadBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof CustomNestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        DetailActionBar actionBar = (DetailActionBar) child;
        float alpha;
        // 设置标题渐变
        if (dependency.getTranslationY() < startOffset) {
            // 图片渐变
            float realtime = Math.max(dependency.getTranslationY(), fadeStartOffset);
            // Example: startOffset 340, fadeStartOffset 200 and a translation of 305 give alpha 35
            // / 140 = 0.25.
            if (dependency.getTranslationY() < fadeStartOffset) {
                alpha = 1f;
            } else {
                alpha = (startOffset - realtime) / (startOffset - fadeStartOffset);
            }
            actionBar.setBackgroundAlpha(alpha);
        } else {
            actionBar.setBackgroundColor(Color.TRANSPARENT); // ActionBar背景色
            alpha = 0f;
        }
        // Runs in both branches, so the title is set to 0 whenever the background is transparent.
        actionBar.setTitleAlpha(alpha); // 设置标题透明度
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Raised once so the bar draws above the scroll view it tracks.
        if (!bringToFrontDone) {
            child.bringToFront();
            bringToFrontDone = true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
