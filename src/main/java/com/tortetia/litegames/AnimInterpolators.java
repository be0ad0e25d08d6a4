package com.tortetia.litegames;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Interpolators shared by the animation helpers.
 */
public final class AnimInterpolators {
    private AnimInterpolators() {
    }

    /**
     * The standard ease-in-out curve (0.4, 0, 0.2, 1): starts quickly and settles slowly.
     */
    public static Interpolator defaultInterpolator() {
        return new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);
    }
}
