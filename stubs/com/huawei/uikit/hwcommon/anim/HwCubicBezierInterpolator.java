// Stand-in for the UI widget SDK's HwCubicBezierInterpolator: the cubic Bezier easing curve
// through (0,0), (x1,y1), (x2,y2), (1,1), which Android's PathInterpolator computes.
package com.huawei.uikit.hwcommon.anim;

import android.view.animation.PathInterpolator;

public class HwCubicBezierInterpolator extends PathInterpolator {
    public HwCubicBezierInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        super(controlX1, controlY1, controlX2, controlY2);
    }
}
