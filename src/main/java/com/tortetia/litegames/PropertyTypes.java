/*
 * Six shared accessors, each reading and writing one View property through the view's own getter
 * and setter, so code holding a FloatAccessor can animate that property without knowing which it
 * is.
 */
package com.tortetia.litegames;

import android.view.View;

/**
 * View properties that the dynamic interpolators animate; each has its own stop threshold there.
 */
public final class PropertyTypes {
    /**
     * Rotation in degrees around the axis facing the screen, turning about the view's pivot point.
     */
    public static final FloatAccessor<View> ROTATION = new FloatAccessor<View>("rotation") {
        @Override
        public float getValue(View view) {
            return view.getRotation();
        }

        @Override
        public void setValue(View view, float value) {
            view.setRotation(value);
        }
    };

    /**
     * Rotation in degrees around the horizontal axis through the pivot, which tilts the view
     * top-to-bottom in 3D.
     */
    public static final FloatAccessor<View> ROTATION_X = new FloatAccessor<View>("rotationX") {
        @Override
        public float getValue(View view) {
            return view.getRotationX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setRotationX(value);
        }
    };

    /**
     * Rotation in degrees around the vertical axis through the pivot, which tilts the view
     * left-to-right in 3D.
     */
    public static final FloatAccessor<View> ROTATION_Y = new FloatAccessor<View>("rotationY") {
        @Override
        public float getValue(View view) {
            return view.getRotationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setRotationY(value);
        }
    };

    /**
     * Opacity from 0 (fully transparent) to 1 (fully opaque).
     */
    public static final FloatAccessor<View> ALPHA = new FloatAccessor<View>("alpha") {
        @Override
        public float getValue(View view) {
            return view.getAlpha();
        }

        @Override
        public void setValue(View view, float value) {
            view.setAlpha(value);
        }
    };

    /**
     * Horizontal scale factor about the pivot; 1 is the view's natural width.
     */
    public static final FloatAccessor<View> SCALE_X = new FloatAccessor<View>("scaleX") {
        @Override
        public float getValue(View view) {
            return view.getScaleX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
        }
    };

    /**
     * Vertical scale factor about the pivot; 1 is the view's natural height.
     */
    public static final FloatAccessor<View> SCALE_Y = new FloatAccessor<View>("scaleY") {
        @Override
        public float getValue(View view) {
            return view.getScaleY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleY(value);
        }
    };

    /**
     * Only the constants above are used, so no instance is ever made.
     */
    private PropertyTypes() {
    }
}
