/*
 * Resizes the children of a container to fractions of the size carried by the parent's measure
 * specs. For each child with a non-negative percent width or height, the pixel size is written
 * into the host view's layout params. If the host view is a FastYogaLayout, the size is also
 * written into its Yoga node.
 */
package com.huawei.fastapp.api.view;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaNode;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;

/**
 * PercentSizeHelper
 *
 */
public class PercentSizeHelper {

    /**
     * applyPercentSize
     *
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     * @param container container
     */
    public static void applyPercentSize(int widthMeasureSpec, int heightMeasureSpec, QAVContainer container) {
        if (container == null) {
            return;
        }

        // Only the size part of each spec is used, whatever its mode. For example, a spec of 1080
        // px and a percent width of 0.5 gives a child width of 540.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            QAComponent component = container.getChildAt(i);
            View view = component.getHostView();
            // Children without a host view or layout params are skipped, since there is nothing to
            // resize.
            if (view == null || view.getLayoutParams() == null) {
                continue;
            }
            YogaNode node = null;
            if (view instanceof FastYogaLayout) {
                FastYogaLayout fastYogaLayout = (FastYogaLayout) view;
                node = fastYogaLayout.getYogaNode();
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            float percentWidth = component.getPercentWidth();
            // A negative fraction means no percent size is set, so the existing params value is
            // left untouched. The int cast truncates, so 0.33 of 1000 becomes 330.
            if (percentWidth >= 0) {
                params.width = (int) (width * percentWidth);
                if (node != null) {
                    // The Yoga node is updated so that Yoga layout uses the same size as the
                    // layout params.
                    node.setWidth(params.width);
                }
            }
            float percentHeight = component.getPercentHeight();
            if (percentHeight >= 0) {
                params.height = (int) (height * percentHeight);
                if (node != null) {
                    node.setHeight(params.height);
                }
            }
        }
    }
}
