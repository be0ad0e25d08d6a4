/*
 * Mutable holder of animation settings: start and end values, duration, interpolator, label, title
 * and a map of drawables by string key. Each field has a plain getter and setter with no checks,
 * so numeric fields read as 0 and the others as null until set.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;
import android.view.animation.PathInterpolator;

import java.util.HashMap;

 public class AnimationParams {
    private float           startValue;
    private float           endValue;
    private String          label;
    private int             duration;
    private PathInterpolator interpolator;
    /**
     * Stored by reference: setDrawables keeps the caller's map and getDrawables hands back that
     * same map, so edits on either side show up in both.
     */
    private HashMap<String, Drawable> drawables;
    private String          title;


    public float getStartValue() {
        return this.startValue;
    }

    public float getEndValue() {
        return this.endValue;
    }

    public String getLabel() {
        return this.label;
    }

    public int getDuration() {
        return this.duration;
    }

    public PathInterpolator getInterpolator() {
        return this.interpolator;
    }

    public HashMap<String, Drawable> getDrawables() {
        return this.drawables;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(PathInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDrawables(HashMap<String, Drawable> drawables) {
        this.drawables = drawables;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
