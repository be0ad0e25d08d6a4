/*
 * Animates one float from a start value to a target, advanced by polling rather than by callbacks.
 * start records the values, the start time and a duration derived from their ratio; each later
 * update call moves currentValue along the interpolator until the duration passes, then snaps it
 * to the target. type and mode are stored only to be read back by callers.
 */
package com.huawei.appgallery.forum.base.image;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

class ScaleAnimator {
    private float currentValue;
    private float startValue;
    /**
     * Starting as true makes update return false until start has been called.
     */
    private boolean finished = true;
    private Interpolator interpolator;
    private int mode;
    private long startTime;
    private float targetValue;
    private int type;
    private int duration;

    private boolean isFinished() {
        return this.finished;
    }

    int getMode() {
        return this.mode;
    }

    float getCurrentValue() {
        return this.currentValue;
    }

    /**
     * Returns true while running, including the call that snaps to the target, and false after
     * that.
     */
    boolean update() {
        if (isFinished()) {
            return false;
        }
        long curTime = AnimationUtils.currentAnimationTimeMillis();
        long elapsedTime = curTime - startTime;

        if (elapsedTime < duration) {
            float q = interpolator.getInterpolation((float) elapsedTime / duration);
            // Each frame places the value on the interpolator curve between the start and the target.
            currentValue = startValue + q * (targetValue - startValue);
        } else {
            currentValue = targetValue;
            finished = true;
        }
        return true;
    }

    void start(float startVal, float endVal, int type, int mode, Interpolator interpolator) {
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;
        this.currentValue = startVal;
        this.startValue = startVal;
        this.targetValue = endVal;
        this.type = type;
        this.mode = mode;
        float diffValue;
        // The ratio is at least 1 in both directions, so scaling 1 to 3 and 3 to 1 both give 3.
        if (endVal > startVal) {
            diffValue = endVal / startVal;
        } else {
            diffValue = startVal / endVal;
        }
        // Example: a ratio of 1 gives 220 + 60 = 280 ms, and a ratio of 4 or more gives 220 + 120
        // = 340 ms.
        if (diffValue > 4.0f) {
            diffValue = 4.0f;
        }
        // Duration grows with the scale ratio (capped at 4x)
        duration = (int) (220 + Math.sqrt(60 * 60 * diffValue));
        finished = false;
    }

    int getType() {
        return type;
    }

}
