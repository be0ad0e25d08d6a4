package com.tortetia.litegames;

import android.animation.TimeInterpolator;

/**
 * Paces a fake loading progress: it moves fast at first and slows down towards its target, so the
 * bar keeps moving while the real progress has not arrived yet.
 */
public class ProgressInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float rest = 1.0f - input;
        return 1.0f - rest * rest;
    }
}
