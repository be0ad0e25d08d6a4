package com.tortetia.litegames;

import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public final class InterpolatorFactory {
    public static Interpolator createInterpolator(float x1, float y1, float x2, float y2) {
        // PathInterpolator needs API 21. Older devices get androidx's PathInterpolatorCompat with the same
        // control points.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PathInterpolator(x1, y1, x2, y2) : PathInterpolatorCompat.create(x1, y1, x2, y2);
    }
}
