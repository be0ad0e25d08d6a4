package com.tortetia.litegames;

import com.huawei.litegames.service.floatwindow.anim.CubicBezierInterpolator;

/**
 * Easing of the float window when it slides to the screen edge: the same fast-out, slow-in cubic
 * bezier curve (0.2, 0, 0.2, 1) that the window uses when a drag is released.
 */
public class SlidingInterpolator extends CubicBezierInterpolator {
    public SlidingInterpolator() {
        super(0.2f, 0f, 0.2f, 1f);
    }
}
