package com.huawei.quickapp.framework.ui.component.animation;

import android.view.animation.PathInterpolator;

/**
 * CSS cubic-bezier timing function: a curve from (0,0) to (1,1) with the two control points
 * given.
 */
public class CubicBezierInterpolator extends PathInterpolator {
    public CubicBezierInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        super(controlX1, controlY1, controlX2, controlY2);
    }
}
