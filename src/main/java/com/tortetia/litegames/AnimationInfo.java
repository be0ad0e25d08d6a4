/*
 * Every field stays null or zero until its setter runs. Each getter returns the stored value
 * itself, so the caller and this holder share the same map and interpolator.
 */
package com.tortetia.litegames;

import android.animation.TimeInterpolator;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * What ProgressDrawable plays: the drawables by key, the keys of the enter and exit drawables, and
 * the scale range, duration and interpolator of both animations (exit runs the range backwards).
 */
public class AnimationInfo {
    /**
     * The map is kept as given, not copied, so later changes to it show through getDrawables.
     */
    private HashMap<String, Drawable> drawables;

    private String enterDrawableKey;

    private String exitDrawableKey;

    /**
     * Enter scales from startValue to endValue, and exit runs the same range backwards. With 0.5
     * and 1.0, enter goes from 0.5 to 1.0 and exit from 1.0 back to 0.5.
     */
    private float startValue;

    private float endValue;

    private long duration;

    private TimeInterpolator interpolator;

    public HashMap<String, Drawable> getDrawables() {
        return drawables;
    }

    public void setDrawables(HashMap<String, Drawable> drawables) {
        this.drawables = drawables;
    }

    public String getEnterDrawableKey() {
        return enterDrawableKey;
    }

    public void setEnterDrawableKey(String enterDrawableKey) {
        this.enterDrawableKey = enterDrawableKey;
    }

    public String getExitDrawableKey() {
        return exitDrawableKey;
    }

    public void setExitDrawableKey(String exitDrawableKey) {
        this.exitDrawableKey = exitDrawableKey;
    }

    public float getStartValue() {
        return startValue;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public float getEndValue() {
        return endValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }
}
