package com.tortetia.litegames;

import android.view.animation.PathInterpolator;

/**
 * The curve of the list's appear and disappear animations: a cubic Bezier curve through (0.2, 0)
 * and (0.2, 1), which starts quickly and slows down to the end.
 */
public class LayoutAnimationInterpolator extends PathInterpolator {
    public LayoutAnimationInterpolator() {
        super(0.2f, 0.0f, 0.2f, 1.0f);
    }
}
